/*
 * Binds ProgressActivity's deliveryTime field to the R.id.deliveryTime TextView under a given root
 * view, which defaults to the window's decor view. unbind clears the field and drops the activity
 * reference.
 */
package com.dorrivik.lekste.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class ProgressActivity_ViewBinding implements Unbinder {
  private ProgressActivity target;

  @UiThread
  public ProgressActivity_ViewBinding(ProgressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressActivity_ViewBinding(ProgressActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView, so a layout without deliveryTime fails
    // at bind time.
    target.deliveryTime = Utils.findRequiredViewAsType(source, R.id.deliveryTime, "field 'deliveryTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliveryTime = null;
  }
}
