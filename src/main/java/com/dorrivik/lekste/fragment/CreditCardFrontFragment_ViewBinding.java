/*
 * Connects CreditCardFrontFragment's four view fields to the views with matching ids in an
 * inflated layout, and disconnects them again. The constructor fills the fields in one pass and
 * unbind clears them. The target reference is dropped first, so unbinding works only once.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class CreditCardFrontFragment_ViewBinding implements Unbinder {
  private CreditCardFrontFragment target;

  @UiThread
  public CreditCardFrontFragment_ViewBinding(CreditCardFrontFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view is not of the given class, so
    // a layout missing any of these views fails at bind time.
    target.cardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'cardType'", ImageView.class);
    target.cardNumberLayout = Utils.findRequiredViewAsType(source, R.id.card_number_layout, "field 'cardNumberLayout'", FrameLayout.class);
    target.cardMonthLayout = Utils.findRequiredViewAsType(source, R.id.card_month_layout, "field 'cardMonthLayout'", LinearLayout.class);
    target.cardYearLayout = Utils.findRequiredViewAsType(source, R.id.card_year_layout, "field 'cardYearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardFrontFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardType = null;
    target.cardNumberLayout = null;
    target.cardMonthLayout = null;
    target.cardYearLayout = null;
  }
}
