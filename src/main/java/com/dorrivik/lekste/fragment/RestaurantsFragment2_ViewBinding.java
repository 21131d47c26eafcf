/*
 * Binds the floating action button on top of the parent list bindings, which the super constructor
 * sets first. unbind clears the button before calling the parent's unbind, and a second call
 * throws.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class RestaurantsFragment2_ViewBinding extends ListFragment_ViewBinding {
  private RestaurantsFragment2 target;

  @UiThread
  public RestaurantsFragment2_ViewBinding(RestaurantsFragment2 target, View source) {
    super(target, source);
    this.target = target;

    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    RestaurantsFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared before super.unbind so this field is released even though the parent then clears its
    // own.
    target.mFab = null;

    super.unbind();
  }
}
