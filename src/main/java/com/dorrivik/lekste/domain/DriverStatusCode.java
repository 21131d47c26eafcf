/*
 * Binds driver status codes, spaced in steps of ten, to constants for Jackson through
 * getStatusCode and forValue.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DriverStatusCode {
    None(0),
    Assigned(10),
    ArrivedSender(20),
    LeftSender(30),
    Delivered(40);

    private int statusCode;

    private DriverStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @JsonCreator
    public static DriverStatusCode forValue(int value) {
        for (DriverStatusCode code : DriverStatusCode.values()) {
            if (code.getStatusCode() == value)
                return code;
        }

        // Only the listed codes match, so an in-between code such as 15 falls back to None and is
        // written back as 0.
        return None;
    }


    @JsonValue
    public int getStatusCode() {
        return this.statusCode;
    }
}
