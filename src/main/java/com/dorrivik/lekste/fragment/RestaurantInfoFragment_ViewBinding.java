/*
 * Binds the info fragment's views: the constructor finds each view by id in the inflated layout
 * and stores it in the matching fragment field. Any view that is missing or of the wrong type
 * makes the lookup throw and names the field. unbind nulls every field and may run once; a second
 * call throws.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;
import com.google.android.gms.maps.MapView;

public class RestaurantInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here means the bindings were already cleared.
   */
  private RestaurantInfoFragment target;

  @UiThread
  public RestaurantInfoFragment_ViewBinding(RestaurantInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // a layout change fails here instead of in later code.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mRestaurantAddress = Utils.findRequiredViewAsType(source, R.id.restaurant_address, "field 'mRestaurantAddress'", TextView.class);
    target.mRestaurantPhone = Utils.findRequiredViewAsType(source, R.id.restaurant_phone, "field 'mRestaurantPhone'", TextView.class);
    target.mDeliveryHours = Utils.findRequiredViewAsType(source, R.id.delivery_hours_container, "field 'mDeliveryHours'", LinearLayout.class);
    target.mOpenHours = Utils.findRequiredViewAsType(source, R.id.open_hours_container, "field 'mOpenHours'", LinearLayout.class);
    target.mTimesSwitch = Utils.findRequiredViewAsType(source, R.id.times_switch, "field 'mTimesSwitch'", SwitchCompat.class);
    target.mTimesFlipper = Utils.findRequiredViewAsType(source, R.id.times_flipper, "field 'mTimesFlipper'", ViewFlipper.class);
    target.mDeliveryCheck = Utils.findRequiredViewAsType(source, R.id.delivery_check, "field 'mDeliveryCheck'", TextView.class);
    target.mOpenCheck = Utils.findRequiredViewAsType(source, R.id.open_check, "field 'mOpenCheck'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantInfoFragment target = this.target;
    // A second unbind is refused rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the fragment is no longer reachable from this binder.
    this.target = null;

    target.mMapView = null;
    target.mRestaurantAddress = null;
    target.mRestaurantPhone = null;
    target.mDeliveryHours = null;
    target.mOpenHours = null;
    target.mTimesSwitch = null;
    target.mTimesFlipper = null;
    target.mDeliveryCheck = null;
    target.mOpenCheck = null;
  }
}
