/*
 * Describes a named group of extras for a product, read from backend JSON, with its type, a
 * selection limit and the extras it offers.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ProductExtraGroup implements Serializable {

    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Type")
    private ProductExtraGroupType type;
    /**
     * A primitive int, so a missing SelectionLimit reads as 0; what a limit of 0 means is left to
     * callers.
     */
    @JsonProperty("SelectionLimit")
    private int selectionLimit;
    @JsonProperty("Extras")
    private List<ProductExtra> productExtras;

    public String getName() {
        return name;
    }

    public ProductExtraGroupType getType() {
        return type;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }

    public List<ProductExtra> getProductExtras() {
        return productExtras;
    }

    /**
     * Groups are the same when their ids are: they serve as map keys while extras are chosen.
     */
    @Override
    public boolean equals(Object o) {
        // Two groups whose ids are both null count as equal, since Objects.equals treats two nulls
        // alike; no class check is made, so a subclass with the same id is equal too.
        return o instanceof ProductExtraGroup && Objects.equals(id, ((ProductExtraGroup) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
