/*
 * Abstract binding for an order-item row. It holds three bindable values: the OrderItem, a Boolean
 * for separator visibility and a currency string. The subclass implements their setters, and the
 * getters return what was last stored. Every static inflate and bind method calls DataBindingUtil
 * with R.layout.layout_order_item and falls back to the default component when none is given.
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

import com.dorrivik.lekste.domain.OrderItem;

public abstract class LayoutOrderItemBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected OrderItem mOrderItem;
    /**
     * The visibility is a boxed Boolean, so it can be null as well as true or false.
     */
    @Bindable
    protected Boolean mSeparatorVisibility;
    @Bindable
    protected String mCurrency;

    /**
     * No child views are passed up, so callers reach the layout only through getRoot.
     */
    protected LayoutOrderItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setOrderItem(@Nullable OrderItem orderItem);

    public abstract void setSeparatorVisibility(@Nullable Boolean separatorVisibility);

    public abstract void setCurrency(@Nullable String currency);

    @Nullable
    public OrderItem getOrderItem() {
        return mOrderItem;
    }

    @Nullable
    public Boolean getSeparatorVisibility() {
        return mSeparatorVisibility;
    }

    @Nullable
    public String getCurrency() {
        return mCurrency;
    }

    @NonNull
    public static LayoutOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil.getDefaultComponent(), so a component set globally applies to
        // this overload as well.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // A non-null parent supplies layout params for the root even when attachToRoot is false.
        return DataBindingUtil.<LayoutOrderItemBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_order_item, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view.
        return DataBindingUtil.<LayoutOrderItemBinding>inflate(inflater, com.dorrivik.lekste.R.layout.layout_order_item, null, false, component);
    }
    public static LayoutOrderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutOrderItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Binds a view already inflated from layout_order_item instead of inflating a new one.
        return (LayoutOrderItemBinding)bind(component, view, com.dorrivik.lekste.R.layout.layout_order_item);
    }
}
