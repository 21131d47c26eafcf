/*
 * Reaches every view in the company profile layout by id through fixed slots of the bindings array
 * and reads no variable while binding. setUser only stores the reference and executeBindings only
 * clears the dirty flags, so nothing in the form is filled in from the user here.
 */
package com.dorrivik.lekste.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;

public class FragmentProfileCompanyBindingImpl extends FragmentProfileCompanyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 8; slot 0 is the root ScrollView found by tag.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.company_name, 2);
        sViewsWithIds.put(R.id.company_number, 3);
        sViewsWithIds.put(R.id.company_vat, 4);
        sViewsWithIds.put(R.id.company_address, 5);
        sViewsWithIds.put(R.id.company_email, 6);
        sViewsWithIds.put(R.id.need_account_with_credit, 7);
        sViewsWithIds.put(R.id.save_profile, 8);
    }

    @NonNull
    private final ScrollView mboundView0;
    /**
     * Only invalidateAll sets a bit, 0x2; starting at -1 marks everything dirty.
     */
    private long mDirtyFlags = -1L;

    public FragmentProfileCompanyBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                             @NonNull View root) {
        // Nine slots cover indexes 0 to 8.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentProfileCompanyBindingImpl(DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        // Order follows the superclass parameters, so slot 5 is the address and slot 2 the name.
        super(bindingComponent, root, 0, (TextView) bindings[1],
                (TextInputEditText) bindings[5],
                (TextInputEditText) bindings[6],
                (TextInputEditText) bindings[2],
                (TextInputEditText) bindings[3],
                (TextInputEditText) bindings[4],
                (CheckBox) bindings[7],
                (FloatingActionButton) bindings[8]);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (BR.user == variableId) {
            setUser((User) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUser(@Nullable User User) {
        this.mUser = User;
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
        // Clearing the flags makes hasPendingBindings return false; no view is written.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
