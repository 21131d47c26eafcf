/*
 * Fills a DrawerFragment's seven view fields from an inflated drawer view and clears them again in
 * unbind. Each lookup throws if its id is missing from the layout or has another view type, and
 * the message names the field. No click listeners are attached, so unbind only has to null fields
 * and the target.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class DrawerFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value means the bindings are
   * already cleared.
   */
  private DrawerFragment target;

  @UiThread
  public DrawerFragment_ViewBinding(DrawerFragment target, View source) {
    this.target = target;

    target.mProfilePic = Utils.findRequiredViewAsType(source, R.id.drawer_profile_pic, "field 'mProfilePic'", ImageView.class);
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.drawer_profile_name, "field 'mProfileName'", TextView.class);
    target.mPaymentInfo = Utils.findRequiredViewAsType(source, R.id.drawer_item_payment_info, "field 'mPaymentInfo'", TextView.class);
    target.mOrderHistory = Utils.findRequiredViewAsType(source, R.id.drawer_item_order_history, "field 'mOrderHistory'", TextView.class);
    target.mInbox = Utils.findRequiredViewAsType(source, R.id.drawer_item_inbox, "field 'mInbox'", TextView.class);
    target.poweredBy = Utils.findRequiredViewAsType(source, R.id.poweredBy, "field 'poweredBy'", TextView.class);
    target.mLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.drawer_language_spinner, "field 'mLanguageSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerFragment target = this.target;
    // A second unbind fails here instead of silently nulling fields of a fragment that may have
    // been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProfilePic = null;
    target.mProfileName = null;
    target.mPaymentInfo = null;
    target.mOrderHistory = null;
    target.mInbox = null;
    target.poweredBy = null;
    target.mLanguageSpinner = null;

    // Cleared after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
