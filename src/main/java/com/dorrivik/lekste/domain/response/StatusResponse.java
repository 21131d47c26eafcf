/*
 * Answer body holding one Boolean read from Status, which is null when the key is absent.
 */
package com.dorrivik.lekste.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class StatusResponse {

    @JsonProperty("Status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }
}
