/*
 * Represents an address that can be built three ways: empty for Jackson, from an Android geocoder
 * Address, or from explicit parts. clone returns a shallow copy; because every field is an
 * immutable String, Integer, Double or Boolean, the copy can be edited without touching the
 * original. equals and hashCode look only at the street, second line, zip and city, so the same
 * place with a different title, id or coordinates counts as the same address.
 */
package com.dorrivik.lekste.domain;

import android.location.Address;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Objects;

/**
 * A user's address, sent to and returned by the backend, and kept as JSON in the preferences as
 * the delivery address.
 */
public class UserAddress implements Serializable, Cloneable {

    @JsonProperty("ID")
    private Integer id;
    @JsonProperty("Title")
    private String title;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Address")
    private String address;
    @JsonProperty("Address2")
    private String address2;
    @JsonProperty("Zip")
    private String zip;
    @JsonProperty("City")
    private String city;
    @JsonProperty("District")
    private String district;
    @JsonProperty("Company")
    private String company;
    @JsonProperty("Comments")
    private String comments;
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;
    @JsonProperty("Displayable")
    private Boolean displayable;
    @JsonProperty("DeliveryAllowed")
    private Boolean deliveryAllowed;

    public UserAddress() {
    }

    /**
     * Copies the street with its number, postal code, city, district and coordinates of a
     * geocoded address.
     */
    public UserAddress(Address address) {
        String street = address.getThoroughfare();
        // The house number is appended only when both parts exist: a street of Main Street with
        // number 12 gives Main Street 12. A null street stays null even when a number exists, and
        // a street without a number is kept alone.
        if (street != null && address.getSubThoroughfare() != null) {
            street += " " + address.getSubThoroughfare();
        }
        this.address = street;
        this.zip = address.getPostalCode();
        this.city = address.getLocality();
        this.district = address.getSubLocality();
        // Coordinates are copied only when the Address has both; otherwise latitude and longitude
        // stay null and getCoordinates returns null.
        if (address.hasLatitude() && address.hasLongitude()) {
            this.latitude = address.getLatitude();
            this.longitude = address.getLongitude();
        }
    }

    /**
     * Leaves id, name, company, comments and deliveryAllowed null. The parameters put coordinates
     * and displayable before zip, city and district, unlike the field order, so callers must pass
     * them in that order.
     */
    public UserAddress(String title, String address, String address2, Double latitude, Double longitude,
                       Boolean displayable, String zip, String city, String district) {
        this.title = title;
        this.address = address;
        this.address2 = address2;
        this.latitude = latitude;
        this.longitude = longitude;
        this.displayable = displayable;
        this.zip = zip;
        this.city = city;
        this.district = district;
    }

    @Override
    public UserAddress clone() {
        try {
            return (UserAddress) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here; the AssertionError
            // marks that case as impossible.
            throw new AssertionError(e);
        }
    }

    /**
     * Null while either coordinate is missing.
     */
    @JsonIgnore
    public LatLng getCoordinates() {
        // Builds a new LatLng on each call, so a returned value does not follow later changes to
        // latitude or longitude; JsonIgnore keeps this derived value out of the JSON.
        return latitude == null || longitude == null ? null : new LatLng(latitude, longitude);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Name has a setter but no getter; Jackson still reads and writes it through the annotated
     * field.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getDisplayable() {
        return displayable;
    }

    public void setDisplayable(Boolean displayable) {
        this.displayable = displayable;
    }

    /**
     * Only Jackson assigns this field: no constructor or setter here sets it.
     */
    public Boolean getDeliveryAllowed() {
        return deliveryAllowed;
    }

    /**
     * Addresses are equal when the street, the second line, the zip and the city are.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so the method returns false.
        if (!(o instanceof UserAddress)) {
            return false;
        }
        UserAddress other = (UserAddress) o;
        // Objects.equals treats two nulls as equal. The geocoder constructor never sets address2,
        // so its result equals a saved address only when that address's address2 is null too.
        return Objects.equals(address, other.address) && Objects.equals(address2, other.address2)
                && Objects.equals(zip, other.zip) && Objects.equals(city, other.city);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal addresses always share a
        // hash.
        return Objects.hash(address, address2, zip, city);
    }
}
