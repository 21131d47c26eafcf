/*
 * Declares the typed handle for the layout_category_single layout: a counter container, a
 * CustomRadioGroup container and a title view, with the title as the only bindable value. The
 * static inflate and bind overloads resolve layout_category_single with the default component
 * unless one is given. A subclass implements setCategoryTitle to store the title and schedule the
 * rebind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.CustomRadioGroup;

public abstract class LayoutCategorySingleBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout choicesCountContainer;

  /**
   * Typed as CustomRadioGroup, but the binding writes nothing into it; only the title is bound.
   */
  @NonNull
  public final CustomRadioGroup container;

  @NonNull
  public final TextView title;

  @Bindable
  protected String mCategoryTitle;

  protected LayoutCategorySingleBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, RelativeLayout choicesCountContainer, CustomRadioGroup container,
      TextView title) {
    super(bindingComponent, root, localFieldCount);
    this.choicesCountContainer = choicesCountContainer;
    this.container = container;
    this.title = title;
  }

  @Nullable
  public String getCategoryTitle() {
    return mCategoryTitle;
  }

  public abstract void setCategoryTitle(@Nullable String categoryTitle);

  /**
   * Inflates under root with the default component; attachToRoot decides whether the new view is
   * added to root.
   */
  @NonNull
  public static LayoutCategorySingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCategorySingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCategorySingleBinding>inflate(inflater, R.layout.layout_category_single, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutCategorySingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller places the returned root.
   */
  @NonNull
  public static LayoutCategorySingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCategorySingleBinding>inflate(inflater, R.layout.layout_category_single, null, false, bindingComponent);
  }

  public static LayoutCategorySingleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns the binding for a view inflated from layout_category_single, cast to this type.
   */
  public static LayoutCategorySingleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (LayoutCategorySingleBinding)bind(bindingComponent, view, R.layout.layout_category_single);
  }
}
