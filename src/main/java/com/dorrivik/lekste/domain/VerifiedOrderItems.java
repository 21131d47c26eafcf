/*
 * Holds one Jackson-bound snapshot of an order checked against a restaurant. It carries the
 * location and fulfilment flags, the item and delivery amounts before and after discount, the
 * totals for pickup and for delivery, and the order items. It also holds scheduling numbers, bonus
 * and currency. Each @JsonProperty ties a field to a capitalised JSON key, and every accessor only
 * reads or writes its own field, so nothing is computed, checked or linked here. All fields are
 * boxed types, so a key missing from the JSON leaves its field null, and callers must check before
 * unboxing.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Declares no constructor, so Java supplies the public no-argument one, which Jackson calls before
 * filling the annotated fields.
 */
public class VerifiedOrderItems {

    @JsonProperty("RestaurantID")
    private Integer restaurantId;
    /**
     * Latitude and Longitude are Doubles with no range check, and either can be null on its own.
     */
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;
    /**
     * The three fulfilment flags are stored independently; nothing here stops more than one from
     * being true or all of them from being null.
     */
    @JsonProperty("Delivery")
    private Boolean delivery;
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;
    @JsonProperty("DineIn")
    private Boolean eatIn;
    /**
     * PreparationTime and Distance are stored without any unit or bound in this class.
     */
    @JsonProperty("PreparationTime")
    private Integer preparationTime;
    @JsonProperty("Distance")
    private Double distance;
    /**
     * The item group mirrors the delivery group below: a min-limit flag and limit, a discount flag
     * and threshold, then the original amount, discount type and value, discount amount and final
     * amount.
     */
    @JsonProperty("IsItemMinLimitReached")
    private Boolean isItemMinLimitReached;
    @JsonProperty("ItemMinLimit")
    private Double itemMinLimit;
    @JsonProperty("IsItemDiscountApplied")
    private Boolean isItemDiscountApplied;
    @JsonProperty("ItemDiscountMinLimit")
    private Double itemDiscountMinLimit;
    /**
     * Original, discount and final amounts are kept exactly as received; no code here checks that
     * final equals original minus discount, so any code that relies on that relation must enforce
     * it itself.
     */
    @JsonProperty("ItemOriginal")
    private Double itemOriginal;
    @JsonProperty("ItemDiscountType")
    private DiscountType itemDiscountType;
    /**
     * This value is an Integer, unlike DeliveryDiscountValue, which is a Double.
     */
    @JsonProperty("ItemDiscountValue")
    private Integer itemDiscountValue;
    @JsonProperty("ItemDiscount")
    private Double itemDiscount;
    @JsonProperty("ItemFinal")
    private Double itemFinal;
    /**
     * IsDeliveryAllowed is a separate field from the Delivery flag above, and each is read and
     * written on its own.
     */
    @JsonProperty("IsDeliveryAllowed")
    private Boolean isDeliveryAllowed;
    @JsonProperty("IsDeliveryMinLimitReached")
    private Boolean isDeliveryMinLimitReached;
    @JsonProperty("DeliveryMinLimit")
    private Double deliveryMinLimit;
    @JsonProperty("IsDeliveryDiscountApplied")
    private Boolean isDeliveryDiscountApplied;
    @JsonProperty("DeliveryDiscountMinLimit")
    private Double deliveryDiscountMinLimit;
    @JsonProperty("DeliveryOriginal")
    private Double deliveryOriginal;
    @JsonProperty("DeliveryDiscountType")
    private DiscountType deliveryDiscountType;
    @JsonProperty("DeliveryDiscountValue")
    private Double deliveryDiscountValue;
    @JsonProperty("DeliveryDiscount")
    private Double deliveryDiscount;
    @JsonProperty("DeliveryFinal")
    private Double deliveryFinal;
    /**
     * Both totals are held at once, one per fulfilment choice; which of them applies is decided
     * outside this class.
     */
    @JsonProperty("TotalForPickup")
    private Double totalForPickup;
    @JsonProperty("TotalForDelivery")
    private Double totalForDelivery;
    /**
     * The items arrive both as a raw JSON string and as a parsed list. These are independent
     * fields, so setting one never updates the other and the two can disagree.
     */
    @JsonProperty("OrderItemsJson")
    private String orderItemsJson;
    @JsonProperty("OrderItems")
    private List<OrderItem> orderItems;
    @JsonProperty("DeliveryTime")
    private Integer deliveryTime;
    /**
     * DeliveryTime and the three time-selector integers are plain numbers, with no unit, range or
     * start-before-end check in this class.
     */
    @JsonProperty("TimeSelectorPeriod")
    private Integer timeSelectorPeriod;
    @JsonProperty("TimeSelectorRangeStart")
    private Integer timeSelectorRangeStart;
    @JsonProperty("TimeSelectorRangeEnd")
    private Integer timeSelectorRangeEnd;
    /**
     * Both dates are kept as strings with no parsing or time-zone handling here, so their format
     * is whatever the JSON supplies.
     */
    @JsonProperty("ServerDate")
    private String serverDate;
    @JsonProperty("LocalDate")
    private String localDate;
    @JsonProperty("PreorderDays")
    private Integer preorderDays;
    /**
     * Bonus and BonusPercentage are stored separately; nothing here derives one from the other.
     */
    @JsonProperty("Bonus")
    private Double bonus;
    @JsonProperty("BonusPercentage")
    private Double bonusPercentage;
    @JsonProperty("DelayExpected")
    private Integer delayExpected;
    @JsonProperty("Currency")
    private String currency;

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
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

