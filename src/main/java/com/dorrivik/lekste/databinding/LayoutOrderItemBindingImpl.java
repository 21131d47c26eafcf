/*
 * Binds one order item to a row of three text views: the product's full name, its formatted total
 * and its description. Setters store a variable, set a bit in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and rewrites only the views whose inputs
 * changed. Bit 0x1 is the order item, 0x4 the currency and 0x8 the invalidate-all bit, so mask 0x9
 * covers name and description while mask 0xd also covers the total.
 */
package com.dorrivik.lekste.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.util.Utils;

/**
 * Implementation of LayoutOrderItemBinding
 */
public class LayoutOrderItemBindingImpl extends LayoutOrderItemBinding  {

    /**
     * Both tables are null because nothing is included and no view is found by id alone;
     * mapBindings finds all four views by their binding tags.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;

    public LayoutOrderItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the array the private constructor reads: slot 0 is the root layout
        // and slots 1 to 3 are the text views.
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutOrderItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable object is watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Records this binding on the root view so the root can be mapped back to it.
        setRootTag(root);
        // Schedules the first pass, so all three views are filled before any setter is called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by 0x8, which lies in
                // both masks 0x9 and 0xd and so refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell the variable was not taken.
        if (BR.orderItem == variableId) {
            setOrderItem((com.dorrivik.lekste.domain.OrderItem) variable);
        }
        else if (BR.separatorVisibility == variableId) {
            setSeparatorVisibility((Boolean) variable);
        }
        else if (BR.currency == variableId) {
            setCurrency((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrderItem(@Nullable com.dorrivik.lekste.domain.OrderItem OrderItem) {
        this.mOrderItem = OrderItem;
        synchronized(this) {
            // Bit 0x1 lies in both masks, so a new order item refreshes all three views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orderItem);
        super.requestRebind();
    }
    public void setSeparatorVisibility(@Nullable Boolean separatorVisibility) {
        // Only stores the value: it sets no dirty bit and requests no rebind, and executeBindings
        // does not read it.
        this.mSeparatorVisibility = separatorVisibility;
    }
    public void setCurrency(@Nullable String currency) {
        this.mCurrency = currency;
        synchronized(this) {
            // Bit 0x4 lies only in mask 0xd, so a currency change reformats the total but leaves
            // name and description untouched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.currency);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setter running during the pass sets
        // bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ////////////////////
        // variable values
        ////////////////////
        // orderItem
        com.dorrivik.lekste.domain.OrderItem orderItem = mOrderItem;
        // currency
        java.lang.String currency = mCurrency;
        // orderItem.productDescription
        java.lang.String orderItemProductDescription = null;
        // Utils.formatAmount(orderItem.total, currency)
        java.lang.String UtilsFormatAmountOrderItemTotalCurrency = null;
        // orderItem.fullProductName
        java.lang.String orderItemFullProductName = null;

        // Example: after only setCurrency, dirtyFlags is 0x4; 0x4 & 0xd is nonzero so the total is
        // recomputed, but 0x4 & 0x9 is zero, so name and description are not read.
        if ((dirtyFlags & 0xdL) != 0) {

                if ((dirtyFlags & 0x9L) != 0 && orderItem != null) {
                    // read orderItem.fullProductName
                    orderItemFullProductName = orderItem.getFullProductName();
                    // read orderItem.productDescription
                    orderItemProductDescription = orderItem.getProductDescription();
                }

                // read Utils.formatAmount(orderItem.total, currency)
                UtilsFormatAmountOrderItemTotalCurrency = Utils.formatAmount(orderItem != null ? orderItem.getTotal() : null, currency);
        }
        // When the order item is null but bit 0x1 is set, both views receive null text.
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, orderItemFullProductName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, orderItemProductDescription);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, UtilsFormatAmountOrderItemTotalCurrency);
        }
    }
}
