/*
 * Holds one user's rating of a restaurant as read from backend JSON: a user name, a value, a
 * comment and a creation date kept as a string.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestaurantRating {

    @JsonProperty("UserName")
    private String userName;
    @JsonProperty("RatingValue")
    private Double ratingValue;
    @JsonProperty("Comment")
    private String comment;
    @JsonProperty("CreateDate")
    private String createDate;

    public String getUserName() {
        return userName;
    }

    public Double getRatingValue() {
        return ratingValue;
    }

    public String getComment() {
        return comment;
    }

    public String getCreateDate() {
        return createDate;
    }
}
