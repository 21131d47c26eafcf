/*
 * Holds the Double coordinates lat and lng, which Jackson reads from a nested location object.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The geometry of a place-details reply: where the place lies.
 */
public class Geometry {

    @JsonProperty("location")
    private Location location;

    public Location getLocation() {
        return location;
    }

    /**
     * Maps the JSON object under the location key, and a coordinate stays null when its key is
     * absent.
     */
    public static class Location {
        @JsonProperty("lat")
        private Double lat;
        @JsonProperty("lng")
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }
}
