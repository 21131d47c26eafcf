/*
 * Holds a Stripe customer id and that customer's saved cards, read from CustomerID and
 * CreditCards, and converts the cards to the shared CreditCard view type.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.domain.StripeCreditCard;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class StripePaymentMethodsResponse {
    @JsonProperty("CustomerID")
    private String customerID;

    @JsonProperty("CreditCards")
    private List<StripeCreditCard> creditCardList;

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public List<StripeCreditCard> getCreditCardList() {
        return creditCardList;
    }

    public void setCreditCardList(List<StripeCreditCard> creditCardList) {
        this.creditCardList = creditCardList;
    }

    /**
     * Returns a new list with one view card per stored card, in the same order. CreditCards must
     * have been set, because the loop does not check for null.
     */
    public List<CreditCard> getCreditCardsForList() {
        List<CreditCard> creditCards = new ArrayList<>();
        for (StripeCreditCard stripeCreditCard : getCreditCardList()) {
            creditCards.add(stripeCreditCard.getCreditCardForView());
        }
        return creditCards;
    }
}
