/*
 * Maps the seen flag 0 or 1 to constants for Jackson.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum NotificationStatus {
    NotSeen(0),
    Seen(1);

    private int value;

    private NotificationStatus(int value) {
        this.value = value;
    }

    @JsonCreator
    public static NotificationStatus forValue(int value) {
        for (NotificationStatus type : NotificationStatus.values()) {
            if (type.getValue() == value)
                return type;
        }

        // Unknown values default to Seen rather than NotSeen, so forValue(2) returns Seen and is
        // written back as 1.
        return Seen;
    }


    @JsonValue
    public int getValue() {
        return this.value;
    }
}
