/*
 * Carries the result of a Stripe charge: transaction id, card type, masked number, the card id
 * used and whether it is the default. Jackson reads each from the JSON key on its field. It
 * matches BtTransactionResponse except that CardID takes the place of PaymentMethodToken.
 */
package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StripeTransactionResponse {
    @JsonProperty("TransactionID")
    private String transactionId;

    @JsonProperty("CreditCardType")
    private String creditCardType;

    @JsonProperty("MaskedCreditCardNumber")
    private String maskedCreditCardNumber;

    @JsonProperty("CardID")
    private String cardID;

    /**
     * Boolean wrapper, so an absent IsDefault stays null rather than false.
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

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }
}
