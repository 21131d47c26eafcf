/*
 * Answer body whose notifications list Jackson reads from the Notifications key. The getter
 * returns it as parsed, or null when the key is absent.
 */
package com.dorrivik.lekste.domain.response;

import com.dorrivik.lekste.domain.Notification;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NotificationsResponse {

    @JsonProperty("Notifications")
    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
