/*
 * Holds a payment-methods reply split by kind into credit card, PayPal, Apple Pay and Android Pay
 * lists. Jackson fills each list from the JSON key named on its field. Only the credit cards are
 * turned into the shared CreditCard view type.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.BtAndroidPay;
import com.dorrivik.lekste.domain.BtApplePay;
import com.dorrivik.lekste.domain.BtCreditCard;
import com.dorrivik.lekste.domain.BtPaypal;
import com.dorrivik.lekste.domain.CreditCard;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class BtPaymentMethodsResponse {
    @JsonProperty("CreditCards")
    private List<BtCreditCard> creditCardList;

    @JsonProperty("PayPalAccounts")
    private List<BtPaypal> paypalList;

    @JsonProperty("ApplePayCards")
    private List<BtApplePay> applePayList;

    @JsonProperty("AndroidPayCards")
    private List<BtAndroidPay> androidPays;

    public List<BtCreditCard> getCreditCardList() {
        return creditCardList;
    }

    public void setCreditCardList(List<BtCreditCard> creditCardList) {
        this.creditCardList = creditCardList;
    }

    public List<BtPaypal> getPaypalList() {
        return paypalList;
    }

    public void setPaypalList(List<BtPaypal> paypalList) {
        this.paypalList = paypalList;
    }

    public List<BtApplePay> getApplePayList() {
        return applePayList;
    }

    public void setApplePayList(List<BtApplePay> applePayList) {
        this.applePayList = applePayList;
    }

    public List<BtAndroidPay> getAndroidPays() {
        return androidPays;
    }

    public void setAndroidPays(List<BtAndroidPay> androidPays) {
        this.androidPays = androidPays;
    }

    /**
     * Builds a new list in the same order as CreditCards by asking each card for its view form;
     * the PayPal, Apple Pay and Android Pay lists are left out. CreditCards must be set first,
     * because the loop reads it without a null check.
     */
    public List<CreditCard> getCreditCardsForList() {
        List<CreditCard> creditCards = new ArrayList<>();
        for (BtCreditCard btCreditCard : getCreditCardList()) {
            creditCards.add(btCreditCard.getCreditCardForView());
        }
        return creditCards;
    }
}
