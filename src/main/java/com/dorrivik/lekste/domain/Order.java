/*
 * Carries one order read from backend JSON. Jackson fills each private field from the capitalised
 * key named in its annotation, and the class offers getters only, so nothing here changes an order
 * after it is read. Prices, totals and ratings arrive as the backend computed them, and no method
 * here recomputes or checks them. Being Serializable, an order can be written with Java
 * serialization; every object it holds must be serializable too, which OrderItem and the enum
 * fields are.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * An order as the backend stores it: its lines, prices, voucher, rating and takeout type.
 */
public class Order implements Serializable {

    /**
     * Wrapper types such as Integer, Boolean and Double stay null when their key is absent from
     * the JSON, so callers must check for null before unboxing.
     */
    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("RestaurantID")
    private Integer restaurantId;
    @JsonProperty("SenderName")
    private String senderName;
    @JsonProperty("RestaurantImage")
    private String restaurantImage;
    @JsonProperty("UserAddressID")
    private Integer userAddressId;
    @JsonProperty("TakeoutType")
    private TakeoutType takeoutType;
    @JsonProperty("PaymentType")
    private PaymentType paymentType;
    @JsonProperty("Status")
    private OrderStatusCode status;
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;
    @JsonProperty("ForNow")
    private Boolean forNow;
    @JsonProperty("DeliveryDate")
    private String deliveryDate;
    /**
     * Both dates are kept as the strings the backend sent; nothing in this class parses them.
     */
    @JsonProperty("LocalDate")
    private String localDate;
    @JsonProperty("PeopleNumber")
    private Integer peopleNumber;
    /**
     * Read as its own key, separate from orderItems; nothing here checks it against the sum of the
     * lines' quantities.
     */
    @JsonProperty("ItemsQuantity")
    private Integer itemsQuantity;
    /**
     * Stays null, not empty, when the JSON has no OrderItems key.
     */
    @JsonProperty("OrderItems")
    private List<OrderItem> orderItems;
    @JsonProperty("Currency")
    private String currency;
    /**
     * Each Original and Final pair is two separate backend values; neither is derived from the
     * other here.
     */
    @JsonProperty("ItemOriginal")
    private Double itemOriginal;
    @JsonProperty("ItemFinal")
    private Double itemFinal;
    @JsonProperty("DeliveryOriginal")
    private Double deliveryOriginal;
    @JsonProperty("DeliveryFinal")
    private Double deliveryFinal;
    @JsonProperty("PaymentFee")
    private Double paymentFee;
    @JsonProperty("Total")
    private Double total;
    @JsonProperty("Deduction")
    private Double deduction;
    @JsonProperty("CouponCode")
    private String couponCode;
    @JsonProperty("CouponDiscountType")
    private DiscountType couponDiscountType;
    @JsonProperty("CouponDiscountValue")
    private Double couponDiscountValue;
    @JsonProperty("CouponFinal")
    private Double couponFinal;
    @JsonProperty("Favorite")
    private Boolean favorite;
    @JsonProperty("Reorderable")
    private Boolean reorderable;
    /**
     * The four rating values and the comment are independent keys, so any one of them may be null
     * while the others are set.
     */
    @JsonProperty("RatingValue")
    private Double ratingValue;
    @JsonProperty("RatingFood")
    private Double ratingFood;
    @JsonProperty("RatingDelivery")
    private Double ratingDelivery;
    @JsonProperty("RatingService")
    private Double ratingService;
    @JsonProperty("RatingComment")
    private String ratingComment;

    public Integer getId() {
        return id;
    }

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getRestaurantImage() {
        return restaurantImage;
    }

    public Integer getUserAddressId() {
        return userAddressId;
    }

    public TakeoutType getTakeoutType() {
        return takeoutType;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public OrderStatusCode getStatus() {
        return status;
    }

    /**
     * Returns the raw Boolean; unboxing it in a condition throws NullPointerException when
     * CustomerPickup was missing.
     */
    public Boolean getCustomerPickup() {
        return customerPickup;
    }

    public Boolean getForNow() {
        return forNow;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getLocalDate() {
        return localDate;
    }

    public Integer getPeopleNumber() {
        return peopleNumber;
    }

    public Integer getItemsQuantity() {
        return itemsQuantity;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes to it show in this order.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getItemOriginal() {
        return itemOriginal;
    }

    public Double getItemFinal() {
        return itemFinal;
    }

    public Double getDeliveryOriginal() {
        return deliveryOriginal;
    }

    public Double getDeliveryFinal() {
        return deliveryFinal;
    }

    public Double getPaymentFee() {
        return paymentFee;
    }

    public Double getTotal() {
        return total;
    }

    public Double getDeduction() {
        return deduction;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public DiscountType getCouponDiscountType() {
        return couponDiscountType;
    }

    public Double getCouponDiscountValue() {
        return couponDiscountValue;
    }

    public Double getCouponFinal() {
        return couponFinal;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public Boolean getReorderable() {
        return reorderable;
    }

    public Double getRatingValue() {
        return ratingValue;
    }

    public Double getRatingFood() {
        return ratingFood;
    }

    public Double getRatingDelivery() {
        return ratingDelivery;
    }

    public Double getRatingService() {
        return ratingService;
    }

    public String getRatingComment() {
        return ratingComment;
    }
}
