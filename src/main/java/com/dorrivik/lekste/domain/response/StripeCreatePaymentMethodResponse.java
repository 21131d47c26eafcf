/*
 * Holds the reply to adding a card with Stripe: the new card's id and whether it became the
 * default, read by Jackson from CardID and IsDefault.
 */
package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StripeCreatePaymentMethodResponse {
    @JsonProperty("CardID")
    private String cardID;
    @JsonProperty("IsDefault")
    private Boolean isDefault;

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
