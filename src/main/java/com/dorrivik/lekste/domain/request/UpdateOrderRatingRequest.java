/*
 * Body sending three Double ratings, for food, delivery and service, plus a message for the order
 * named in OrderID, each under its annotated key.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateOrderRatingRequest {

    @JsonProperty("OrderID")
    private Integer orderId;
    /**
     * The ratings are Double objects: any rating left unset stays null, and no range is checked
     * here, so each value is sent as the caller gave it.
     */
    @JsonProperty("RatingFood")
    private Double ratingFood;
    @JsonProperty("RatingDelivery")
    private Double ratingDelivery;
    @JsonProperty("RatingService")
    private Double ratingService;
    @JsonProperty("Message")
    private String message;

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setRatingFood(Double ratingFood) {
        this.ratingFood = ratingFood;
    }

    public void setRatingDelivery(Double ratingDelivery) {
        this.ratingDelivery = ratingDelivery;
    }

    public void setRatingService(Double ratingService) {
        this.ratingService = ratingService;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
