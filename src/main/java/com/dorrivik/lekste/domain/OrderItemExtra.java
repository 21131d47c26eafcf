/*
 * Holds one extra chosen for an order line; its id, name and price map to the JSON fields ID, Name
 * and Price, and only the id has a getter.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An extra chosen for an order line.
 */
public class OrderItemExtra implements Serializable {

    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Price")
    private Double price;

    /**
     * Left empty so Jackson can create the object before filling in its annotated fields.
     */
    public OrderItemExtra() {
    }

    public OrderItemExtra(Integer id, String name, Double price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public Integer getId() {
        return id;
    }
}
