/*
 * Holds one address component that Jackson fills from the JSON keys long_name, short_name and
 * types. There are only getters, so the values come from deserialization alone.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddressComponent {

    @JsonProperty("long_name")
    private String longName;
    @JsonProperty("short_name")
    private String shortName;
    @JsonProperty("types")
    private List<ComponentType> componentTypes;

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public List<ComponentType> getComponentTypes() {
        return componentTypes;
    }
}
