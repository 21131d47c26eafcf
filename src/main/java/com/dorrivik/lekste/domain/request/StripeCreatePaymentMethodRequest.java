/*
 * Body holding one source token, written under SourceToken and set through its only setter.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StripeCreatePaymentMethodRequest {

    @JsonProperty("SourceToken")
    private String sourceToken;

    public void setSourceToken(String sourceToken) {
        this.sourceToken = sourceToken;
    }
}
