/*
 * Concrete binding for the extras-category row. It writes the category title into the row's text
 * view. The other three strings are only stored in their fields, where the getters read them.
 * setCategoryTitle sets bit 0x1 and requests a rebind. executeBindings takes and clears the bits
 * under the lock and rewrites the title when bit 0x1 or the invalidation bit 0x10 is present.
 */
package com.dorrivik.lekste.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class LayoutExtrasCategoryBindingImpl extends LayoutExtrasCategoryBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The arrow takes slot 2. The root container (slot 0) and the title text (slot 1) come
        // from binding tags, so 3 slots are mapped.
        sViewsWithIds.put(R.id.arrow, 2);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    public LayoutExtrasCategoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutExtrasCategoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]//arrow
            , (android.widget.RelativeLayout) bindings[0]//container
            );
        // The container is the root view, so clearing its tag covers the root's binding tag.
        this.container.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 belongs to no variable and lies inside the 0x11 mask, so a full
                // invalidation rewrites the title even if it was never set.
                mDirtyFlags = 0x10L;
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
        // Returns true for any of the four known ids and false for any other id, without storing
        // anything in that case.
        boolean variableSet = true;
        if (BR.categoryTitle == variableId) {
            setCategoryTitle((String) variable);
        }
        else if (BR.choicesDone == variableId) {
            setChoicesDone((String) variable);
        }
        else if (BR.choicesText == variableId) {
            setChoicesText((String) variable);
        }
        else if (BR.categorySubTitle == variableId) {
            setCategorySubTitle((String) variable);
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
            // Only this setter sets a dirty bit and requests a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    @Override
    public void setChoicesDone(@Nullable String ChoicesDone) {
        this.mChoicesDone = ChoicesDone;
    }
    @Override
    public void setChoicesText(@Nullable String ChoicesText) {
        this.mChoicesText = ChoicesText;
    }
    @Override
    public void setCategorySubTitle(@Nullable String CategorySubTitle) {
        this.mCategorySubTitle = CategorySubTitle;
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
            // Copying and clearing the bits under the lock leaves any concurrent setter's bit
            // pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringVarCategoryTitleJavaLangStringCategoryTitle = mCategoryTitle;

        // For example, setCategoryTitle("Sauces") leaves the bits at 0x1; 0x1 & 0x11 is nonzero,
        // so the text view shows "Sauces". A null title is passed to setText as is.
        if ((dirtyFlags & 0x11L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, javaLangStringVarCategoryTitleJavaLangStringCategoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categoryTitle
        flag 4 (0x10L): null
    flag mapping end*/
}
