/*
 * Converts the integer group-type codes found in JSON to enum constants and back: Jackson calls
 * forValue when reading and getTypeCode when writing.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ProductExtraGroupType {
    None(0),
    SelectAny(1),
    SelectOne(2);

    private int typeCode;

    ProductExtraGroupType(int typeCode) {
        this.typeCode = typeCode;
    }

    @JsonCreator
    public static ProductExtraGroupType forValue(int value) {
        for (ProductExtraGroupType t : ProductExtraGroupType.values()) {
            if (t.getTypeCode() == value) {
                return t;
            }
        }
        // Any unmatched code, such as 7, becomes None instead of failing deserialization.
        return None;
    }

    @JsonValue
    public int getTypeCode() {
        return typeCode;
    }
}
