/*
 * Binds FilterFragment's category container and sort spinner to the views with matching ids in the
 * fragment layout, and sets both fields back to null on unbind.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  @UiThread
  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    // A missing view or wrong type throws, and the quoted text names the field in that error.
    target.mCategoriesContainer = Utils.findRequiredViewAsType(source, R.id.categories_container, "field 'mCategoriesContainer'", LinearLayout.class);
    target.mSortSpinner = Utils.findRequiredViewAsType(source, R.id.sort_spinner, "field 'mSortSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterFragment target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoriesContainer = null;
    target.mSortSpinner = null;
  }
}
