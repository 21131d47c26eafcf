/*
 * Generic answer envelope that Jackson fills from the Status, StatusCode and Data keys, where T is
 * the type of the Data body. Code can also build or change an answer through the setters.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.StatusCode;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The envelope of every API answer. Status is true exactly when StatusCode is OK.
 */
public class Response<T> {

    @JsonProperty("Status")
    private Boolean status;
    @JsonProperty("StatusCode")
    private StatusCode statusCode;
    @JsonProperty("Data")
    private T data;
    @JsonIgnore
    private Class<T> type;

    public Boolean getStatus() {
        return status;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Status has no setter, so changing the code here leaves the Boolean status as it was read.
     */
    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }
}
