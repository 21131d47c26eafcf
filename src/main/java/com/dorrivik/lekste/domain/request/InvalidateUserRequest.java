/*
 * Body holding one device token under DeviceToken, set only by its constructor.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InvalidateUserRequest {

    @JsonProperty("DeviceToken")
    private String deviceToken;

    public InvalidateUserRequest(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
