/*
 * Holds one selectable payment method read from backend JSON; its id and payment type id are
 * primitive ints, so absent keys read as 0.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PaymentMethod implements Serializable {

    @JsonProperty("ID")
    private int id;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("PaymentTypeID")
    private int paymentTypeId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }
}
