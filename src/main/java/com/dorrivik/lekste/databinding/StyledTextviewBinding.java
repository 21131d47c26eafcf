/*
 * Declares the abstract binding for the styled_textview layout, whose only variable is the name
 * string and which exposes no views by id. The inflate and bind overloads pass the layout's
 * resource id to DataBindingUtil or ViewDataBinding.bind, use the default binding component when
 * none is given, and cast the result; setName is left to the generated subclass.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for the styled_textview layout.
 */
public abstract class StyledTextviewBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected String mName;

    protected StyledTextviewBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The implementation stores the name, marks it dirty and schedules a rebind.
     */
    public abstract void setName(@Nullable String name);
    @Nullable
    public String getName() {
        return mName;
    }

    @NonNull
    public static StyledTextviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StyledTextviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated view is added to root; otherwise root only supplies
        // layout parameters.
        return (StyledTextviewBinding)android.databinding.DataBindingUtil.inflate(inflater, com.dorrivik.lekste.R.layout.styled_textview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static StyledTextviewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StyledTextviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false.
        return (StyledTextviewBinding)android.databinding.DataBindingUtil.inflate(inflater, com.dorrivik.lekste.R.layout.styled_textview, null, false, bindingComponent);
    }
    public static StyledTextviewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static StyledTextviewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from this layout in its binding.
        return (StyledTextviewBinding)bind(bindingComponent, view, com.dorrivik.lekste.R.layout.styled_textview);
    }
}
