/*
 * Request body holding one payment method token, which Jackson writes under the key
 * PaymentMethodToken.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BtRemoveRequest {

    @JsonProperty("PaymentMethodToken")
    private String paymentMethodToken;

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }
}
