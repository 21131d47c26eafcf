/*
 * Body holding one email address under the key Email, set only by the constructor.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmailRequest {

    @JsonProperty("Email")
    private String email;

    public EmailRequest(String email) {
        this.email = email;
    }
}
