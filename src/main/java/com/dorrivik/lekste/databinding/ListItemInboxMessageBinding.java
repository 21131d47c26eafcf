/*
 * Declares the abstract binding for the list_item_inbox_message layout. It holds the five views
 * the layout exposes by id and the bound Notification, and leaves setNotification to the generated
 * subclass. The inflate and bind overloads all pass this layout's resource id to DataBindingUtil
 * or ViewDataBinding.bind, use the default binding component when none is given, and cast the
 * result to this type.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.domain.Notification;

/**
 * Binding for the list_item_inbox_message layout.
 */
public abstract class ListItemInboxMessageBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final android.support.constraint.Barrier newBarrier;
    @NonNull
    public final android.widget.TextView newLabel;
    @NonNull
    public final android.widget.TextView notificationText;
    @NonNull
    public final android.widget.TextView notificationTimestamp;
    // variables
    @Bindable
    protected Notification mNotification;

    /**
     * The views arrive already resolved from the subclass's mapped bindings array; this
     * constructor only keeps them.
     */
    protected ListItemInboxMessageBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkBox, android.support.constraint.Barrier newBarrier, android.widget.TextView newLabel, android.widget.TextView notificationText, android.widget.TextView notificationTimestamp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.newBarrier = newBarrier;
        this.newLabel = newLabel;
        this.notificationText = notificationText;
        this.notificationTimestamp = notificationTimestamp;
    }
    /**
     * The implementation stores the value, marks it dirty and schedules a rebind.
     */
    public abstract void setNotification(@Nullable Notification notification);
    @Nullable
    public Notification getNotification() {
        return mNotification;
    }

    @NonNull
    public static ListItemInboxMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemInboxMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated row is added to root; otherwise root only supplies
        // layout parameters.
        return (ListItemInboxMessageBinding)android.databinding.DataBindingUtil.inflate(inflater, com.dorrivik.lekste.R.layout.list_item_inbox_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListItemInboxMessageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListItemInboxMessageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false.
        return (ListItemInboxMessageBinding)android.databinding.DataBindingUtil.inflate(inflater, com.dorrivik.lekste.R.layout.list_item_inbox_message, null, false, bindingComponent);
    }
    public static ListItemInboxMessageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListItemInboxMessageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from this layout in its binding.
        return (ListItemInboxMessageBinding)bind(bindingComponent, view, com.dorrivik.lekste.R.layout.list_item_inbox_message);
    }
}
