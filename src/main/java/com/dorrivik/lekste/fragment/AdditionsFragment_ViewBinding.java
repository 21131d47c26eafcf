/*
 * Connects AdditionsFragment's container and apply fields to views in its inflated layout, and
 * clears them again on unbind.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class AdditionsFragment_ViewBinding implements Unbinder {
  private AdditionsFragment target;

  @UiThread
  public AdditionsFragment_ViewBinding(AdditionsFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdditionsFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.apply = null;
  }
}
