/*
 * Represents a restaurant read from backend JSON: location and contact data, takeout options,
 * timing values, delivery and discount rules, payment types, categories and opening times. Jackson
 * fills the private fields by their capitalised keys, and every field except distance is read-only
 * afterwards. hasAvailableDeliveryMethod combines the three takeout flags, treating a null flag as
 * off. Being Serializable, a restaurant can be written with Java serialization, which needs every
 * nested object it holds to be serializable as well.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

/**
 * A restaurant as the backend sends it. "Now" for every time calculation is LocalDate, the
 * restaurant's own wall-clock time.
 */
public class Restaurant implements Serializable {

    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Address")
    private String address;
    @JsonProperty("Zip")
    private String zip;
    @JsonProperty("City")
    private String city;
    @JsonProperty("Phone")
    private String phone;
    @JsonProperty("ImageUrl")
    private String imageUrl;
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;
    @JsonProperty("Distance")
    private Double distance;
    @JsonProperty("Currency")
    private String currency;
    /**
     * Kept as the string the backend sent; nothing in this class parses it.
     */
    @JsonProperty("LocalDate")
    private String localDate;
    @JsonProperty("Delivery")
    private Boolean delivery;
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;
    /**
     * The JSON key is DineIn while the field and getter say eatIn; the annotation fixes the key,
     * so renaming the field does not change the mapping.
     */
    @JsonProperty("DineIn")
    private Boolean eatIn;
    /**
     * A list held apart from the three Boolean flags; hasAvailableDeliveryMethod reads only the
     * flags, never this list.
     */
    @JsonProperty("TakeoutTypes")
    private List<TakeoutType> takeoutTypes;
    @JsonProperty("PreparationTime")
    private Integer preparationTime;
    @JsonProperty("DelayExpected")
    private Integer delayExpected;
    @JsonProperty("PreorderDays")
    private Integer preorderDays;
    @JsonProperty("TimeSelectorPeriod")
    private Integer timeSelectorPeriod;
    @JsonProperty("DeliveryMinLimit")
    private Double deliveryMinLimit;
    @JsonProperty("DeliveryRanges")
    private List<DeliveryRange> deliveryRanges;
    /**
     * Each discount type and its value are separate keys; nothing here applies them to a price.
     */
    @JsonProperty("ItemDiscountType")
    private DiscountType itemDiscountType;
    @JsonProperty("ItemDiscountValue")
    private Double itemDiscountValue;
    @JsonProperty("ItemDiscountMinLimit")
    private Double itemDiscountMinLimit;
    @JsonProperty("DeliveryDiscountType")
    private DiscountType deliveryDiscountType;
    @JsonProperty("DeliveryDiscountValue")
    private Double deliveryDiscountValue;
    @JsonProperty("BonusPercentage")
    private Double bonusPercentage;
    @JsonProperty("RatingValue")
    private Double ratingValue;
    @JsonProperty("RestaurantCategories")
    private List<RestaurantCategory> restaurantCategories;
    @JsonProperty("PaymentTypesAvailable")
    private List<PaymentType> paymentTypesAvailable;
    @JsonProperty("RestaurantTimes")
    private List<RestaurantTime> restaurantTimes;
    @JsonProperty("SearchWords")
    private String searchWords;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getZip() {
        return zip;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * The only setter in the class; it replaces whatever Distance the JSON carried.
     */
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLocalDate() {
        return localDate;
    }

    /**
     * Returns the raw Boolean, which may be null; hasAvailableDeliveryMethod is the null-safe way
     * to test all three flags together.
     */
    public Boolean getDelivery() {
        return delivery;
    }

    public Boolean getCustomerPickup() {
        return customerPickup;
    }

    public Boolean getEatIn() {
        return eatIn;
    }

    public List<TakeoutType> getTakeoutTypes() {
        return takeoutTypes;
    }

    public Integer getPreparationTime() {
        return preparationTime;
    }

    public Integer getDelayExpected() {
        return delayExpected;
    }

    public Integer getPreorderDays() {
        return preorderDays;
    }

    public Integer getTimeSelectorPeriod() {
        return timeSelectorPeriod;
    }

    public Double getDeliveryMinLimit() {
        return deliveryMinLimit;
    }

    public List<DeliveryRange> getDeliveryRanges() {
        return deliveryRanges;
    }

    public DiscountType getItemDiscountType() {
        return itemDiscountType;
    }

    public Double getItemDiscountValue() {
        return itemDiscountValue;
    }

    public Double getItemDiscountMinLimit() {
        return itemDiscountMinLimit;
    }

    public DiscountType getDeliveryDiscountType() {
        return deliveryDiscountType;
    }

    public Double getDeliveryDiscountValue() {
        return deliveryDiscountValue;
    }

    public Double getBonusPercentage() {
        return bonusPercentage;
    }

    public Double getRatingValue() {
        return ratingValue;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes to it show in this restaurant.
     */
    public List<RestaurantCategory> getRestaurantCategories() {
        return restaurantCategories;
    }

    public List<PaymentType> getPaymentTypesAvailable() {
        return paymentTypesAvailable;
    }

    public List<RestaurantTime> getRestaurantTimes() {
        return restaurantTimes;
    }

    public String getSearchWords() {
        return searchWords;
    }

    /**
     * True when the restaurant offers at least one of delivery, pickup and eat-in.
     */
    @JsonIgnore
    public boolean hasAvailableDeliveryMethod() {
        // BooleanUtils.isTrue gives false for null, so a flag missing from the JSON counts as off:
        // delivery null, customerPickup false and eatIn true give true, while all three null give
        // false.
        return BooleanUtils.isTrue(delivery) || BooleanUtils.isTrue(customerPickup)
                || BooleanUtils.isTrue(eatIn);
    }
}
