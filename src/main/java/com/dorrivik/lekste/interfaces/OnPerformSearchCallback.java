package com.dorrivik.lekste.interfaces;

/**
 * Receives the text that a search view searches for.
 */
public interface OnPerformSearchCallback {

    void search(String query);
}
