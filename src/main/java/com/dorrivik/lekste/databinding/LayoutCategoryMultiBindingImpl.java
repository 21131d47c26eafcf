/*
 * Implements the multi-choice category binding, where the title and two derived count lines follow
 * three stored values. Setters set bit 0x1 for choicesAvailable, 0x2 for the title and 0x4 for
 * choicesDone, with 0x8 as a full refresh, then request a rebind. executeBindings snapshots and
 * clears the bits under the lock, formats the count strings from string resources only when a bit
 * they depend on is set, and writes just those views. The constructor maps six views, clears the
 * tags on the bound ones and invalidates everything, so the first pass fills every bound view.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class LayoutCategoryMultiBindingImpl extends LayoutCategoryMultiBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The two views with no bound value take slots 4 and 5, after the four bound views at 0 to
        // 3.
        sViewsWithIds.put(R.id.choicesCountContainer, 4);
        sViewsWithIds.put(R.id.container, 5);
    }
    /**
     * All bits are set until invalidateAll in the constructor resets the value to 0x8.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows the extras_max_choices text formatted with choicesAvailable.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Shows the extras_choice_counter text formatted with choicesDone and then choicesAvailable.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    public LayoutCategoryMultiBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutCategoryMultiBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast slots follow the super constructor's order: counter container 4, container 5,
        // title 1.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone satisfies every mask in executeBindings (0xd, 0x9, 0xa).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter or invalidateAll until executeBindings clears the flags.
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
        // Unknown ids return false.
        if (BR.choicesAvailable == variableId) {
            setChoicesAvailable((Integer) variable);
        }
        else if (BR.categoryTitle == variableId) {
            setCategoryTitle((String) variable);
        }
        else if (BR.choicesDone == variableId) {
            setChoicesDone((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Changing the available count affects both count lines, since 0x1 is in masks 0x9 and 0xd.
     */
    public void setChoicesAvailable(@Nullable Integer ChoicesAvailable) {
        this.mChoicesAvailable = ChoicesAvailable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.choicesAvailable);
        super.requestRebind();
    }
    public void setCategoryTitle(@Nullable String CategoryTitle) {
        this.mCategoryTitle = CategoryTitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.categoryTitle);
        super.requestRebind();
    }
    /**
     * Only the counter line depends on this bit, through mask 0xd.
     */
    public void setChoicesDone(@Nullable Integer ChoicesDone) {
        this.mChoicesDone = ChoicesDone;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.choicesDone);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during the writes below
        // leaves a new bit and triggers its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer choicesAvailable = mChoicesAvailable;
        java.lang.String categoryTitle = mCategoryTitle;
        java.lang.Integer choicesDone = mChoicesDone;
        java.lang.String ChoicesAvailableJavaLangStringMboundView2AndroidStringExtrasMaxChoicesMboundView2ResourcesGetStringR_string_extras_max_choicesChoicesAvailable = null;
        java.lang.String ChoicesDoneJavaLangStringMboundView3AndroidStringExtrasChoiceCounterMboundView3ResourcesGetStringR_string_extras_choice_counterChoicesDoneChoicesAvailable = null;

        // Example: setChoicesDone(2) alone leaves dirty at 0x4; 0x4 & 0xd is nonzero, so the
        // counter text is rebuilt, but 0x4 & 0x9 is zero, so the max-choices text keeps its old
        // value.
        if ((dirtyFlags & 0xdL) != 0) {

                // Nested check, so the max-choices string is formatted only when the available
                // count changed or a full refresh is pending.
                if ((dirtyFlags & 0x9L) != 0) {
                    // read String.format(@string/extras_max_choices, ChoicesAvailable)
                    ChoicesAvailableJavaLangStringMboundView2AndroidStringExtrasMaxChoicesMboundView2ResourcesGetStringR_string_extras_max_choicesChoicesAvailable = java.lang.String.format(mboundView2.getResources().getString(R.string.extras_max_choices), choicesAvailable);
                }
                    // read String.format(@string/extras_choice_counter, ChoicesDone, ChoicesAvailable)
                    ChoicesDoneJavaLangStringMboundView3AndroidStringExtrasChoiceCounterMboundView3ResourcesGetStringR_string_extras_choice_counterChoicesDoneChoicesAvailable = java.lang.String.format(mboundView3.getResources().getString(R.string.extras_choice_counter), choicesDone, choicesAvailable);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ChoicesAvailableJavaLangStringMboundView2AndroidStringExtrasMaxChoicesMboundView2ResourcesGetStringR_string_extras_max_choicesChoicesAvailable);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ChoicesDoneJavaLangStringMboundView3AndroidStringExtrasChoiceCounterMboundView3ResourcesGetStringR_string_extras_choice_counterChoicesDoneChoicesAvailable);
        }
        // Mask 0xa: a new title or a full refresh; count changes never touch the title.
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, categoryTitle);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
