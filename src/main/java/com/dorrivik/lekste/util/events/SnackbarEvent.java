/*
 * Holds one int message value, set at construction and read through getMessageResource.
 */
package com.dorrivik.lekste.util.events;

public class SnackbarEvent {
    private int message;

    public SnackbarEvent(int message) {
        this.message = message;
    }

    public int getMessageResource() {
        return message;
    }
}
