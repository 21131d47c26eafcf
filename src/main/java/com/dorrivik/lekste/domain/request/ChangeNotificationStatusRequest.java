/*
 * Builds a request that applies one NotificationStatus to a list of notification IDs; there are no
 * getters, so Jackson writes the annotated private fields directly.
 */
package com.dorrivik.lekste.domain.request;

import com.dorrivik.lekste.domain.NotificationStatus;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ChangeNotificationStatusRequest {

    @JsonProperty("ID")
    private List<Integer> ids;
    @JsonProperty("Status")
    private NotificationStatus status;

    public ChangeNotificationStatusRequest(List<Integer> ids, NotificationStatus status) {
        this.ids = ids;
        this.status = status;
    }
}
