/*
 * A string adapter for a spinner whose item count and lookups read the list held in its own field,
 * not the superclass's storage. getItem(String) maps typed or stored text back to the stored
 * spelling. getView and getDropDownView inflate separate layouts for the closed spinner and its
 * open list, both using the tertiary text color.
 */
package com.dorrivik.lekste.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorrivik.lekste.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DropDownAdapter extends ArrayAdapter<String> implements Filterable { //NOSONAR

    private Context context;
    private List<String> items;

    public DropDownAdapter(Context context, List<String> items) {
        super(context, R.layout.list_item_dropdown, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int i) {
        return items.get(i);
    }

    /**
     * Finds the first entry equal to the given text, ignoring case, and returns the stored
     * spelling, so "english" returns "English". It returns null when nothing matches.
     */
    public String getItem(String item) {
        for (int i = 0; i < items.size(); i++) {
            if (StringUtils.equalsIgnoreCase(items.get(i), item)) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = (TextView) inflater.inflate(R.layout.layout_spinner_item, parent, false);
            // The color is set only when a view is first inflated; a recycled view keeps the color
            // it already has.
            view.setTextColor(ContextCompat.getColor(context, R.color.text_color_tertiary));
        }
        view.setText(getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = (TextView) inflater.inflate(R.layout.layout_spinner_dropdown_item, parent, false);
            // This mirrors getView but uses the dropdown row layout.
            view.setTextColor(ContextCompat.getColor(context, R.color.text_color_tertiary));
        }
        view.setText(getItem(position));
        return view;
    }
}
