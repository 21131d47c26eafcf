/*
 * Pairs a user ID with a verification code string, set only through the constructor and serialised
 * by Jackson from the annotated fields.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class VerifyUserRequest implements Serializable {

    @JsonProperty("UserID")
    private Integer userId;
    @JsonProperty("VerificationCode")
    private String verificationCode;

    public VerifyUserRequest(Integer userId, String verificationCode) {
        this.userId = userId;
        this.verificationCode = verificationCode;
    }
}
