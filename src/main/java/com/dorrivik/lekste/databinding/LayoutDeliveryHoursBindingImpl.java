/*
 * Binds one delivery-hours row. setContext and setDay each store their value, set their own bit in
 * mDirtyFlags, notify listeners and request a rebind. executeBindings later reads and clears the
 * bits under the object lock, turns the day into a name through Utils.getDayName and writes it
 * into the row's text view. The constructor maps the inflated views, clears their binding tags and
 * calls invalidateAll, so the first pass always writes the text. The hours container is handed to
 * the base class but is not bound here.
 */
package com.dorrivik.lekste.databinding;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class LayoutDeliveryHoursBindingImpl extends LayoutDeliveryHoursBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The hours view takes slot 2 of the bindings array. Slots 0 and 1 are the root and the
        // text view, which are found by their binding tags, so mapBindings is asked for 3 slots.
        sViewsWithIds.put(R.id.hours, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public LayoutDeliveryHoursBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutDeliveryHoursBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]//hours
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the binding tags keeps a later bind call from mapping these views again.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 belongs to no variable but lies inside the 0x7 mask, so a full
                // invalidation recomputes the day name even before either variable is set.
                mDirtyFlags = 0x4L;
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
        if (BR.context == variableId) {
            setContext((Context) variable);
        }
        else if (BR.day == variableId) {
            // A null Integer is accepted here; executeBindings later unboxes it to 0 through
            // safeUnbox.
            setDay((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(@Nullable Context Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }
    @Override
    public void setDay(@Nullable Integer Day) {
        this.mDay = Day;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.day);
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
        synchronized(this) {
            // Copying the bits and zeroing them under the lock means a setter that runs during
            // this pass leaves its bit for the next rebind instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dayJavaLangObjectNullDayInDayInt = null;
        android.content.Context context = mContext;
        java.lang.Integer day = mDay;

        if ((dirtyFlags & 0x7L) != 0) {
                    // For example, setDay(3) sets 0x2, so 0x2 & 0x7 is nonzero and
                    // getDayName(context, 3) supplies the text. If day is null, safeUnbox passes
                    // 0.
                    dayJavaLangObjectNullDayInDayInt = com.dorrivik.lekste.util.Utils.getDayName(context, android.databinding.ViewDataBinding.safeUnbox(day));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dayJavaLangObjectNullDayInDayInt);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): context
        flag 1 (0x2L): day
        flag 2 (0x4L): null
    flag mapping end*/
}
