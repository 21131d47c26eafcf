/*
 * Body pairing an order ID with a source token under OrderID and SourceToken. Both stay null until
 * their setters run.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StripeTransactionRequest {

    @JsonProperty("OrderID")
    private Integer orderId;
    @JsonProperty("SourceToken")
    private String sourceToken;

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setSourceToken(String sourceToken) {
        this.sourceToken = sourceToken;
    }
}