    public Boolean getDelivery() {
        return delivery;
    }

    public void setDelivery(Boolean delivery) {
        this.delivery = delivery;
    }

    public Boolean getCustomerPickup() {
        return customerPickup;
    }

    public void setCustomerPickup(Boolean customerPickup) {
        this.customerPickup = customerPickup;
    }

    public Integer getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(Integer preparationTime) {
        this.preparationTime = preparationTime;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    /**
     * The getter drops the is prefix of the field name; the annotated field carries the
     * IsItemMinLimitReached key.
     */
    public Boolean getItemMinLimitReached() {
        return isItemMinLimitReached;
    }

    /**
     * No this. is needed because the parameter name lacks the is prefix and so does not hide the
     * field; the other is-prefixed setters work the same way.
     */
    public void setItemMinLimitReached(Boolean itemMinLimitReached) {
        isItemMinLimitReached = itemMinLimitReached;
    }

    public Double getItemMinLimit() {
        return itemMinLimit;
    }

    public void setItemMinLimit(Double itemMinLimit) {
        this.itemMinLimit = itemMinLimit;
    }

    public Boolean getItemDiscountApplied() {
        return isItemDiscountApplied;
    }

    public void setItemDiscountApplied(Boolean itemDiscountApplied) {
        isItemDiscountApplied = itemDiscountApplied;
    }

    public Double getItemDiscountMinLimit() {
        return itemDiscountMinLimit;
    }

    public void setItemDiscountMinLimit(Double itemDiscountMinLimit) {
        this.itemDiscountMinLimit = itemDiscountMinLimit;
    }

    public Double getItemOriginal() {
        return itemOriginal;
    }

    public void setItemOriginal(Double itemOriginal) {
        this.itemOriginal = itemOriginal;
    }

    public DiscountType getItemDiscountType() {
        return itemDiscountType;
    }

    public void setItemDiscountType(DiscountType itemDiscountType) {
        this.itemDiscountType = itemDiscountType;
    }

    public Integer getItemDiscountValue() {
        return itemDiscountValue;
    }

    public void setItemDiscountValue(Integer itemDiscountValue) {
        this.itemDiscountValue = itemDiscountValue;
    }

    public Double getItemDiscount() {
        return itemDiscount;
    }

    public void setItemDiscount(Double itemDiscount) {
        this.itemDiscount = itemDiscount;
    }

    public Double getItemFinal() {
        return itemFinal;
    }

    public void setItemFinal(Double itemFinal) {
        this.itemFinal = itemFinal;
    }

    public Boolean getDeliveryAllowed() {
        return isDeliveryAllowed;
    }

    public void setDeliveryAllowed(Boolean deliveryAllowed) {
        isDeliveryAllowed = deliveryAllowed;
    }

    public Boolean getDeliveryMinLimitReached() {
        return isDeliveryMinLimitReached;
    }

    public void setDeliveryMinLimitReached(Boolean deliveryMinLimitReached) {
        isDeliveryMinLimitReached = deliveryMinLimitReached;
    }

    public Double getDeliveryMinLimit() {
        return deliveryMinLimit;
    }

    public void setDeliveryMinLimit(Double deliveryMinLimit) {
        this.deliveryMinLimit = deliveryMinLimit;
    }

    public Boolean getDeliveryDiscountApplied() {
        return isDeliveryDiscountApplied;
    }

    public void setDeliveryDiscountApplied(Boolean deliveryDiscountApplied) {
        isDeliveryDiscountApplied = deliveryDiscountApplied;
    }

    public Double getDeliveryDiscountMinLimit() {
        return deliveryDiscountMinLimit;
    }

    public void setDeliveryDiscountMinLimit(Double deliveryDiscountMinLimit) {
        this.deliveryDiscountMinLimit = deliveryDiscountMinLimit;
    }

    public Double getDeliveryOriginal() {
        return deliveryOriginal;
    }

    public void setDeliveryOriginal(Double deliveryOriginal) {
        this.deliveryOriginal = deliveryOriginal;
    }

    public DiscountType getDeliveryDiscountType() {
        return deliveryDiscountType;
    }

    public void setDeliveryDiscountType(DiscountType deliveryDiscountType) {
        this.deliveryDiscountType = deliveryDiscountType;
    }

    public Double getDeliveryDiscountValue() {
        return deliveryDiscountValue;
    }

    public void setDeliveryDiscountValue(Double deliveryDiscountValue) {
        this.deliveryDiscountValue = deliveryDiscountValue;
    }

    public Double getDeliveryDiscount() {
        return deliveryDiscount;
    }

    public void setDeliveryDiscount(Double deliveryDiscount) {
        this.deliveryDiscount = deliveryDiscount;
    }

    public Double getDeliveryFinal() {
        return deliveryFinal;
    }

    public void setDeliveryFinal(Double deliveryFinal) {
        this.deliveryFinal = deliveryFinal;
    }

    public Double getTotalForPickup() {
        return totalForPickup;
    }

    public void setTotalForPickup(Double totalForPickup) {
        this.totalForPickup = totalForPickup;
    }

    public Double getTotalForDelivery() {
        return totalForDelivery;
    }

    public void setTotalForDelivery(Double totalForDelivery) {
        this.totalForDelivery = totalForDelivery;
    }

    public String getOrderItemsJson() {
        return orderItemsJson;
    }

    public void setOrderItemsJson(String orderItemsJson) {
        this.orderItemsJson = orderItemsJson;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    /**
     * Stores the reference it is given without copying, and getOrderItems returns that same list,
     * so changes a caller makes to it are visible through this object.
     */
    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public Integer getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Integer deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public Integer getTimeSelectorPeriod() {
        return timeSelectorPeriod;
    }

    public void setTimeSelectorPeriod(Integer timeSelectorPeriod) {
        this.timeSelectorPeriod = timeSelectorPeriod;
    }

    public Integer getTimeSelectorRangeStart() {
        return timeSelectorRangeStart;
    }

    public void setTimeSelectorRangeStart(Integer timeSelectorRangeStart) {
        this.timeSelectorRangeStart = timeSelectorRangeStart;
    }

    public Integer getTimeSelectorRangeEnd() {
        return timeSelectorRangeEnd;
    }

    public void setTimeSelectorRangeEnd(Integer timeSelectorRangeEnd) {
        this.timeSelectorRangeEnd = timeSelectorRangeEnd;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public Integer getPreorderDays() {
        return preorderDays;
    }

    public void setPreorderDays(Integer preorderDays) {
        this.preorderDays = preorderDays;
    }

    public Double getBonus() {
        return bonus;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    public Double getBonusPercentage() {
        return bonusPercentage;
    }

    public void setBonusPercentage(Double bonusPercentage) {
        this.bonusPercentage = bonusPercentage;
    }

    public Integer getDelayExpected() {
        return delayExpected;
    }

    public void setDelayExpected(Integer delayExpected) {
        this.delayExpected = delayExpected;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Currency is a free-form string with no validation in this class.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
