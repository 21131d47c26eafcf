/*
 * Answer body whose ratings list Jackson fills straight into the private field from the Ratings
 * key. The getter returns null if the key was missing.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.RestaurantRating;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetRestaurantRatingsResponse {

    @JsonProperty("Ratings")
    private List<RestaurantRating> ratings;

    public List<RestaurantRating> getRatings() {
        return ratings;
    }
}
