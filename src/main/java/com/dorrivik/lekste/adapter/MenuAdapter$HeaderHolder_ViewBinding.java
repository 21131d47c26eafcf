/*
 * Ties a menu header row's arrow image and header text fields to views found by id in the row's
 * layout, and later clears them. The constructor fills both fields and throws if a view is absent
 * or of another type; unbind nulls them.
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

public class MenuAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private MenuAdapter.HeaderHolder target;

  @UiThread
  public MenuAdapter$HeaderHolder_ViewBinding(MenuAdapter.HeaderHolder target, View source) {
    this.target = target;

    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_text_view, "field 'headerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.HeaderHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrow = null;
    target.headerTextView = null;
  }
}
