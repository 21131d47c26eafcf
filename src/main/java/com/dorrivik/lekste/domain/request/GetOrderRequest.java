/*
 * Body carrying one Integer under the key ID, set only at construction.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetOrderRequest {

    @JsonProperty("ID")
    private Integer id;

    public GetOrderRequest(Integer id) {
        this.id = id;
    }
}
