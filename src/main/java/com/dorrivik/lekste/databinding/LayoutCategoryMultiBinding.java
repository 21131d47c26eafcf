/*
 * Declares the typed handle for the layout_category_multi layout. It holds three public views, a
 * counter container, a container and a title, and three bindable values: the title and two counts.
 * Instances come from the static inflate and bind methods, which all resolve layout_category_multi
 * with either the default or a given component. A subclass implements the abstract setters and
 * turns the two counts into text; the getters return only what was last set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.lekste.R;

public abstract class LayoutCategoryMultiBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout choicesCountContainer;

  /**
   * No bindable value in this binding writes to this container; its contents are left to other
   * code.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  @Bindable
  protected String mCategoryTitle;

  /**
   * Boxed counts: null is accepted and is passed as it is into the subclass's formatted text.
   */
  @Bindable
  protected Integer mChoicesAvailable;

  @Bindable
  protected Integer mChoicesDone;

  protected LayoutCategoryMultiBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, RelativeLayout choicesCountContainer, LinearLayout container,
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

  @Nullable
  public Integer getChoicesAvailable() {
    return mChoicesAvailable;
  }

  @Nullable
  public Integer getChoicesDone() {
    return mChoicesDone;
  }

  public abstract void setCategoryTitle(@Nullable String categoryTitle);

  public abstract void setChoicesAvailable(@Nullable Integer choicesAvailable);

  public abstract void setChoicesDone(@Nullable Integer choicesDone);

  /**
   * Inflates under root using the default component; the four-argument overload does the work.
   */
  @NonNull
  public static LayoutCategoryMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCategoryMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCategoryMultiBinding>inflate(inflater, R.layout.layout_category_multi, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutCategoryMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached with no parent, so the caller must add the returned root.
   */
  @NonNull
  public static LayoutCategoryMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutCategoryMultiBinding>inflate(inflater, R.layout.layout_category_multi, null, false, bindingComponent);
  }

  public static LayoutCategoryMultiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding found for layout_category_multi; the view must have been inflated from that
   * layout.
   */
  public static LayoutCategoryMultiBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (LayoutCategoryMultiBinding)bind(bindingComponent, view, R.layout.layout_category_multi);
  }
}
