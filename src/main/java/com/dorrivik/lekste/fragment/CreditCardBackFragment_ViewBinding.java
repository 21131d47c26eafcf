/*
 * Fills CreditCardBackFragment's CVV container by id from the inflated layout and sets it back to
 * null on unbind; a second unbind throws because the target is dropped on the first call.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class CreditCardBackFragment_ViewBinding implements Unbinder {
  private CreditCardBackFragment target;

  @UiThread
  public CreditCardBackFragment_ViewBinding(CreditCardBackFragment target, View source) {
    this.target = target;

    // The lookup fails immediately, naming the field, if the id is missing or is not a
    // LinearLayout.
    target.cardCvvLayout = Utils.findRequiredViewAsType(source, R.id.card_cvv_layout, "field 'cardCvvLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardCvvLayout = null;
  }
}
