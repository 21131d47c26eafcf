/*
 * Assigns CustomSearchView's input and clear button fields from its inflated children and clears
 * them on unbind, matching the @BindView annotations in that class.
 */
package com.dorrivik.lekste.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class CustomSearchView_ViewBinding implements Unbinder {
  private CustomSearchView target;

  @UiThread
  public CustomSearchView_ViewBinding(CustomSearchView target) {
    // The view is its own source because the layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public CustomSearchView_ViewBinding(CustomSearchView target, View source) {
    this.target = target;

    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", FilterAppCompatAutoCompleteTextView.class);
    target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'mClearButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSearchView target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;
    target.mClearButton = null;
  }
}
