/*
 * Assigns FloatingSearchView's three view fields by id from a source view, and unbind() nulls them
 * again. unbind works once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.dorrivik.lekste.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class FloatingSearchView_ViewBinding implements Unbinder {
  private FloatingSearchView target;

  @UiThread
  public FloatingSearchView_ViewBinding(FloatingSearchView target) {
    // Passes the target itself as the view to search, since the inflated children live inside it.
    this(target, target);
  }

  @UiThread
  public FloatingSearchView_ViewBinding(FloatingSearchView target, View source) {
    this.target = target;

    target.mDoSearch = Utils.findRequiredViewAsType(source, R.id.do_search, "field 'mDoSearch'", ImageButton.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mInput'", AppCompatAutoCompleteTextView.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.do_clear, "field 'mClear'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingSearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoSearch = null;
    target.mInput = null;
    target.mClear = null;
  }
}
