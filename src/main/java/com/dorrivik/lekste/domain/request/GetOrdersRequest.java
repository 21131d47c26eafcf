/*
 * Body with two Boolean switches, OrderItems and Favorites. Each stays null until its setter runs,
 * so an unset switch differs from false.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrdersRequest {

    @JsonProperty("OrderItems")
    private Boolean orderItems;
    @JsonProperty("Favorites")
    private Boolean favorites;

    public void setOrderItems(Boolean orderItems) {
        this.orderItems = orderItems;
    }

    public void setFavorites(Boolean favorites) {
        this.favorites = favorites;
    }
}
