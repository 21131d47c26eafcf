/*
 * Asks for a user's verification code to be sent again, with separate flags for SMS and email. It
 * has setters but no getters, so Jackson reads the annotated fields directly.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ResendVerificationCodeRequest implements Serializable {

    @JsonProperty("UserID")
    private Integer userId;
    /**
     * The two channel flags are not checked against each other; both, one or neither may be true,
     * or null.
     */
    @JsonProperty("SendBySMS")
    private Boolean sendBySms;
    @JsonProperty("SendByEmail")
    private Boolean sendByEmail;

    public ResendVerificationCodeRequest() {

    }

    public ResendVerificationCodeRequest(Integer userId, Boolean sendBySms, Boolean sendByEmail) {
        this.userId = userId;
        this.sendBySms = sendBySms;
        this.sendByEmail = sendByEmail;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setSendBySms(Boolean sendBySms) {
        this.sendBySms = sendBySms;
    }

    public void setSendByEmail(Boolean sendByEmail) {
        this.sendByEmail = sendByEmail;
    }

}
