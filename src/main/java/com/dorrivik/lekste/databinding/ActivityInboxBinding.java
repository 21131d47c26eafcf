/*
 * Holds typed references to the inbox layout's views and its two bindable values, the checked
 * count and the empty flag, with static factories that inflate or bind that layout and return its
 * concrete binding. The values change only through the abstract setters, which the implementation
 * uses to mark which views need rebinding.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorrivik.lekste.R;

public abstract class ActivityInboxBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final CardView bottomBar;
    @NonNull
    public final Button checkAll;
    @NonNull
    public final ImageButton delete;
    @NonNull
    public final FrameLayout listFragment;
    @NonNull
    public final TextView selectedCount;
    @NonNull
    public final Button uncheckAll;
    /**
     * Read back through getCheckedCount.
     */
    @Bindable
    protected int mCheckedCount;
    /**
     * Read back through getShowEmpty.
     */
    @Bindable
    protected boolean mShowEmpty;

    /**
     * localFieldCount tells the base class how many observable fields to track; each view argument
     * is stored once in a final field.
     */
    protected ActivityInboxBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   AppBarLayout appbar, CardView bottomBar, Button checkAll, ImageButton delete, FrameLayout listFragment,
                                   TextView selectedCount, Button uncheckAll) {
        super(bindingComponent, root, localFieldCount);
        this.appbar = appbar;
        this.bottomBar = bottomBar;
        this.checkAll = checkAll;
        this.delete = delete;
        this.listFragment = listFragment;
        this.selectedCount = selectedCount;
        this.uncheckAll = uncheckAll;
    }

    /**
     * Uses the default binding component; attachToRoot decides whether the inflated view is added
     * to root.
     */
    @NonNull
    public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil returns the binding generated for
        // R.layout.activity_inbox.
        return (ActivityInboxBinding) DataBindingUtil.inflate(inflater, R.layout.activity_inbox, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, so the caller places the root view.
        return (ActivityInboxBinding) DataBindingUtil.inflate(inflater, R.layout.activity_inbox, null, false,
                bindingComponent);
    }

    /**
     * Wraps a view that already shows the inbox layout instead of inflating a new one.
     */
    public static ActivityInboxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityInboxBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityInboxBinding) bind(bindingComponent, view, R.layout.activity_inbox);
    }

    /**
     * Implementations store the value and schedule a rebind so the views refresh.
     */
    public abstract void setShowEmpty(boolean showEmpty);

    public abstract void setCheckedCount(int checkedCount);

    public int getCheckedCount() {
        return mCheckedCount;
    }

    public boolean getShowEmpty() {
        return mShowEmpty;
    }
}
