/*
 * Abstract binding for a single hours line. It holds one bindable string, the hours, and leaves
 * its setter to the subclass. It offers the usual inflate and bind entry points, all of which call
 * DataBindingUtil with R.layout.layout_hours and use the default component when none is passed.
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

public abstract class LayoutHoursBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected String mHours;

    /**
     * No child views are exposed; the layout's only bound view is its root.
     */
    protected LayoutHoursBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setHours(@Nullable String hours);

    /**
     * Returns whatever was last set, including null, which the implementation shows as the closed
     * label.
     */
    @Nullable
    public String getHours() {
        return mHours;
    }

    @NonNull
    public static LayoutHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, so a component set globally on DataBindingUtil applies
        // here too.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return DataBindingUtil.<LayoutHoursBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_hours, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutHoursBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutHoursBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // No parent is used and nothing is attached, so the caller adds the returned root view
        // itself.
        return DataBindingUtil.<LayoutHoursBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_hours, null, false, component);
    }
    public static LayoutHoursBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutHoursBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds an already inflated layout_hours view instead of inflating a new one.
        return (LayoutHoursBinding)bind(component, view, com.dorrivik.lekste.R.layout.layout_hours);
    }
}
