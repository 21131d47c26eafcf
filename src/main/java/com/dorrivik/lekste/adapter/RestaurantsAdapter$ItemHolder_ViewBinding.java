/*
 * Connects a restaurant row holder to its views. The constructor finds the clickable row layout,
 * the title and the address and stores them in the holder, and unbind clears them again. A second
 * unbind throws, because the first one forgets the holder.
 */
package com.dorrivik.lekste.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class RestaurantsAdapter$ItemHolder_ViewBinding implements Unbinder {
    private RestaurantsAdapter.ItemHolder target;

    @UiThread
    public RestaurantsAdapter$ItemHolder_ViewBinding(RestaurantsAdapter.ItemHolder target, View source) {
        this.target = target;

        // The row's root layout is bound too, because the adapter puts the click listener on it.
        target.layout = Utils.findRequiredViewAsType(source, R.id.list_item_layout, "field 'layout'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RestaurantsAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.title = null;
        target.address = null;
    }
}
