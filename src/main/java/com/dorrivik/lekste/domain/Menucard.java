/*
 * Holds one menu read from backend JSON: the list of product categories found under the
 * ProductCategories key.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Menucard {

    @JsonProperty("ProductCategories")
    private List<ProductCategory> productCategories;

    public List<ProductCategory> getProductCategories() {
        return productCategories;
    }
}
