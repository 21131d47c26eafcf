/*
 * Keeps the checkbox row's views in step with its six values using a bitmask of pending changes.
 * Each setter stores its value, ORs in that value's bit and asks for a rebind; executeBindings
 * later takes and clears the whole mask at once and updates only the views whose inputs carry a
 * set bit. Bit 0x40 is part of every view's test, so invalidateAll, which sets just that bit,
 * repaints everything. mDirtyFlags is shared between setters on any thread and the rebind pass, so
 * each later read and write of it is under the instance lock.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.util.Utils;

public class LayoutCustomCheckboxBindingImpl extends LayoutCustomCheckboxBinding {

    /**
     * No included layouts and no views located by id; mapBindings finds all four views through
     * their binding tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public LayoutCustomCheckboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: 0 the root LinearLayout, 1 the CheckBox, 2 the
        // price TextView, 3 the separator.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutCustomCheckboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.view.View) bindings[3]
            );
        // Clears the lookup tag each located view carried; this matters because executeBindings
        // later writes the caller's tag object onto the checkbox.
        this.checkbox.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.separator.setTag(null);
        // Records this binding on the root so bind or getBinding on that view returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty so the first rebind fills every view even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 alone already passes every mask in
                // executeBindings, so any individual bits still pending add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run with no setter called since.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so a caller holding only a ViewDataBinding can tell that this
        // layout lacks that variable; a value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (BR.price == variableId) {
            setPrice((Double) variable);
        }
        else if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        }
        else if (BR.separatorVisibility == variableId) {
            setSeparatorVisibility((Integer) variable);
        }
        else if (BR.currency == variableId) {
            setCurrency((String) variable);
        }
        else if (BR.tag == variableId) {
            setTag(variable);
        }
        else if (BR.name == variableId) {
            setName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPrice(@Nullable Double Price) {
        this.mPrice = Price;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.price);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }
    @Override
    public void setSeparatorVisibility(@Nullable Integer SeparatorVisibility) {
        this.mSeparatorVisibility = SeparatorVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.separatorVisibility);
        super.requestRebind();
    }
    @Override
    public void setCurrency(@Nullable String Currency) {
        this.mCurrency = Currency;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.currency);
        super.requestRebind();
    }
    @Override
    public void setTag(@Nullable Object Tag) {
        this.mTag = Tag;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.tag);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter called during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double price = mPrice;
        java.lang.Boolean checked = mChecked;
        java.lang.Integer separatorVisibility = mSeparatorVisibility;
        java.lang.String currency = mCurrency;
        java.lang.Object tag = mTag;
        java.lang.String name = mName;
        java.lang.String priceNotNullCurrencyString = null;
        boolean checkedBoolean = false;
        boolean separatorVisibilityNull = false;
        int separatorVisibilityValue = 0;

        // 0x49 covers price, currency or a full invalidation, since the label depends on both.
        // Example: after only setCurrency the mask is 0x8; 0x8 & 0x49 is nonzero, so the label is
        // reformatted, while 0x8 & 0x60 is zero, so the checkbox text is left alone.
        if ((dirtyFlags & 0x49L) != 0) {
                // read Utils.formatAmount(price, currency)
                priceNotNullCurrencyString = Utils.formatAmount(price, currency);
        }
        // safeUnbox turns a null Boolean into false, so a null checked value unticks the box.
        if ((dirtyFlags & 0x42L) != 0) {
                // read safeUnbox(checked)
                checkedBoolean = safeUnbox(checked);
        }

        if ((dirtyFlags & 0x44L) != 0) {
                // read separatorVisibility == null
                separatorVisibilityNull = separatorVisibility == null;
            if((dirtyFlags & 0x44L) != 0) {
                if(separatorVisibilityNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // a null visibility leaves the separator at 0 (View.VISIBLE)
        if ((dirtyFlags & 0x44L) != 0 && !separatorVisibilityNull) {
                separatorVisibilityValue = separatorVisibility;
        }

        // Each view update tests the bits of its inputs plus 0x40: 0x60 for name, 0x50 for tag,
        // 0x42 for checked, 0x44 for separator visibility.
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.checkbox, name);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.checkbox.setTag(tag);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, checkedBoolean);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, priceNotNullCurrencyString);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // Example: setSeparatorVisibility(View.GONE) sets 0x4, passes 0x44 and hides the
            // separator.
            this.separator.setVisibility(separatorVisibilityValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): price
        flag 1 (0x2L): checked
        flag 2 (0x4L): separatorVisibility
        flag 3 (0x8L): currency
        flag 4 (0x10L): tag
        flag 5 (0x20L): name
        flag 6 (0x40L): null
        flag 7 (0x80L): separatorVisibility != null
        flag 8 (0x100L): separatorVisibility == null
    flag mapping end*/
}
