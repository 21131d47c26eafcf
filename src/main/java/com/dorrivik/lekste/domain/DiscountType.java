/*
 * Binds the integer discount type codes 0 to 5 to constants for Jackson, writing getTypeCode out
 * and reading input back through forValue.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum DiscountType {
    None(0),
    MoneyValue(1),
    Percentage(2),
    DeliveryMoneyValue(3),
    DeliveryPercentage(4),
    ProductFree(5);

    private int typeCode;

    private DiscountType(int typeCode) {
        this.typeCode = typeCode;
    }

    @JsonCreator
    public static DiscountType forValue(int value) {
        for (DiscountType code : DiscountType.values()) {
            if (code.getTypeCode() == value)
                return code;
        }

        // Any code outside 0 to 5, for example 6 or -1, becomes None.
        return None;
    }


    @JsonValue
    public int getTypeCode() {
        return this.typeCode;
    }
}
