/*
 * Body carrying one Integer under the key ID, given at construction.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IdRequest {

    @JsonProperty("ID")
    private Integer id;

    public IdRequest(Integer id) {
        this.id = id;
    }
}
