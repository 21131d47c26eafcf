/*
 * Answer body that carries a list under RestaurantCategories, which Jackson writes into the
 * private field.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.RestaurantCategory;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RestaurantCategoriesResponse {

    @JsonProperty("RestaurantCategories")
    private List<RestaurantCategory> restaurantCategories;
}
