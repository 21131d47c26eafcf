/*
 * Holds the user's saved addresses from the UserAddresses key and offers a filtered view of those
 * marked displayable.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.UserAddress;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class UserAddressesResponse {
    @JsonProperty("UserAddresses")
    private List<UserAddress> userAddresses;

    public List<UserAddress> getUserAddresses() {
        return userAddresses;
    }

    public void setUserAddresses(List<UserAddress> userAddresses) {
        this.userAddresses = userAddresses;
    }

    /**
     * JsonIgnore keeps this derived list from being treated as a JSON property. Returns null when
     * no list was read. Otherwise it returns a new list of the addresses whose displayable flag is
     * true, with BooleanUtils.toBoolean counting a null flag as false.
     */
    @JsonIgnore
    public List<UserAddress> getVisibleUserAddresses() {
        if (userAddresses == null) {
            return null;
        }

        List<UserAddress> out = new ArrayList<>();
        for (UserAddress userAddress : userAddresses) {
            if (BooleanUtils.toBoolean(userAddress.getDisplayable())) {
                out.add(userAddress);
            }
        }

        return out;
    }
}
