/*
 * Base binding for layout_custom_checkbox. It exposes the CheckBox and separator views, holds six
 * bindable values (tag, name, currency, price, checked, separator visibility) and offers static
 * factories. The inflate overloads inflate the layout through DataBindingUtil, and bind wraps a
 * view already inflated from it; both hand back the subclass, whose setters mark a value dirty and
 * push it into the views on the next rebind. The getters return only the last value passed to a
 * setter, not what the user has since done on screen.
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
import android.widget.CheckBox;

import com.dorrivik.lekste.R;

public abstract class LayoutCustomCheckboxBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected Object mTag;
  /**
   * Each value is a boxed or nullable type, so callers may pass null;
   * LayoutCustomCheckboxBindingImpl decides what null means for each view.
   */
  @Bindable
  protected String mName;
  @Bindable
  protected String mCurrency;
  @Bindable
  protected Double mPrice;
  @Bindable
  protected Boolean mChecked;
  @Bindable
  protected Integer mSeparatorVisibility;

  // views
  @NonNull
  public final CheckBox checkbox;
  @NonNull
  public final View separator;

  /**
   * Receives views the subclass has already located; _localFieldCount is the number of observable
   * objects the binding watches.
   */
  protected LayoutCustomCheckboxBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.separator = separator;
  }

  /**
   * The setters are abstract so the subclass can pair each store with its dirty bit and a rebind
   * request.
   */
  public abstract void setTag(@Nullable Object Tag);
  public abstract void setName(@Nullable String Name);
  public abstract void setCurrency(@Nullable String Currency);
  public abstract void setPrice(@Nullable Double Price);
  public abstract void setChecked(@Nullable Boolean Checked);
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
  public String getCurrency() {
    return mCurrency;
  }
  @Nullable
  public Double getPrice() {
    return mPrice;
  }
  @Nullable
  public Boolean getChecked() {
    return mChecked;
  }
  @Nullable
  public Integer getSeparatorVisibility() {
    return mSeparatorVisibility;
  }
  @NonNull
  public static LayoutCustomCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static LayoutCustomCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCustomCheckboxBinding>inflate(inflater, R.layout.layout_custom_checkbox, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutCustomCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static LayoutCustomCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCustomCheckboxBinding>inflate(inflater, R.layout.layout_custom_checkbox, null, false, bindingComponent);
  }
  /**
   * Meant for the root view of layout_custom_checkbox that was inflated without this binding, for
   * example by a plain LayoutInflater call.
   */
  public static LayoutCustomCheckboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static LayoutCustomCheckboxBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutCustomCheckboxBinding)bind(bindingComponent, view, R.layout.layout_custom_checkbox);
  }
}
