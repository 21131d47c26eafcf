/*
 * Connects BaseOrderFragment's seventeen view fields to views in a layout and later disconnects
 * them. The constructor looks up each view by its resource ID under the given root and assigns it
 * with the declared type, failing if a view is missing or of another type. unbind sets every field
 * back to null and can succeed only once per binding.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class BaseOrderFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks this binding as already cleared.
   */
  private BaseOrderFragment target;

  /**
   * Runs on the UI thread; source must be the root view containing all seventeen IDs.
   */
  @UiThread
  public BaseOrderFragment_ViewBinding(BaseOrderFragment target, View source) {
    this.target = target;

    // Each description string names the field in the failure message when its view cannot be found
    // or cast.
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", ImageButton.class);
    target.mSubtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSubtotal'", TextView.class);
    target.mDeliveryFee = Utils.findRequiredViewAsType(source, R.id.deliveryFee, "field 'mDeliveryFee'", TextView.class);
    target.mDeliveryFeeHolder = Utils.findRequiredViewAsType(source, R.id.deliveryFeeHolder, "field 'mDeliveryFeeHolder'", LinearLayout.class);
    target.mItemDiscount = Utils.findRequiredViewAsType(source, R.id.item_discount, "field 'mItemDiscount'", TextView.class);
    target.mItemDiscountHolder = Utils.findRequiredViewAsType(source, R.id.item_discount_holder, "field 'mItemDiscountHolder'", LinearLayout.class);
    target.mDeliveryDiscount = Utils.findRequiredViewAsType(source, R.id.delivery_discount, "field 'mDeliveryDiscount'", TextView.class);
    target.mDeliveryDiscountHolder = Utils.findRequiredViewAsType(source, R.id.deliveryDiscountHolder, "field 'mDeliveryDiscountHolder'", LinearLayout.class);
    target.mDelivery = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'mDelivery'", LinearLayout.class);
    target.mPaymentFee = Utils.findRequiredViewAsType(source, R.id.payment_fee, "field 'mPaymentFee'", TextView.class);
    target.mPaymentFeeLayout = Utils.findRequiredViewAsType(source, R.id.payment_fee_layout, "field 'mPaymentFeeLayout'", LinearLayout.class);
    target.mTerms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'mTerms'", CheckBox.class);
    target.mTermsLink = Utils.findRequiredViewAsType(source, R.id.terms_link, "field 'mTermsLink'", TextView.class);
    target.mTermsLayout = Utils.findRequiredViewAsType(source, R.id.terms_layout, "field 'mTermsLayout'", LinearLayout.class);
    target.mBonusLayout = Utils.findRequiredViewAsType(source, R.id.bonus_layout, "field 'mBonusLayout'", LinearLayout.class);
    target.mBonus = Utils.findRequiredViewAsType(source, R.id.bonus_points, "field 'mBonus'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
  }

  /**
   * Any subclass binding that overrides this must call super so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseOrderFragment target = this.target;
    // A second unbind throws IllegalStateException and does not silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every reference stops the fragment from holding views after they are unbound.
    target.buttonSave = null;
    target.mSubtotal = null;
    target.mDeliveryFee = null;
    target.mDeliveryFeeHolder = null;
    target.mItemDiscount = null;
    target.mItemDiscountHolder = null;
    target.mDeliveryDiscount = null;
    target.mDeliveryDiscountHolder = null;
    target.mDelivery = null;
    target.mPaymentFee = null;
    target.mPaymentFeeLayout = null;
    target.mTerms = null;
    target.mTermsLink = null;
    target.mTermsLayout = null;
    target.mBonusLayout = null;
    target.mBonus = null;
    target.mTotal = null;
  }
}
