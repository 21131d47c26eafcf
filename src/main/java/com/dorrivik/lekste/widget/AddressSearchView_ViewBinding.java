/*
 * Finds the four required child views of an AddressSearchView by id and assigns them to its
 * fields; the one-argument constructor searches the target view itself. unbind nulls those fields
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.dorrivik.lekste.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class AddressSearchView_ViewBinding implements Unbinder {
  private AddressSearchView target;

  @UiThread
  public AddressSearchView_ViewBinding(AddressSearchView target) {
    this(target, target);
  }

  @UiThread
  public AddressSearchView_ViewBinding(AddressSearchView target, View source) {
    this.target = target;

    // Each string names the field for the error raised when the view is missing or of the wrong
    // type.
    target.mAddressInput = Utils.findRequiredViewAsType(source, R.id.address_input, "field 'mAddressInput'", FilterAppCompatAutoCompleteTextView.class);
    target.mClearButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'mClearButton'", ImageButton.class);
    target.flatInput = Utils.findRequiredViewAsType(source, R.id.address2, "field 'flatInput'", EditText.class);
    target.flatClearButton = Utils.findRequiredViewAsType(source, R.id.address2_clear_button, "field 'flatClearButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressSearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressInput = null;
    target.mClearButton = null;
    target.flatInput = null;
    target.flatClearButton = null;
  }
}
