/*
 * Body holding one card ID string, written by Jackson under CardID.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StripeRemoveRequest {

    @JsonProperty("CardID")
    private String cardID;

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }
}
