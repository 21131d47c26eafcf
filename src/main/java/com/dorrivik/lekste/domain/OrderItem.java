/*
 * Models one line of a basket or order. from() builds a new line out of the product, version and
 * extras a customer picked, and Jackson fills the same fields when the backend returns a priced
 * line. Extras are held twice, as OrderItemExtra objects and as bare ids in extraIds; only the ids
 * take part in equality. hashCode uses a subset of the fields equals compares, so equal lines
 * always share a hash.
 */
package com.dorrivik.lekste.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * One basket or order line: a product version with its extras, sent to the backend and returned
 * priced by it.
 */
public class OrderItem implements Serializable {

    @JsonProperty("CartID")
    private String cartId;
    @JsonProperty("ProductID")
    private Integer productId;
    @JsonProperty("ProductName")
    private String productName;
    @JsonProperty("FullProductName")
    private String fullProductName;
    @JsonProperty("ProductDescription")
    private String productDescription;
    @JsonProperty("CategoryName")
    private String categoryName;
    @JsonProperty("ProductVersionID")
    private Integer productVersionId;
    @JsonProperty("ProductVersionName")
    private String productVersionName;
    /**
     * Both extra lists start empty rather than null, so from() and addExtraId can add to them
     * without a null check.
     */
    @JsonProperty("ExtraIDs")
    private List<Integer> extraIds = new ArrayList<>();
    @JsonProperty("Extras")
    private List<OrderItemExtra> extras = new ArrayList<>();
    /**
     * A primitive, so a missing Quantity key reads as 0 rather than null.
     */
    @JsonProperty("Quantity")
    private int quantity;
    @JsonProperty("Price")
    private Double price;
    @JsonProperty("PriceWithExtras")
    private Double priceWithExtras;
    @JsonProperty("Total")
    private Double total;
    @JsonProperty("Group")
    private String group;
    @JsonProperty("Comments")
    private String comments;
    @JsonProperty("Available")
    private Boolean available;

    /**
     * Builds a new basket line; total is the price of the version with its extras times quantity.
     */
    public static OrderItem from(int quantity, Product product, ProductVersion version,
                                 Collection<ProductExtra> extras, String group, String comments,
                                 double total) {
        OrderItem item = new OrderItem();
        item.quantity = quantity;
        item.productId = product.getId();
        item.productName = product.getName();
        item.fullProductName = product.getFullName();
        item.productDescription = product.getDescription();
        item.productVersionId = version.getId();
        item.productVersionName = version.getName();
        item.price = version.getPrice();
        // Each chosen extra goes into both lists at the same position, so for lines built here
        // extras and extraIds line up one to one.
        for (ProductExtra extra : extras) {
            OrderItemExtra itemExtra = new OrderItemExtra(extra.getId(), extra.getName(), extra.getPrice());
            item.extras.add(itemExtra);
            item.extraIds.add(extra.getId());
        }
        // priceWithExtras is the unit price taken from the total: a total of 12.0 and quantity 3
        // give 4.0. For quantity 0 or below the whole total is kept instead, which avoids an
        // infinite or NaN unit price from dividing by 0.
        item.priceWithExtras = quantity > 0 ? total / quantity : total;
        item.total = total;
        item.group = group;
        item.comments = comments;
        return item;
    }

    /**
     * Ids already present are not added twice.
     */
    public void addExtraId(Integer extraId) {
        // contains compares Integer values, so an id already present is caught by value. Only
        // extraIds changes here; extras gets no matching entry.
        if (!extraIds.contains(extraId)) {
            extraIds.add(extraId);
        }
    }

    public Boolean getAvailable() {
        return available;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getComments() {
        return comments;
    }

    /**
     * Comments and group both take part in equals, so changing either can make this line equal to,
     * or distinct from, another line.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    public List<OrderItemExtra> getExtras() {
        return extras;
    }

    public String getFullProductName() {
        return fullProductName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public Double getPriceWithExtras() {
        return priceWithExtras;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVersionName() {
        return productVersionName;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Leaves total and priceWithExtras at the values set when the line was built or read.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Double getTotal() {
        return total;
    }

    /**
     * Lines are equal when they hold the same product version with the same extras, for the same
     * person and with the same comment; the quantity and prices play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderItem)) {
            return false;
        }
        OrderItem other = (OrderItem) o;
        // Extra ids are compared as sets, so order and repeats do not count: [2, 5] equals [5, 2,
        // 2]. Objects.equals treats two nulls as equal for the other fields.
        return Objects.equals(productId, other.productId)
                && Objects.equals(productVersionId, other.productVersionId)
                && new HashSet<>(extraIds).equals(new HashSet<>(other.extraIds))
                && Objects.equals(group, other.group)
                && Objects.equals(comments, other.comments);
    }

    @Override
    public int hashCode() {
        // Hashes product, version and the extra-id set but leaves out group and comments; lines
        // that differ only there share a hash, and equals still tells them apart.
        return Objects.hash(productId, productVersionId, new HashSet<>(extraIds));
    }
}
