/*
 * Fills a menu product row's image, title, price and description fields with views looked up by id
 * in its layout, and clears them again on unbind. Each lookup throws if the view is absent or its
 * class differs from the one asked for.
 */
package com.dorrivik.lekste.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class MenuAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ItemHolder target;

  @UiThread
  public MenuAdapter$ItemHolder_ViewBinding(MenuAdapter.ItemHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // Field names and ids differ here: title, price and description come from the ids with the
    // item_ prefix.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'price'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.item_description, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.image = null;
    target.title = null;
    target.price = null;
    target.description = null;
  }
}
