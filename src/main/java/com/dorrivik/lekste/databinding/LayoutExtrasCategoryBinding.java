/*
 * Abstract binding for the extras-category row. It exposes the arrow image and the container
 * layout and keeps four bindable strings: title, subtitle, choices text and choices done. The
 * subclass must implement their setters. Every inflate and bind entry point ends in
 * DataBindingUtil with R.layout.layout_extras_category and uses the default component when the
 * caller gives none.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class LayoutExtrasCategoryBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView arrow;
    @NonNull
    public final RelativeLayout container;

    // variables
    @Bindable
    protected String mCategoryTitle;
    @Bindable
    protected String mCategorySubTitle;
    /**
     * Each getter returns only what was last stored, and stays null until its setter is called.
     */
    @Bindable
    protected String mChoicesText;
    @Bindable
    protected String mChoicesDone;

    /**
     * The only views passed up are the arrow and the container; the title text view stays private
     * to the implementation.
     */
    protected LayoutExtrasCategoryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView arrow, RelativeLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.arrow = arrow;
        this.container = container;
    }
    public abstract void setCategoryTitle(@Nullable String categoryTitle);

    public abstract void setChoicesDone(@Nullable String choicesDone);

    public abstract void setChoicesText(@Nullable String choicesText);

    public abstract void setCategorySubTitle(@Nullable String categorySubTitle);

    @Nullable
    public String getCategoryTitle() {
        return mCategoryTitle;
    }

    @Nullable
    public String getCategorySubTitle() {
        return mCategorySubTitle;
    }

    @Nullable
    public String getChoicesText() {
        return mChoicesText;
    }

    @Nullable
    public String getChoicesDone() {
        return mChoicesDone;
    }

    @NonNull
    public static LayoutExtrasCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil.getDefaultComponent(), so a component set globally applies to this
        // overload too.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExtrasCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // A non-null parent supplies layout params for the root even when attachToRoot is false.
        return DataBindingUtil.<LayoutExtrasCategoryBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_extras_category, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutExtrasCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutExtrasCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates without a parent or attaching, so the caller places the returned root view
        // itself.
        return DataBindingUtil.<LayoutExtrasCategoryBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_extras_category, null, false, component);
    }
    public static LayoutExtrasCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutExtrasCategoryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view that is already inflated from layout_extras_category instead of inflating a
        // new one.
        return (LayoutExtrasCategoryBinding)bind(component, view, com.dorrivik.lekste.R.layout.layout_extras_category);
    }
}
