/*
 * Converts the integer user-type codes in JSON to enum constants and back, through forValue and
 * getTypeCode.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum UserType {
    None(0),
    Normal(1),
    Company(2),
    Supervised(3);

    private int typeCode;

    UserType(int typeCode) {
        this.typeCode = typeCode;
    }

    @JsonCreator
    public static UserType forValue(int value) {
        for (UserType t : UserType.values()) {
            if (t.getTypeCode() == value) {
                return t;
            }
        }
        // An unlisted code, such as 4, falls back to None.
        return None;
    }

    @JsonValue
    public int getTypeCode() {
        return typeCode;
    }
}
