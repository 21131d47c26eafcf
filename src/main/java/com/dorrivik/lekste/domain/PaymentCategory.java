/*
 * Groups payment methods under one displayed category read from backend JSON, with a name, a
 * sub-label and a payment type id that each PaymentMethod also carries.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class PaymentCategory implements Serializable {

    @JsonProperty("Name")
    private String name;
    @JsonProperty("SubLabel")
    private String subLabel;
    /**
     * A primitive int, so a missing PaymentTypeID reads as 0 rather than null.
     */
    @JsonProperty("PaymentTypeID")
    private int paymentTypeId;
    @JsonProperty("PaymentMethods")
    private List<PaymentMethod> paymentMethods;

    public String getName() {
        return name;
    }

    public String getSubLabel() {
        return subLabel;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }
}
