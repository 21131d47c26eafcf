/*
 * Binds one basket item row. mapBindings fills twelve slots: the root, three text views, the
 * quantity view, the separator and the six id'd views. executeBindings then writes the name, the
 * formatted price total, the version name with its visibility, the quantity and the separator
 * visibility into those views. Each setter that feeds a view stores its value, ORs its bit into
 * mDirtyFlags under the instance lock and requests a rebind. executeBindings takes and clears
 * those bits, then recomputes and writes only the outputs whose bits are set. price.total is
 * observable field 0, so a change to it sets bit 0x1 and, because onFieldChange returns true,
 * leads to a rebind. Owner and comment are stored but feed no view.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.ObservableDouble;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.fragment.BasketFragment;
import com.dorrivik.lekste.util.Utils;

import org.apache.commons.lang3.StringUtils;

public class LayoutBasketItemBindingImpl extends LayoutBasketItemBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 6 to 11 hold the id'd views. Slots 0 to 5 are the views the layout binds
        // expressions to without listing them here, so the array needs 12 slots.
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.view_mode, 7);
        sViewsWithIds.put(R.id.edit_mode, 8);
        sViewsWithIds.put(R.id.edit_belongs_to, 9);
        sViewsWithIds.put(R.id.remove_from_basket, 10);
        sViewsWithIds.put(R.id.unavailable, 11);
    }
    /**
     * Every bit set, so hasPendingBindings is true even before invalidateAll narrows the value to
     * 0x200.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public LayoutBasketItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutBasketItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field: slot 0 is price.total, which executeBindings registers.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.dorrivik.lekste.widget.QuantityView) bindings[4]
            , (android.widget.ImageButton) bindings[10]
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageButton) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // The quantity view and separator receive bound values too, so their tags are cleared like
        // those of the text views.
        this.quantityView.setTag(null);
        this.separator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of every mask executeBindings tests (0x20b, 0x204, 0x220, 0x300
                // and 0x240), so a full invalidation recomputes and writes every bound view.
                mDirtyFlags = 0x200L;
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
        boolean variableSet = true;
        // An id that matches none of the BR constants stores nothing and returns false. A value of
        // the wrong type makes its cast throw ClassCastException.
        if (BR.price == variableId) {
            setPrice((BasketFragment.ObservablePrice) variable);
        }
        else if (BR.separatorVisibility == variableId) {
            setSeparatorVisibility((Integer) variable);
        }
        else if (BR.currency == variableId) {
            setCurrency((String) variable);
        }
        else if (BR.owner == variableId) {
            setOwner((String) variable);
        }
        else if (BR.quantity == variableId) {
            setQuantity((Integer) variable);
        }
        else if (BR.name == variableId) {
            setName((String) variable);
        }
        else if (BR.comment == variableId) {
            setComment((String) variable);
        }
        else if (BR.versionName == variableId) {
            setVersionName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPrice(@Nullable BasketFragment.ObservablePrice Price) {
        this.mPrice = Price;
        synchronized(this) {
            // Bit 0x2 is in the 0x20b mask, so a new price recomputes the price text and moves the
            // listener to the new price's total.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.price);
        super.requestRebind();
    }
    @Override
    public void setSeparatorVisibility(@Nullable Integer SeparatorVisibility) {
        this.mSeparatorVisibility = SeparatorVisibility;
        synchronized(this) {
            // Bit 0x4 drives the separator's visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.separatorVisibility);
        super.requestRebind();
    }
    @Override
    public void setCurrency(@Nullable String Currency) {
        this.mCurrency = Currency;
        synchronized(this) {
            // Currency shares the 0x20b mask with price, because the formatted amount uses both.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.currency);
        super.requestRebind();
    }
    @Override
    public void setOwner(@Nullable String Owner) {
        // Only stored: no dirty bit, no notification and no rebind. No expression in
        // executeBindings reads it.
        this.mOwner = Owner;
    }
    @Override
    public void setQuantity(@Nullable Integer Quantity) {
        this.mQuantity = Quantity;
        synchronized(this) {
            // Bit 0x20 drives the quantity view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.quantity);
        super.requestRebind();
    }
    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            // Bit 0x40 drives the name text in mboundView1.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }
    @Override
    public void setComment(@Nullable String Comment) {
        // Like owner, comment is only stored and bound to no view.
        this.mComment = Comment;
    }
    @Override
    public void setVersionName(@Nullable String VersionName) {
        this.mVersionName = VersionName;
        synchronized(this) {
            // Bit 0x100 drives both the text and the visibility of mboundView3.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.versionName);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, price.total, is observed. Returning true tells the base class the
        // change matters, so a rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangePriceTotal((ObservableDouble) object, fieldId);
        }
        return false;
    }
    private boolean onChangePriceTotal(ObservableDouble PriceTotal, int fieldId) {
        switch (fieldId) {
                // Field id 0 is the whole-value change that ObservableDouble reports when set is
                // called.
                case 0: {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A setter or field change during the pass then
            // sets fresh bits and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the same value is used throughout this pass.
        BasketFragment.ObservablePrice price = mPrice;
        java.lang.Integer separatorVisibility = mSeparatorVisibility;
        java.lang.String currency = mCurrency;
        java.lang.Integer quantity = mQuantity;
        java.lang.String name = mName;
        java.lang.String versionName = mVersionName;
        java.lang.String priceTotalPriceDisplayText = null;
        double priceTotalGet = 0.0;
        boolean separatorVisibilityNull = false;
        ObservableDouble priceTotal = null;
        int separatorVisibilityValue = 0;
        int quantityValue = 0;
        int versionNameVisibility = 0;
        boolean versionNameNotEmpty = false;

        // Runs when price, currency, price.total or a full invalidation is pending.
        if ((dirtyFlags & 0x20bL) != 0) {


            if (price != null) {
                // read price.total
                priceTotal = price.total;
            }

            // Called even when priceTotal is null, which drops the registration on any earlier
            // total, so a replaced price no longer triggers rebinds.
            updateRegistration(0, priceTotal);


            // A null price or null total leaves the amount at 0.0, so the text becomes
            // formatAmount(0.0, currency). A total of 12.5 gives formatAmount(12.5, currency).
            if (priceTotal != null) {
                // read price.total.get()
                priceTotalGet = priceTotal.get();
            }


            // read Utils.formatAmount(price.total.get(), currency)
            priceTotalPriceDisplayText = Utils.formatAmount(priceTotalGet, currency);
        }

        // A null separator visibility becomes 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x204L) != 0) {
            // read (separatorVisibility) == (null)
            separatorVisibilityNull = (separatorVisibility) == (null);
            if((dirtyFlags & 0x204L) != 0) {
                if(separatorVisibilityNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // read (separatorVisibility) == (null) ? 0 : separatorVisibility
            separatorVisibilityValue = ((separatorVisibilityNull) ? (0) : (separatorVisibility));
        }

        if ((dirtyFlags & 0x220L) != 0) {
            // safeUnbox turns a null quantity into 0 instead of throwing.
            quantityValue = ViewDataBinding.safeUnbox(quantity);
        }

        if ((dirtyFlags & 0x300L) != 0) {
            // read !StringUtils.isEmpty(versionName)
            versionNameNotEmpty = !StringUtils.isEmpty(versionName);
            if((dirtyFlags & 0x300L) != 0) {
                if(versionNameNotEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


            // read StringUtils.isEmpty(versionName) ? View.GONE : View.VISIBLE
            versionNameVisibility = ((versionNameNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The views are written only after every value is computed. Each write uses the same mask
        // as its computation, so views with no changed inputs are left alone.
        if ((dirtyFlags & 0x240L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, name);
        }
        if ((dirtyFlags & 0x20bL) != 0) {

            // mboundView2 shows the formatted total, for example the result of formatAmount(12.5,
            // currency).
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, priceTotalPriceDisplayText);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, versionName);
            // The text is written before the visibility, and it is written even when the view ends
            // up GONE.
            this.mboundView3.setVisibility(versionNameVisibility);
        }
        if ((dirtyFlags & 0x220L) != 0) {

            // A null quantity reaches the view as 0.
            this.quantityView.setQuantity(quantityValue);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            // A null separator visibility reaches the view as 0, so the separator shows.
            this.separator.setVisibility(separatorVisibilityValue);
        }
    }
}
