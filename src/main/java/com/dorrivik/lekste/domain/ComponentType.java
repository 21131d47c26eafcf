/*
 * Maps the string type codes of address components to enum constants for Jackson: getTypeCode is
 * written out as the JSON value, and forValue reads one back by a case-sensitive exact match over
 * all constants.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ComponentType {

    StreetNumber("street_number"),
    Route("route"),
    SublocalityLevel1("sublocality_level_1"),
    Sublocality("sublocality"),
    Locality("locality"),
    AdministrativeAreaLevel1("administrative_area_level_1"),
    Country("country"),
    PostalCode("postal_code"),
    None("");

    private String typeCode;

    private ComponentType(String typeCode) {
        this.typeCode = typeCode;
    }

    @JsonCreator
    public static ComponentType forValue(String value) {
        for (ComponentType type : ComponentType.values()) {
            if (type.getTypeCode().equals(value))
                return type;
        }

        // Unmatched input lands here, including null or a different letter case such as "ROUTE".
        return None;
    }


    @JsonValue
    public String getTypeCode() {
        return this.typeCode;
    }
}
