/*
 * Body holding one restaurant ID, written by Jackson under RestaurantID and filled through its
 * setter.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetRestaurantRatingsRequest {

    @JsonProperty("RestaurantID")
    private Integer restaurantId;

    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }
}
