/*
 * Reads a saved card from backend JSON and turns it into a CreditCard that the view layer shows.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.BooleanUtils;

public class StripeCreditCard {

    @JsonProperty("CardID")
    private String cardId;
    @JsonProperty("CardType")
    private String cardType;
    @JsonProperty("Last4")
    private String last4;
    @JsonProperty("IsDefault")
    private Boolean isDefault;

    @JsonIgnore
    public CreditCard getCreditCardForView() {
        // A null or absent IsDefault becomes false through BooleanUtils.isTrue, and each call
        // builds a new CreditCard.
        return new CreditCard(cardId, cardType, last4, BooleanUtils.isTrue(isDefault));
    }
}
