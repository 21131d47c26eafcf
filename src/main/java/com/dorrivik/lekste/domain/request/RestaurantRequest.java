/*
 * Describes a restaurant lookup by ID, by coordinates, by text, or a mix of these, serialised by
 * Jackson from the annotated fields. Each constructor fills only its own subset and leaves the
 * other fields null. The setters can add more afterwards, for example text or displayableOnly,
 * which no constructor sets.
 */
package com.dorrivik.lekste.domain.request;

import com.dorrivik.lekste.domain.Restaurant;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RestaurantRequest implements Serializable {
    /**
     * The field name keeps a capital ID, matched by getRestaurantID and setRestaurantID; the JSON
     * key is RestaurantID either way.
     */
    @JsonProperty("RestaurantID")
    private Integer restaurantID;
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;
    @JsonProperty("Text")
    private String text;
    @JsonProperty("DisplayableOnly")
    private Boolean displayableOnly;

    public RestaurantRequest() {
    }

    public RestaurantRequest(Integer restaurantId) {
        this.restaurantID = restaurantId;
    }

    /**
     * Copies only the ID from the restaurant, so a null restaurant throws NullPointerException
     * here.
     */
    public RestaurantRequest(Restaurant restaurant) {
        this.restaurantID = restaurant.getId();
    }

    /**
     * Coordinates-only form; the restaurant ID and pickup flag stay null.
     */
    public RestaurantRequest(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public RestaurantRequest(Integer restaurantId, Double latitude, Double longitude, Boolean customerPickup) {
        this.restaurantID = restaurantId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.customerPickup = customerPickup;
    }

    public RestaurantRequest(Integer restaurantId, Boolean customerPickup) {
        this.restaurantID = restaurantId;
        this.customerPickup = customerPickup;
    }

    public Integer getRestaurantID() {
        return restaurantID;
    }

    public void setRestaurantID(Integer restaurantID) {
        this.restaurantID = restaurantID;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getCustomerPickup() {
        return customerPickup;
    }

    public void setCustomerPickup(Boolean customerPickup) {
        this.customerPickup = customerPickup;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getDisplayableOnly() {
        return displayableOnly;
    }

    public void setDisplayableOnly(Boolean displayableOnly) {
        this.displayableOnly = displayableOnly;
    }

}
