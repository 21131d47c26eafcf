/*
 * Body pairing an ID with a latitude and a longitude. The coordinates are Double objects, so each
 * stays null when no position is set.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRestaurantRequest {

    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
