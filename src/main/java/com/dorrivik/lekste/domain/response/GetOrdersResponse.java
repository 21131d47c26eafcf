/*
 * Answer body whose orders list Jackson fills from the Orders key. The getter returns null if that
 * key was absent.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.Order;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetOrdersResponse {

    @JsonProperty("Orders")
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}
