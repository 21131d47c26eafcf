/*
 * Holds a restaurant category read from backend JSON, identified by its id.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

public class RestaurantCategory implements Serializable {

    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Categories are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        // Names play no part: two categories with equal ids, or with both ids null, are equal
        // whatever their names say.
        return o instanceof RestaurantCategory && Objects.equals(id, ((RestaurantCategory) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
