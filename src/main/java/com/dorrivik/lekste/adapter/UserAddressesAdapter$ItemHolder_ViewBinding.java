/*
 * Looks up the three views of an address row by id inside the given root view and stores them on
 * the holder. The lookup fails if a view is absent or has the wrong type; unbind releases the
 * views again.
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

public class UserAddressesAdapter$ItemHolder_ViewBinding implements Unbinder {
  private UserAddressesAdapter.ItemHolder target;

  @UiThread
  public UserAddressesAdapter$ItemHolder_ViewBinding(UserAddressesAdapter.ItemHolder target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.list_item_layout, "field 'layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddressesAdapter.ItemHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.title = null;
    target.address = null;
  }
}
