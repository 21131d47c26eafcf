package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One delivery zone of a restaurant: up to DistanceTo km away, with its fee and delivery time.
 */
public class DeliveryRange implements Serializable {

    @JsonProperty("DistanceTo")
    private Double distanceTo;
    @JsonProperty("Fee")
    private Integer fee;
    @JsonProperty("Time")
    private Integer time;

    public Integer getFee() {
        return fee;
    }

    public Integer getTime() {
        return time;
    }
}
