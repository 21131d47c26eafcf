/*
 * Connects a VerificationDialog to its inflated view. The constructor finds six views by id,
 * checks each one's type, and assigns them to the dialog's fields. unbind nulls those fields again
 * and may run only once.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class VerificationDialog_ViewBinding implements Unbinder {
  private VerificationDialog target;

  @UiThread
  public VerificationDialog_ViewBinding(VerificationDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type, naming the field in
    // the failure.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.primary = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primary'", Button.class);
    target.secondary = Utils.findRequiredViewAsType(source, R.id.secondary, "field 'secondary'", Button.class);
    // The cancel field is bound to the cancel_order id, not to an id named cancel.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_order, "field 'cancel'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationDialog target = this.target;
    // The first unbind sets target to null, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.primary = null;
    target.secondary = null;
    target.cancel = null;
    target.checkbox = null;
  }
}
