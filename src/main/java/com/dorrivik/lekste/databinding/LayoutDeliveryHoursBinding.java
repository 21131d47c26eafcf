/*
 * Base binding for layout_delivery_hours, exposing the hours LinearLayout and two bindable values,
 * a day number and a Context. The setters are abstract, and the getters return whatever was last
 * stored in the fields. The static inflate overloads inflate the layout through DataBindingUtil,
 * with or without a parent, and bind wraps a view already inflated from that layout; every factory
 * falls back to the default DataBindingComponent when none is given.
 */
package com.dorrivik.lekste.databinding;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorrivik.lekste.R;

public abstract class LayoutDeliveryHoursBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected Integer mDay;
  /**
   * A bindable Context, separate from the one each view already holds, stored as given.
   */
  @Bindable
  protected Context mContext;

  // views
  @NonNull
  public final LinearLayout hours;

  /**
   * Receives the hours container already located by the subclass; _localFieldCount is the number
   * of observable objects the binding watches.
   */
  protected LayoutDeliveryHoursBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout hours) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hours = hours;
  }

  /**
   * Boxed, so null may be passed.
   */
  public abstract void setDay(@Nullable Integer Day);
  public abstract void setContext(@Nullable Context Context);
  @Nullable
  public Integer getDay() {
    return mDay;
  }
  @Nullable
  public Context getContext() {
    return mContext;
  }
  @NonNull
  public static LayoutDeliveryHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static LayoutDeliveryHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutDeliveryHoursBinding>inflate(inflater, R.layout.layout_delivery_hours, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutDeliveryHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static LayoutDeliveryHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutDeliveryHoursBinding>inflate(inflater, R.layout.layout_delivery_hours, null, false, bindingComponent);
  }
  /**
   * Meant for the root view of layout_delivery_hours that was inflated without this binding.
   */
  public static LayoutDeliveryHoursBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static LayoutDeliveryHoursBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutDeliveryHoursBinding)bind(bindingComponent, view, R.layout.layout_delivery_hours);
  }
}
