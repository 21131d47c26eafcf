/*
 * Holds one version of a product as it is read from and written to JSON, including nested extra
 * groups and seven positional nutrition values. Jackson maps each field through its explicit
 * property name. The special categories are never part of the JSON, so callers fill them through
 * the setter after parsing. Identity rests on the id alone: equals and hashCode both use it, so
 * collections treat versions with the same id as one entry.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ProductVersion implements Serializable {

    @JsonProperty("ID")
    private Integer id;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Price")
    private Double price;

    @JsonProperty("OriginalPrice")
    private Double originalPrice;

    /**
     * The wrapper types used throughout leave a field null when its property is missing from the
     * JSON, instead of defaulting it to 0 or false.
     */
    @JsonProperty("IsDefault")
    private Boolean isDefault;

    @JsonProperty("CartID")
    private String cartId;

    /**
     * Read and written under the JSON name ExtraGroups, which differs from the Java field name.
     */
    @JsonProperty("ExtraGroups")
    private List<ProductExtraGroup> productExtraGroups;

    @JsonProperty("Description")
    private String description;

    @JsonProperty("Image")
    private String image;

    /**
     * The code keeps the seven nutrition values only by position and attaches no units or labels
     * to them.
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
     * Skipped for both reading and writing JSON, so it stays null after deserialization until
     * setSpecialCategories is called.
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

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public List<ProductExtraGroup> getProductExtraGroups() {
        return productExtraGroups;
    }

    public void setProductExtraGroups(List<ProductExtraGroup> productExtraGroups) {
        this.productExtraGroups = productExtraGroups;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    /**
     * Two versions are equal when their ids are equal, whatever their name, price or other fields
     * hold. This object's id must be non-null, because it is dereferenced directly.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProductVersion)) {
            return false;
        }

        ProductVersion pv = (ProductVersion) obj;
        return this.id.equals(pv.getId());
    }

    /**
     * Derived from id alone so that it agrees with equals. A version held as a hash key must keep
     * the same id for as long as it stays there.
     */
    @Override
    public int hashCode() {
        return this.id.hashCode();
    }
}
