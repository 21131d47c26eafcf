/*
 * Request body carrying an order ID, a payment method token, a payment method nonce and a
 * CreatePaymentMethod flag. Jackson writes each one under its annotated key, and each field is
 * filled only through its own setter.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BtTransactionRequest {

    @JsonProperty("OrderID")
    private Integer orderId;
    @JsonProperty("PaymentMethodToken")
    private String paymentMethodToken;
    @JsonProperty("PaymentMethodNonce")
    private String paymentMethodNonce;
    /**
     * A Boolean rather than a boolean, so it stays null and not false until setCreatePaymentMethod
     * is called.
     */
    @JsonProperty("CreatePaymentMethod")
    private Boolean createPaymentMethod;

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public void setPaymentMethodNonce(String paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    public void setCreatePaymentMethod(Boolean createPaymentMethod) {
        this.createPaymentMethod = createPaymentMethod;
    }
}
