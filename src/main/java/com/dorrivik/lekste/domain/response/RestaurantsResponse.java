/*
 * Answer body whose restaurants list Jackson fills from the Restaurants key. The getter returns it
 * as parsed, or null if the key was missing.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.Restaurant;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RestaurantsResponse {

    @JsonProperty("Restaurants")
    private List<Restaurant> restaurants;

    public List<Restaurant> getRestaurants() {
        return restaurants;
    }
}
