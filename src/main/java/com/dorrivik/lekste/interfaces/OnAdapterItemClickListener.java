package com.dorrivik.lekste.interfaces;

/**
 * Told when a list row is tapped, with the row's item and position.
 */
public interface OnAdapterItemClickListener {

    void onAdapterItemClick(Object data, int position);
}
