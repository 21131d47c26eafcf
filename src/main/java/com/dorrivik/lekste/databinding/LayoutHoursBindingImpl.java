/*
 * Concrete binding for a single hours line. The root is itself the text view. It shows the hours
 * string when one is set, and the label_closed resource string when the hours are null. setHours
 * sets bit 0x1 and requests a rebind. executeBindings takes and clears the bits under the lock and
 * recomputes the text when bit 0x1 or the invalidation bit 0x2 is present.
 */
package com.dorrivik.lekste.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;

public class LayoutHoursBindingImpl extends LayoutHoursBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no extra view ids, so only the root text view, found by its binding tag, fills the
     * single mapped slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView0;

    public LayoutHoursBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayoutHoursBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 belongs to no variable but is inside the 0x3 mask, so a full
                // invalidation writes the text even before setHours is called.
                mDirtyFlags = 0x2L;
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
        if (BR.hours == variableId) {
            setHours((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHours(@Nullable String Hours) {
        this.mHours = Hours;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hours);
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
            dirtyFlags = mDirtyFlags;
            // Clearing the field under the lock lets a setter that runs during this pass keep its
            // bit for the next rebind.
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringVarHoursJavaLangObjectNullHours = mHours;
        java.lang.String javaLangStringVarHoursMboundView0ResourcesJavaLangStringLabelClosed = null;
        boolean javaLangObjectNullAndNullCheck = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // read hours != null
                javaLangObjectNullAndNullCheck = javaLangStringVarHoursJavaLangObjectNullHours != null;
                if((dirtyFlags & 0x3L) != 0) {
                    if(javaLangObjectNullAndNullCheck) {
                            // These branch bits go only into the local copy, after mDirtyFlags has
                            // already been cleared, so they do not leave bindings pending.
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                    // read (hours != null) ? hours : mboundView0.getResources().getString(R.string.label_closed)
                    javaLangStringVarHoursMboundView0ResourcesJavaLangStringLabelClosed = javaLangObjectNullAndNullCheck ? javaLangStringVarHoursJavaLangObjectNullHours : mboundView0.getResources().getString(com.dorrivik.lekste.R.string.label_closed);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, javaLangStringVarHoursMboundView0ResourcesJavaLangStringLabelClosed);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hours
        flag 1 (0x2L): null
    flag mapping end*/
}
