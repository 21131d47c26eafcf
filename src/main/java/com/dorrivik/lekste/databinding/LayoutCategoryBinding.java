/*
 * Declares the typed handle for the layout_category layout. It holds two public view fields, the
 * subtitle text and a proxy for a view stub, and three bindable values: a title, a subtitle and an
 * optional text colour. Callers get an instance from the static inflate or bind methods, then push
 * values through the abstract setters. A subclass implements those setters to record the change
 * and schedule a rebind, while the getters only read back the stored fields.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.lekste.R;

public abstract class LayoutCategoryBinding extends ViewDataBinding {
  /**
   * Wraps the ViewStub so that the stubbed layout can be inflated later; until then the proxy
   * holds no inflated view.
   */
  @NonNull
  public final ViewStubProxy stub;

  @NonNull
  public final TextView subtitle;

  @Bindable
  protected String mCategoryTitle;

  @Bindable
  protected String mCategorySubTitle;

  /**
   * Boxed so that null can mean no colour was given; the subclass's binding pass decides what
   * colour null renders as.
   */
  @Bindable
  protected Integer mTextColor;

  protected LayoutCategoryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ViewStubProxy stub, TextView subtitle) {
    super(bindingComponent, root, localFieldCount);
    this.stub = stub;
    this.subtitle = subtitle;
  }

  @Nullable
  public String getCategoryTitle() {
    return mCategoryTitle;
  }

  @Nullable
  public String getCategorySubTitle() {
    return mCategorySubTitle;
  }

  @Nullable
  public Integer getTextColor() {
    return mTextColor;
  }

  public abstract void setCategoryTitle(@Nullable String categoryTitle);

  public abstract void setCategorySubTitle(@Nullable String categorySubTitle);

  public abstract void setTextColor(@Nullable Integer textColor);

  /**
   * Inflates layout_category under root with the default component; when attachToRoot is false,
   * root only supplies layout parameters.
   */
  @NonNull
  public static LayoutCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCategoryBinding>inflate(inflater, R.layout.layout_category, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and never attaches, so the caller must add the returned root view to a
   * hierarchy.
   */
  @NonNull
  public static LayoutCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCategoryBinding>inflate(inflater, R.layout.layout_category, null, false, bindingComponent);
  }

  public static LayoutCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds to a view already inflated from layout_category; the cast holds only if the view came
   * from that layout.
   */
  public static LayoutCategoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (LayoutCategoryBinding)bind(bindingComponent, view, R.layout.layout_category);
  }
}
