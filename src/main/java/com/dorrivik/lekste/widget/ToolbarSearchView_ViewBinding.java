/*
 * Fills ToolbarSearchView's four package-private view fields by id lookup under a source view, and
 * clears them again on unbind. When only the widget is passed, it serves as its own source, so the
 * ids must lie inside its inflated layout. Each lookup fails if an id is missing or its view has a
 * different type.
 */
package com.dorrivik.lekste.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class ToolbarSearchView_ViewBinding implements Unbinder {
  private ToolbarSearchView target;

  @UiThread
  public ToolbarSearchView_ViewBinding(ToolbarSearchView target) {
    this(target, target);
  }

  @UiThread
  public ToolbarSearchView_ViewBinding(ToolbarSearchView target, View source) {
    this.target = target;

    target.mResultsCount = Utils.findRequiredViewAsType(source, R.id.custom_search_view_results_count, "field 'mResultsCount'", TextView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.custom_search_view_search_input, "field 'mInput'", CustomSearchView.class);
    target.mSearchButton = Utils.findRequiredViewAsType(source, R.id.custom_search_view_action_search, "field 'mSearchButton'", ImageButton.class);
    target.mCustomSearchField = Utils.findRequiredViewAsType(source, R.id.custom_search_field, "field 'mCustomSearchField'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolbarSearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails fast instead of nulling twice.
    this.target = null;

    // After unbind the widget's methods that touch these fields can no longer be used.
    target.mResultsCount = null;
    target.mInput = null;
    target.mSearchButton = null;
    target.mCustomSearchField = null;
  }
}
