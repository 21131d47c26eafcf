/*
 * Carries the body for creating an order, serialised by Jackson through the annotated fields:
 * restaurant, payment, timing, contact details, coupon, items and fulfilment. The fulfilment
 * choice is stored as two flags, CustomerPickup and DineIn. setDeliveryType writes them and
 * getDeliveryType reads them back as one TakeoutType, with dine-in taking precedence. A
 * selectedDateTime array that is never serialised travels alongside for in-process use.
 */
package com.dorrivik.lekste.domain.request;

import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.TakeoutType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class CreateOrderRequest implements Serializable {

    @JsonProperty("RestaurantID")
    private Integer restaurantId;
    @JsonProperty("PaymentType")
    private PaymentType paymentType;
    /**
     * ForNow and DeliveryDate are independent fields; nothing here clears the date when ForNow is
     * true.
     */
    @JsonProperty("ForNow")
    private Boolean forNow;
    @JsonProperty("DeliveryDate")
    private String deliveryDate;
    @JsonProperty("UserAddressID")
    private Integer userAddressId;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Phone")
    private String phone;
    @JsonProperty("ContactPhone")
    private String contactPhone;
    @JsonProperty("Comments")
    private String comments;
    @JsonProperty("CouponCode")
    private String couponCode;
    @JsonProperty("OrderItems")
    private List<OrderItem> orderItems;
    @JsonProperty("UserInvoiceRequested")
    private Boolean userInvoiceRequested;
    @JsonProperty("CustomerPickup")
    private Boolean customerPickup;
    @JsonProperty("DineIn")
    private Boolean dineIn;
    @JsonProperty("PeopleNumber")
    private Integer peopleNumber;

    @JsonIgnore
    private String[] selectedDateTime = new String[2];

    {
        // Runs for every constructor, so a new request starts with an empty mutable list rather
        // than null; setOrderItems can still replace it with null.
        orderItems = new ArrayList<>();
    }

    public Integer getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(Integer restaurantId) {
        this.restaurantId = restaurantId;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Boolean getForNow() {
        return forNow;
    }

    public void setForNow(Boolean forNow) {
        this.forNow = forNow;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Integer getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(Integer userAddressId) {
        this.userAddressId = userAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public Boolean getUserInvoiceRequested() {
        return userInvoiceRequested;
    }

    public void setUserInvoiceRequested(Boolean userInvoiceRequested) {
        this.userInvoiceRequested = userInvoiceRequested;
    }

    public String[] getSelectedDateTime() {
        return selectedDateTime;
    }

    public void setSelectedDateTime(String[] selectedDateTime) {
        this.selectedDateTime = selectedDateTime;
    }

    /**
     * No check ties PeopleNumber to the dine-in flag; it is stored whatever the delivery type.
     */
    public void setPeopleNumber(Integer peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public Integer getPeopleNumber() {
        return peopleNumber;
    }

    /**
     * Each listed case writes both flags, so values left by an earlier call are always
     * overwritten. A null type throws NullPointerException from the switch, and a constant not
     * listed here leaves both flags unchanged.
     */
    public void setDeliveryType(TakeoutType type) {
        switch (type) {
            case DELIVERY:
                this.customerPickup = false;
                this.dineIn = false;
                break;
            case PICKUP:
                this.customerPickup = true;
                this.dineIn = false;
                break;
            case EAT_IN:
                this.customerPickup = false;
                this.dineIn = true;
                break;
        }
    }

    @JsonIgnore
    public TakeoutType getDeliveryType() {
        if (BooleanUtils.toBooleanDefaultIfNull(dineIn, false)) {
            return TakeoutType.EAT_IN;
        } else if (BooleanUtils.toBooleanDefaultIfNull(customerPickup, false)) {
            // For example, DineIn false and CustomerPickup true gives PICKUP, which matches what
            // setDeliveryType(PICKUP) stores.
            return TakeoutType.PICKUP;
        } else {
            return TakeoutType.DELIVERY;
        }
    }
}
