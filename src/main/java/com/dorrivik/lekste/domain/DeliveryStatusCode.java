/*
 * Converts delivery status codes 0 to 5 to and from JSON integers; forValue scans all constants
 * for an equal code and falls back to None, so an unknown code such as 9 is read as None and
 * written back as 0.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DeliveryStatusCode {
    None(0),
    Placed(1),
    Confirmed(2),
    Preparing(3),
    PickedUp(4),
    Delivered(5);

    private int statusCode;

    private DeliveryStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @JsonCreator
    public static DeliveryStatusCode forValue(int value) {
        for (DeliveryStatusCode code : DeliveryStatusCode.values()) {
            if (code.getStatusCode() == value)
                return code;
        }

        return None;
    }


    @JsonValue
    public int getStatusCode() {
        return this.statusCode;
    }
}
