/*
 * Maps the inbox layout's views into typed fields and turns the two bindable values into view
 * state. Setters store a value, set its dirty bit and request a rebind; executeBindings then
 * snapshots and clears the bits and updates only the views whose inputs changed. The bottom bar is
 * hidden when the inbox is empty, and the delete button and the selected-count text show only
 * while at least one item is checked.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;

public class ActivityInboxBindingImpl extends ActivityInboxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with ids but no expressions take fixed slots 5 to 7 of the bindings array; slots 0
        // to 4 are found through the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_fragment, 5);
        sViewsWithIds.put(R.id.check_all, 6);
        sViewsWithIds.put(R.id.uncheck_all, 7);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 marks showEmpty changed, 0x2 checkedCount and 0x4 a full invalidation; -1 sets every
     * bit until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityInboxBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        // Eight slots cover indexes 0 to 7 read below.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityInboxBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[4],
                (CardView) bindings[1],
                (Button) bindings[6],
                (ImageButton) bindings[3],
                (FrameLayout) bindings[5],
                (TextView) bindings[2],
                (Button) bindings[7]);
        // Clears the tags mapBindings used to find these views; the root instead gets the binding
        // tag through setRootTag.
        this.appbar.setTag(null);
        this.bottomBar.setTag(null);
        this.delete.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectedCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both masks in executeBindings include 0x4, so a full invalidation refreshes every
            // view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for an id this layout does not declare; a null value for either variable
        // throws when unboxed.
        boolean variableSet = true;
        if (BR.showEmpty == variableId) {
            setShowEmpty((Boolean) variable);
        } else if (BR.checkedCount == variableId) {
            setCheckedCount((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShowEmpty(boolean ShowEmpty) {
        this.mShowEmpty = ShowEmpty;
        synchronized (this) {
            // Set under the lock so executeBindings cannot lose it between its read and its reset.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showEmpty);
        super.requestRebind();
    }

    @Override
    public void setCheckedCount(int CheckedCount) {
        this.mCheckedCount = CheckedCount;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checkedCount);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset happen together; a setter running after this sets its bit again and
        // schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showEmpty = mShowEmpty;
        int checkedCount = mCheckedCount;

        int bottomBarVisibility = 0;
        int deleteVisibility = 0;
        String selectedCountJavaLangObjectNullSelectedCountString = null;

        // 0x5 means showEmpty changed or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {
            if (showEmpty) {
                dirtyFlags |= 0x40L;
            } else {
                dirtyFlags |= 0x20L;
            }
            // read showEmpty ? View.GONE : View.VISIBLE
            bottomBarVisibility = ((showEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // 0x6 means checkedCount changed or everything was invalidated: a count of 3 makes delete
        // and the count visible with text "3", and 0 hides both.
        if ((dirtyFlags & 0x6L) != 0) {

            // read checkedCount > 0
            boolean checkedCountJavaLangIntegerGt0 = (checkedCount) > 0;
            if (checkedCountJavaLangIntegerGt0) {
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }
            // read (checkedCount) > 0 ? View.VISIBLE : View.GONE
            deleteVisibility = (((checkedCountJavaLangIntegerGt0) ? (View.VISIBLE)
                    : (View.GONE)));
            // read String.valueOf(checkedCount)
            selectedCountJavaLangObjectNullSelectedCountString = String.valueOf(checkedCount);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.bottomBar.setVisibility(bottomBarVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.delete.setVisibility(deleteVisibility);
            TextViewBindingAdapter
                    .setText(this.selectedCount, selectedCountJavaLangObjectNullSelectedCountString);
            this.selectedCount.setVisibility(deleteVisibility);
        }
    }
}
