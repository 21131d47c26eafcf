/*
 * Fills BelongsToFragment's two text fields and its update button by id from the inflated layout,
 * and sets them back to null on unbind.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class BelongsToFragment_ViewBinding implements Unbinder {
  private BelongsToFragment target;

  @UiThread
  public BelongsToFragment_ViewBinding(BelongsToFragment target, View source) {
    this.target = target;

    // Each lookup fails immediately, with the quoted field name in the message, if the id is
    // missing or the view has another type.
    target.belongsTo = Utils.findRequiredViewAsType(source, R.id.belongs_to, "field 'belongsTo'", EditText.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.update, "field 'button'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BelongsToFragment target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.belongsTo = null;
    target.comment = null;
    target.button = null;
  }
}
