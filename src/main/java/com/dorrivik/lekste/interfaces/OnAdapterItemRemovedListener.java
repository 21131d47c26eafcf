package com.dorrivik.lekste.interfaces;

/**
 * Told when the user removes a list row, with the row's item and position.
 */
public interface OnAdapterItemRemovedListener {

    void onItemRemoved(Object data, int position);
}
