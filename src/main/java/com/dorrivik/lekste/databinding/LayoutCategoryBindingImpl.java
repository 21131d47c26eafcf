/*
 * Implements the category header binding. Each setter stores its value, sets one bit in
 * mDirtyFlags and asks for a rebind; executeBindings later copies and clears those bits under the
 * lock and writes only the views whose bits are set. Bits 0x1, 0x2 and 0x4 track the title, text
 * colour and subtitle, and 0x8 stands for a full refresh, so every view mask in executeBindings
 * includes 0x8. The constructor maps the inflated views into an array, clears their tags and calls
 * invalidateAll, so the first pass writes every view. After the writes, any binding of an inflated
 * stub layout has its pending bindings run.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class LayoutCategoryBindingImpl extends LayoutCategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.stub, 3);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public LayoutCategoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutCategoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[3])
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Registers this binding with the proxy so that a layout inflated from the stub later is
        // tied to it.
        this.stub.setContainingBinding(this);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them: 0x8 alone already satisfies every mask
                // in executeBindings.
                mDirtyFlags = 0x8L;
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
        // An unknown id returns false and changes nothing.
        if (BR.categoryTitle == variableId) {
            setCategoryTitle((String) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((Integer) variable);
        }
        else if (BR.categorySubTitle == variableId) {
            setCategorySubTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same steps; two calls before a rebind set the same bit, so only the
     * last value is shown.
     */
    public void setCategoryTitle(@Nullable String CategoryTitle) {
        this.mCategoryTitle = CategoryTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    public void setTextColor(@Nullable Integer TextColor) {
        this.mTextColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    public void setCategorySubTitle(@Nullable String CategorySubTitle) {
        this.mCategorySubTitle = CategorySubTitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.categorySubTitle);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a setter that runs during the writes below sets a
        // fresh bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryTitle = mCategoryTitle;
        java.lang.Integer textColor = mTextColor;
        int textColorColor = 0;
        java.lang.String categorySubTitle = mCategorySubTitle;
        boolean textColorJavaLangIntegerNull = false;

        // Marks in the local copy only whether the colour was null (0x20) or given (0x10);
        // mDirtyFlags is not touched.
        if ((dirtyFlags & 0xaL) != 0) {
            // read (textColor) == (null)
            textColorJavaLangIntegerNull = (textColor) == (null);
            if(textColorJavaLangIntegerNull) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

        // Example: setTextColor(0xFF336699) alone leaves dirty at 0x2, 0x2 & 0xa is nonzero, and
        // mboundView1 gets that int; setTextColor(null) takes the resource branch, and title and
        // subtitle stay as they were.
        if ((dirtyFlags & 0xaL) != 0) {
            // without a colour the blue_text colour is used
            textColorColor = textColorJavaLangIntegerNull ? getColorFromResource(mboundView1, R.color.blue_text) : textColor.intValue();
        }
        // Mask 0x9: the title changed or a full refresh is pending.
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, categoryTitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView1.setTextColor(textColorColor);
        }
        // Mask 0xc: the subtitle changed or a full refresh is pending.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, categorySubTitle);
        }
        // Does anything only after the stub has been inflated with a binding; before that
        // getBinding returns null.
        if (stub.getBinding() != null) {
            android.databinding.ViewDataBinding.executeBindingsOn(stub.getBinding());
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
