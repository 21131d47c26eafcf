/*
 * Wraps a single notification ID bound to the ID key; the no-argument constructor is there for
 * Jackson.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetNotificationRequest {

    public GetNotificationRequest(Integer id) {
        this.id = id;
    }

    public GetNotificationRequest() {

    }

    public Integer getId() {
        return id;
    }

    @JsonProperty("ID")
    private Integer id;

}
