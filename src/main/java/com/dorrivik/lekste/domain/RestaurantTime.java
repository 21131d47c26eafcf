/*
 * Carries one day's opening, delivery, pickup and dine-in times as plain strings taken from JSON.
 * Each field maps to a capitalized property name, and the time strings are stored unparsed.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RestaurantTime implements Serializable {

    @JsonProperty("Day")
    private Integer day;

    @JsonProperty("OpenTimes")
    private String openTimes;

    @JsonProperty("DeliveryTimes")
    private String deliveryTimes;

    @JsonProperty("PickupTimes")
    private String pickupTimes;

    /**
     * The JSON name DineInTimes maps onto the eatInTimes field and its eatIn accessors.
     */
    @JsonProperty("DineInTimes")
    private String eatInTimes;

    /**
     * This public no-argument constructor lets Jackson create the object before filling the
     * annotated fields.
     */
    public RestaurantTime() {
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public String getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(String openTimes) {
        this.openTimes = openTimes;
    }

    public String getDeliveryTimes() {
        return deliveryTimes;
    }

    public void setDeliveryTimes(String deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public String getPickupTimes() {
        return pickupTimes;
    }

    public void setPickupTimes(String pickupTimes) {
        this.pickupTimes = pickupTimes;
    }

    public String getEatInTimes() {
        return eatInTimes;
    }

    public void setEatInTimes(String eatInTimes) {
        this.eatInTimes = eatInTimes;
    }
}
