/*
 * Spinner adapter that draws both the selected item and every drop-down entry with the base
 * adapter's address row, so the closed and the open spinner look the same.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

public class AddressSpinnerAdapter extends AddressBaseAdapter implements
        SpinnerAdapter {

    public AddressSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
