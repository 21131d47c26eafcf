/*
 * Carries the result of a charge: transaction id, card type, masked card number, the token of the
 * payment method used and whether that method is the default. Jackson reads each from the
 * capitalised JSON key on its field.
 */
package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BtTransactionResponse {
    @JsonProperty("TransactionID")
    private String transactionId;

    @JsonProperty("CreditCardType")
    private String creditCardType;

    @JsonProperty("MaskedCreditCardNumber")
    private String maskedCreditCardNumber;

    @JsonProperty("PaymentMethodToken")
    private String paymentMethodToken;

    /**
     * A Boolean wrapper rather than boolean, so a reply with no IsDefault key leaves it null
     * instead of false; callers must allow for null.
     */
    @JsonProperty("IsDefault")
    private Boolean isDefault;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public String getMaskedCreditCardNumber() {
        return maskedCreditCardNumber;
    }

    public void setMaskedCreditCardNumber(String maskedCreditCardNumber) {
        this.maskedCreditCardNumber = maskedCreditCardNumber;
    }

    public String getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }
}
