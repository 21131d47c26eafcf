/*
 * Holds app-wide values read from backend JSON: a currency, a default payment type, a publishable
 * key and the bounds of the time selector, all read-only once read.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * App settings from GetSettings, kept as JSON in the preferences.
 */
public class Settings {

    @JsonProperty("Currency")
    private String currency;
    @JsonProperty("DefaultPaymentType")
    private PaymentType defaultPaymentType;
    @JsonProperty("StripePublishableKey")
    private String stripePublishableKey;
    /**
     * Start and end are primitive ints, so missing keys read as 0; nothing here checks that start
     * does not come after end.
     */
    @JsonProperty("TimeSelectorRangeStart")
    private int timeSelectorRangeStart;
    @JsonProperty("TimeSelectorRangeEnd")
    private int timeSelectorRangeEnd;

    public String getCurrency() {
        return currency;
    }

    public PaymentType getDefaultPaymentType() {
        return defaultPaymentType;
    }

    public String getStripePublishableKey() {
        return stripePublishableKey;
    }

    public int getTimeSelectorRangeStart() {
        return timeSelectorRangeStart;
    }

    public int getTimeSelectorRangeEnd() {
        return timeSelectorRangeEnd;
    }
}
