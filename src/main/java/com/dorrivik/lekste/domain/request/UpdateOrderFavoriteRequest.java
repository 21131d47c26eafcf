/*
 * Body naming an order by OrderID and carrying a Favorite flag. The flag is a Boolean, so it is
 * null until set.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateOrderFavoriteRequest {

    @JsonProperty("OrderID")
    private Integer orderId;
    @JsonProperty("Favorite")
    private Boolean favorite;

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }
}
