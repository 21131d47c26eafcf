/*
 * Binds the user-profile layout: the constructor has mapBindings collect the root ScrollView and
 * ten id'd views into an 11-slot array and passes them to the parent class. A bitmask of pending
 * work, guarded by the instance lock, records whether a rebind is outstanding. It accepts one
 * variable, user. setUser only stores the reference, and executeBindings only clears the pending
 * bits without writing to any view.
 */
package com.dorrivik.lekste.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorrivik.lekste.BR;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;

public class FragmentProfileUserBindingImpl extends FragmentProfileUserBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value is the view's slot in the array mapBindings fills. Slot 0 is the root, so
        // these run from 1 to 10, which is why the constructor asks for 11 slots.
        sViewsWithIds.put(R.id.add_profile_pic, 1);
        sViewsWithIds.put(R.id.profile_pic, 2);
        sViewsWithIds.put(R.id.company_details, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.user_email, 5);
        sViewsWithIds.put(R.id.phone_number, 6);
        sViewsWithIds.put(R.id.order_copy_email, 7);
        sViewsWithIds.put(R.id.new_password, 8);
        sViewsWithIds.put(R.id.new_password_confirm, 9);
        sViewsWithIds.put(R.id.save_profile, 10);
    }
    /**
     * Starts with every bit set, so any check before the constructor's invalidateAll already
     * reports pending work.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentProfileUserBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns one object per slot: index 0 is the
        // root ScrollView and 1 to 10 are the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentProfileUserBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has no cases. The casts pick array slots in the superclass constructor's
        // parameter order, not in slot order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (apputils.library.view.ShowHidePasswordEditText) bindings[8]
            , (apputils.library.view.ShowHidePasswordEditText) bindings[9]
            , (android.support.design.widget.TextInputEditText) bindings[7]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.support.design.widget.FloatingActionButton) bindings[10]
            , (android.support.design.widget.TextInputEditText) bindings[5]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind of the same view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any earlier bits with one nonzero value,
                // which is all hasPendingBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is outstanding. Reading under the same lock as the
            // writers keeps this consistent with invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, so the caller knows the value was not applied.
        if (BR.user == variableId) {
            setUser((User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable User User) {
        // Only stores the reference: it sets no dirty bit, raises no property change and requests
        // no rebind.
        this.mUser = User;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every id falls through to false and a field
        // change never leads to a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags together under the lock lets a setter that runs during
            // a pass mark work for the next one. Here the copy is not read afterwards, so a pass
            // only clears the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
