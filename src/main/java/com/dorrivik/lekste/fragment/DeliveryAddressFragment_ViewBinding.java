/*
 * Connects DeliveryAddressFragment's five view fields to the views with matching ids in the
 * inflated fragment layout, and clears them on unbind. The fragment's lifecycle and address
 * methods read these fields, so they are valid only between binding in onCreateView and unbind. A
 * second unbind throws because the first call drops the target reference.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.FilterAppCompatAutoCompleteTextView;

public class DeliveryAddressFragment_ViewBinding implements Unbinder {
  private DeliveryAddressFragment target;

  @UiThread
  public DeliveryAddressFragment_ViewBinding(DeliveryAddressFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type. The address view
    // must therefore be a FilterAppCompatAutoCompleteTextView, and the others TextInputEditText or
    // TextView as declared.
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", FilterAppCompatAutoCompleteTextView.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", TextInputEditText.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.district, "field 'district'", TextInputEditText.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextInputEditText.class);
    target.addressForDelivery = Utils.findRequiredViewAsType(source, R.id.address_for_delivery, "field 'addressForDelivery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address = null;
    target.address2 = null;
    target.district = null;
    target.city = null;
    target.addressForDelivery = null;
  }
}
