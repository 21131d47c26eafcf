/*
 * Holds a menu product read from backend JSON, with its names, description, image, price bounds
 * and the versions a customer picks from. OrderItem.from copies its id, name, full name and
 * description into a new basket line.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("FullName")
    private String fullName;
    @JsonProperty("Description")
    private String description;
    @JsonProperty("Image")
    private String image;
    /**
     * Minimum and maximum prices come from the backend as they are; nothing here derives them from
     * the versions' prices.
     */
    @JsonProperty("PriceMinimum")
    private Double priceMinimum;
    @JsonProperty("PriceMaximum")
    private Double priceMaximum;
    /**
     * Read from the Versions key and null when that key is absent.
     */
    @JsonProperty("Versions")
    private List<ProductVersion> productVersions;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public Double getPriceMinimum() {
        return priceMinimum;
    }

    public Double getPriceMaximum() {
        return priceMaximum;
    }

    public List<ProductVersion> getProductVersions() {
        return productVersions;
    }
}
