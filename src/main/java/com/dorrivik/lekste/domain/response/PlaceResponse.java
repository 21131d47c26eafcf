/*
 * Wraps a place-details reply holding one result, made of address components and a geometry, and
 * turns it into an Android Address and a LatLng. getUserAddress looks up components by type
 * through Result. It copies optional parts when they are present and returns null as soon as a
 * required part is missing. getCoordinates reads the geometry location on its own.
 */
package com.dorrivik.lekste.domain.response;

import android.location.Address;

import com.dorrivik.lekste.domain.AddressComponent;
import com.dorrivik.lekste.domain.ComponentType;
import com.dorrivik.lekste.domain.Geometry;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class PlaceResponse {
    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {
        @JsonProperty("address_components")
        private List<AddressComponent> addressComponents;

        @JsonProperty("geometry")
        private Geometry geometry;

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }

        public void setAddressComponents(List<AddressComponent> addressComponents) {
            this.addressComponents = addressComponents;
        }

        public AddressComponent getAddressComponentByType(ComponentType type) {
            return getAddressComponentByType(new ComponentType[]{type});
        }

        /**
         * Scans components in list order and, for each one, tries every requested type, so the
         * first component that matches any type wins whatever the order of the types. Returns null
         * when nothing matches. addressComponents must be non-null.
         */
        public AddressComponent getAddressComponentByType(ComponentType[] types) {
            for (AddressComponent ac : addressComponents) {
                for (ComponentType type : types) {
                    if (ac.getComponentTypes().contains(type)) {
                        return ac;
                    }
                }
            }
            return null;
        }
    }

    /**
     * The required parts are route, locality or first-level administrative area, and country.
     * Street number, sublocality and postal code are optional.
     */
    public Address getUserAddress() {
        Address userAddress = new Address(Locale.getDefault());

        if (result == null) {
            return null;
        }

        if (result.getAddressComponents() == null || result.getAddressComponents().size() == 0) {
            return null;
        }

        AddressComponent ac = result.getAddressComponentByType(ComponentType.StreetNumber);
        if (ac != null) {
            userAddress.setSubThoroughfare(ac.getLongName());
        }

        AddressComponent route = result.getAddressComponentByType(ComponentType.Route);
        if (route == null) {
            return null;
        }

        ac = result.getAddressComponentByType(ComponentType.Sublocality);
        if (ac != null) {
            userAddress.setSubLocality(ac.getLongName());
        }

        // With components [AdministrativeAreaLevel1 "A", Locality "L"] this returns A, because the
        // order of the components decides, not the order of the two types.
        AddressComponent locality = result.getAddressComponentByType(new ComponentType[]{ComponentType.Locality, ComponentType.AdministrativeAreaLevel1});
        if (locality == null) {
            return null;
        }

        AddressComponent country = result.getAddressComponentByType(ComponentType.Country);
        if (country == null) {
            return null;
        }

        ac = result.getAddressComponentByType(ComponentType.PostalCode);
        if (ac != null) {
            userAddress.setPostalCode(ac.getLongName());
        }

        userAddress.setThoroughfare(route.getLongName());
        userAddress.setLocality(locality.getLongName());
        userAddress.setCountryCode(country.getShortName());
        userAddress.setCountryName(country.getLongName());

        return userAddress;
    }

    /**
     * Expects result to be set; only geometry and its location are checked for null before the
     * LatLng is built.
     */
    public LatLng getCoordinates() {
        if (result.geometry != null && result.geometry.getLocation() != null) {
            return new LatLng(
                    result.geometry.getLocation().getLat(),
                    result.geometry.getLocation().getLng());
        } else {
            return null;
        }
    }
}
