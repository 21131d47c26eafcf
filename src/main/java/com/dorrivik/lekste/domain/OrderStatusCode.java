/*
 * Binds order status codes 0 to 6 to constants for Jackson: getStatusCode is serialized and
 * forValue deserializes by a linear search of all constants, returning None for any unmatched code
 * such as 7.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum OrderStatusCode {
    None(0),
    Pending(1),
    Paid(2),
    Confirmed(3),
    ChangeRequested(4),
    DeleteRequested(5),
    Cancelled(6);

    private int statusCode;

    private OrderStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @JsonCreator
    public static OrderStatusCode forValue(int value) {
        for (OrderStatusCode code : OrderStatusCode.values()) {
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
