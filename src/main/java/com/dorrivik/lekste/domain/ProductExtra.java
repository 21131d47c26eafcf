/*
 * Holds a product extra option bound from JSON: name, price, cart ID, default flag, description
 * and seven nutrition values, plus special categories that are kept out of JSON. Equality and
 * hashing use only the ID, so hash-based collections treat extras with the same ID as one.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ProductExtra implements Serializable {

    /**
     * Must be set before equals or hashCode is called, since both read it.
     */
    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Name")
    private String name;
    /**
     * A boxed Double, so a price absent from the JSON stays null rather than 0.
     */
    @JsonProperty("Price")
    private Double price;
    @JsonProperty("CartID")
    private String cartId;
    /**
     * A boxed flag that stays null when the JSON has no "IsDefault" key, so code that unboxes it
     * must handle that case.
     */
    @JsonProperty("IsDefault")
    private Boolean isDefault;
    @JsonProperty("Description")
    private String description;
    /**
     * The seven nutrition values are boxed Floats that stay null when absent, and this class does
     * no arithmetic on them.
     */
    @JsonProperty("Nutrition1")
    private Float nutrition1;
    @JsonProperty("Nutrition2")
    private Float nutrition2;
    @JsonProperty("Nutrition3")
    private Float nutrition3;
    @JsonProperty("Nutrition4")
    private Float nutrition4;
    @JsonProperty("Nutrition5")
    private Float nutrition5;
    @JsonProperty("Nutrition6")
    private Float nutrition6;
    @JsonProperty("Nutrition7")
    private Float nutrition7;
    /**
     * Jackson ignores this field in both directions, so it stays null after deserialization until
     * setSpecialCategories fills it.
     */
    @JsonIgnore
    private List<SpecialCategory> specialCategories;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getNutrition1() {
        return nutrition1;
    }

    public void setNutrition1(Float nutrition1) {
        this.nutrition1 = nutrition1;
    }

    public Float getNutrition2() {
        return nutrition2;
    }

    public void setNutrition2(Float nutrition2) {
        this.nutrition2 = nutrition2;
    }

    public Float getNutrition3() {
        return nutrition3;
    }

    public void setNutrition3(Float nutrition3) {
        this.nutrition3 = nutrition3;
    }

    public Float getNutrition4() {
        return nutrition4;
    }

    public void setNutrition4(Float nutrition4) {
        this.nutrition4 = nutrition4;
    }

    public Float getNutrition5() {
        return nutrition5;
    }

    public void setNutrition5(Float nutrition5) {
        this.nutrition5 = nutrition5;
    }

    public Float getNutrition6() {
        return nutrition6;
    }

    public void setNutrition6(Float nutrition6) {
        this.nutrition6 = nutrition6;
    }

    public Float getNutrition7() {
        return nutrition7;
    }

    public void setNutrition7(Float nutrition7) {
        this.nutrition7 = nutrition7;
    }

    public List<SpecialCategory> getSpecialCategories() {
        return specialCategories;
    }

    public void setSpecialCategories(List<SpecialCategory> specialCategories) {
        this.specialCategories = specialCategories;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (obj == this)
            return true;

        if (!(obj instanceof ProductExtra))
            return false;

        // Extras are equal when their IDs match, regardless of name, price or cart ID.
        ProductExtra product = (ProductExtra) obj;
        return this.id.equals(product.getId());
    }

    @Override
    public int hashCode() {
        // For ID 12 the hash is 31 * 17 + 12 = 539; only the ID feeds it, which keeps it
        // consistent with equals.
        int result = 17;

        result = 31 * result + this.id;
        return result;
    }
}
