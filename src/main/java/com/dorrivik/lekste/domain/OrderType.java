/*
 * Binds order type codes 0 to 4 to constants for Jackson via getTypeCode and forValue; codes
 * outside that set deserialize as None and serialize back as 0.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum OrderType {
    None(0),
    Normal(1),
    External(2),
    InternalDelivery(3),
    SpecialDelivery(4);

    private int typeCode;

    private OrderType(int typeCode) {
        this.typeCode = typeCode;
    }

    @JsonCreator
    public static OrderType forValue(int value) {
        for (OrderType code : OrderType.values()) {
            if (code.getTypeCode() == value)
                return code;
        }

        return None;
    }


    @JsonValue
    public int getTypeCode() {
        return this.typeCode;
    }
}
