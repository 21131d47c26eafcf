/*
 * Concrete binding for the extra-product row. It writes the category title into an untagged text
 * view and writes the quantity label followed by the count into quantityView. Each setter stores
 * its value, sets its own dirty bit, notifies listeners and requests a rebind. executeBindings
 * reads and clears the bits under the lock and updates only the views whose inputs changed. The
 * constructor's invalidateAll makes sure both texts are written on the first pass.
 */
package com.dorrivik.lekste.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class LayoutExtraProductBindingImpl extends LayoutExtraProductBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The image takes slot 3. Slots 0 to 2 are the root, the title text and quantityView,
        // which are found by their binding tags, so 4 slots are mapped.
        sViewsWithIds.put(R.id.image, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public LayoutExtraProductBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutExtraProductBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]//image
            , (android.widget.TextView) bindings[2]//quantityView
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // quantityView also carries a binding tag, so it is cleared like the private views.
        this.quantityView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 belongs to no variable but falls inside both masks, 0x5 and 0x6, so a
                // full invalidation rewrites both text views.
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
        if (BR.categoryTitle == variableId) {
            setCategoryTitle((String) variable);
        }
        else if (BR.quantity == variableId) {
            // The value is unboxed into setQuantity's int parameter, so it must be a non-null
            // Integer.
            setQuantity((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategoryTitle(@Nullable String CategoryTitle) {
        this.mCategoryTitle = CategoryTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    @Override
    public void setQuantity(int Quantity) {
        this.mQuantity = Quantity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.quantity);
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
            // Taking and clearing the bits under the lock keeps a concurrent setter's bit pending
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringVarCategoryTitle = mCategoryTitle;
        int quantity = mQuantity;
        java.lang.String javaLangStringVarQuantityViewAndJavaLangStringQuantityAndQuantity = null;

        // For example, after setQuantity(2) only 0x2 is set. Because 0x2 & 0x6 is nonzero, the
        // label becomes the quantity string, a space and "2". Because 0x2 & 0x5 is zero, the title
        // view is left untouched.
        if ((dirtyFlags & 0x6L) != 0) {
                    // read quantityView.getResources().getString(R.string.quantity) + " " + quantity
                    javaLangStringVarQuantityViewAndJavaLangStringQuantityAndQuantity = quantityView.getResources().getString(com.dorrivik.lekste.R.string.quantity) + " " + quantity;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, javaLangStringVarCategoryTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.quantityView, javaLangStringVarQuantityViewAndJavaLangStringQuantityAndQuantity);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categoryTitle
        flag 1 (0x2L): quantity
        flag 2 (0x4L): null
    flag mapping end*/
}
