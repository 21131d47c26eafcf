/*
 * Generic request envelope: callers fill the header fields through setters and put a body of type
 * T in data, and Jackson writes the whole object as one JSON object with that body nested under
 * Data. Every field is a wrapper type, so each one stays null until its setter is called; how
 * nulls are written depends on the ObjectMapper's inclusion settings.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The envelope of every API call: who asks, in which language, the function and its data.
 */
public class Request<T> {

    @JsonProperty("Website")
    private String website;
    @JsonProperty("CompanyID")
    private Integer companyID;
    @JsonProperty("ClientCode")
    private String clientCode;
    @JsonProperty("ClientVersion")
    private Double clientVersion;
    @JsonProperty("Language")
    private String language;
    @JsonProperty("Function")
    private String function;
    @JsonProperty("UserToken")
    private String userToken;
    @JsonProperty("TestMode")
    private Boolean testMode;
    /**
     * Declared as T, so Jackson writes the body by its runtime class and the nested JSON follows
     * that class's own annotations.
     */
    @JsonProperty("Data")
    private T data;

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setClientVersion(Double clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Function is the only field with a getter, so code holding a built request can read which
     * call it names.
     */
    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Takes a primitive that is autoboxed into the Boolean field, so testMode is null only while
     * this setter has never been called.
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
