/*
 * Keeps the radio row's views in step with its six values through the same dirty-bit scheme as the
 * checkbox binding: setters set a bit and request a rebind, and executeBindings clears the mask
 * under the lock and updates only the views whose bits are set. The RadioButton itself stays
 * private; callers reach the row through radioContainer, which is found by id rather than by
 * binding tag. The bits for separator visibility (0x2) and check (0x4) are swapped relative to the
 * checkbox binding, so masks cannot be copied between the two classes.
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
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.util.Utils;

public class LayoutCustomRadioBindingImpl extends LayoutCustomRadioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // radio_container has an id, and this map tells mapBindings to store it in slot 4, after
        // the tagged views in slots 0 to 3.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radio_container, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RadioButton mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public LayoutCustomRadioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 the root LinearLayout, 1 the RadioButton, 2 the price TextView, 3 the
        // separator, 4 the radio container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutCustomRadioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tags on the tagged views; the RadioButton's tag is later set to the
        // caller's tag object in executeBindings.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.separator.setTag(null);
        // Records this binding on the root so bind or getBinding on that view returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even with no setter called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone passes every mask in executeBindings, so assigning it replaces any
                // pending bits without losing work.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare; a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.price == variableId) {
            setPrice((Double) variable);
        }
        else if (BR.separatorVisibility == variableId) {
            setSeparatorVisibility((Integer) variable);
        }
        else if (BR.check == variableId) {
            setCheck((Boolean) variable);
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
    public void setSeparatorVisibility(@Nullable Integer SeparatorVisibility) {
        this.mSeparatorVisibility = SeparatorVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.separatorVisibility);
        super.requestRebind();
    }
    @Override
    public void setCheck(@Nullable Boolean Check) {
        this.mCheck = Check;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.check);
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
            // Taking and clearing the mask in one locked step lets a setter called mid-pass
            // schedule a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double price = mPrice;
        java.lang.Integer separatorVisibility = mSeparatorVisibility;
        java.lang.Boolean check = mCheck;
        java.lang.String currency = mCurrency;
        java.lang.Object tag = mTag;
        java.lang.String name = mName;
        java.lang.String priceNotNullCurrencyString = null;
        boolean separatorVisibilityNull = false;
        int separatorVisibilityValue = 0;
        boolean checkBoolean = false;
        // Example: setPrice alone gives mask 0x1, and 0x1 & 0x49 is nonzero, so the label is
        // rebuilt from both price and currency.
        if ((dirtyFlags & 0x49L) != 0) {
                // read Utils.formatAmount(price, currency)
                priceNotNullCurrencyString = Utils.formatAmount(price, currency);
        }
        // 0x42 covers separator visibility or full invalidation.
        if ((dirtyFlags & 0x42L) != 0) {
                // read separatorVisibility == null
                separatorVisibilityNull = separatorVisibility == null;
            if((dirtyFlags & 0x42L) != 0) {
                if(separatorVisibilityNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // safeUnbox turns a null Boolean into false, leaving the radio button unchecked.
        if ((dirtyFlags & 0x44L) != 0) {
                // read safeUnbox(check)
                checkBoolean = safeUnbox(check);
        }
        // a null visibility leaves the separator at 0 (View.VISIBLE)
        if ((dirtyFlags & 0x42L) != 0 && !separatorVisibilityNull) {
                separatorVisibilityValue = separatorVisibility;
        }

        // The name goes on the RadioButton, not on the container.
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, name);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.mboundView1.setTag(tag);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // 0x44 here is check, the bit that in the checkbox binding means separator visibility.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, checkBoolean);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, priceNotNullCurrencyString);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // Example: setSeparatorVisibility(View.GONE) sets 0x2, passes 0x42 and hides the
            // separator.
            this.separator.setVisibility(separatorVisibilityValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): price
        flag 1 (0x2L): separatorVisibility
        flag 2 (0x4L): check
        flag 3 (0x8L): currency
        flag 4 (0x10L): tag
        flag 5 (0x20L): name
        flag 6 (0x40L): null
        flag 7 (0x80L): separatorVisibility != null
        flag 8 (0x100L): separatorVisibility == null
    flag mapping end*/
}
