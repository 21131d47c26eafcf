/*
 * Request body carrying a restaurant ID, coordinates, a delivery date string and three OrderItem
 * lists. Jackson writes each one under its annotated key.
 */
package com.dorrivik.lekste.domain.request;

import com.dorrivik.lekste.domain.OrderItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VerifyOrderItemsRequest {

    @JsonProperty("RestaurantID")
    private Integer restaurantId;
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;
    /**
     * A plain String, so whatever format the caller builds is sent unchanged; nothing here parses
     * or checks it.
     */
    @JsonProperty("DeliveryDate")
    private String deliveryDate;
    /**
     * All three lists are written as JSON arrays of OrderItem using OrderItem's own mapping. The
     * setters keep the caller's list rather than a copy, so changes made to a list before
     * serialization appear in the output.
     */
    @JsonProperty("OrderItems")
    private List<OrderItem> orderItems;
    @JsonProperty("ItemsToAdd")
    private List<OrderItem> itemsToAdd;
    @JsonProperty("ItemsToRemove")
    private List<OrderItem> itemsToRemove;

    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setItemsToAdd(List<OrderItem> itemsToAdd) {
        this.itemsToAdd = itemsToAdd;
    }

    public void setItemsToRemove(List<OrderItem> itemsToRemove) {
        this.itemsToRemove = itemsToRemove;
    }
}
