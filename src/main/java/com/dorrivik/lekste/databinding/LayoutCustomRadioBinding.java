/*
 * Base binding for layout_custom_radio. It exposes the radio container and separator views, holds
 * six bindable values (tag, name, price, currency, check, separator visibility) and provides
 * inflate and bind factories for that layout. The setters are abstract, and
 * LayoutCustomRadioBindingImpl stores each value and schedules the view update. The getters return
 * only the value last passed to the matching setter, so they do not reflect a radio button the
 * user has tapped since.
 */
package com.dorrivik.lekste.databinding;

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

public abstract class LayoutCustomRadioBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected Object mTag;
  @Bindable
  protected String mName;
  /**
   * Price and currency are kept apart here and combined only when the label text is built.
   */
  @Bindable
  protected Double mPrice;
  @Bindable
  protected String mCurrency;
  @Bindable
  protected Boolean mCheck;
  @Bindable
  protected Integer mSeparatorVisibility;

  // views
  @NonNull
  public final LinearLayout radioContainer;
  @NonNull
  public final View separator;

  /**
   * Receives the container and separator already located by the subclass; _localFieldCount is the
   * number of observable objects the binding watches.
   */
  protected LayoutCustomRadioBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout radioContainer, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioContainer = radioContainer;
    this.separator = separator;
  }

  public abstract void setTag(@Nullable Object Tag);
  public abstract void setName(@Nullable String Name);
  public abstract void setPrice(@Nullable Double Price);
  public abstract void setCurrency(@Nullable String Currency);
  /**
   * Named check, not checked as in the checkbox binding, so it is set through BR.check.
   */
  public abstract void setCheck(@Nullable Boolean Check);
  public abstract void setSeparatorVisibility(@Nullable Integer SeparatorVisibility);
  @Nullable
  public Object getTag() {
    return mTag;
  }
  @Nullable
  public String getName() {
    return mName;
  }
  @Nullable
  public Double getPrice() {
    return mPrice;
  }
  @Nullable
  public String getCurrency() {
    return mCurrency;
  }
  @Nullable
  public Boolean getCheck() {
    return mCheck;
  }
  @Nullable
  public Integer getSeparatorVisibility() {
    return mSeparatorVisibility;
  }
  @NonNull
  public static LayoutCustomRadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static LayoutCustomRadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCustomRadioBinding>inflate(inflater, R.layout.layout_custom_radio, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutCustomRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static LayoutCustomRadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCustomRadioBinding>inflate(inflater, R.layout.layout_custom_radio, null, false, bindingComponent);
  }
  /**
   * Meant for the root view of layout_custom_radio that was inflated without this binding.
   */
  public static LayoutCustomRadioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static LayoutCustomRadioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutCustomRadioBinding)bind(bindingComponent, view, R.layout.layout_custom_radio);
  }
}
