/*
 * Answer body from which Jackson reads the ClientToken string; the getter returns it unchanged.
 */
package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BtTokenResponse {

    @JsonProperty("ClientToken")
    private String clientToken;

    public String getClientToken() {
        return clientToken;
    }
}
