/*
 * Body carrying a list of integers under the singular key ID; it keeps the list it is given.
 */
package com.dorrivik.lekste.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class IdsRequest {

    @JsonProperty("ID")
    private List<Integer> ids;

    public IdsRequest(List<Integer> ids) {
        this.ids = ids;
    }
}
