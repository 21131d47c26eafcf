/*
 * Carries a user ID and message for a new notification; the empty constructor lets Jackson
 * instantiate it before filling the annotated fields.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateNotificationRequest {
    @JsonProperty("UserID")
    private Integer userId;
    @JsonProperty("Message")
    private String message;

    public String getMessage() {
        return message;
    }

    public CreateNotificationRequest() {

    }

    public CreateNotificationRequest(Integer userId, String message) {
        this.userId = userId;
        this.message = message;
    }
}
