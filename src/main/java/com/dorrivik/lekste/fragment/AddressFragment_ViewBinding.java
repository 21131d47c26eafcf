/*
 * Binds and releases AddressFragment's save button for ButterKnife. The constructor, reached
 * through ButterKnife.bind in onCreateView, looks up R.id.buttonSave as a required
 * FloatingActionButton and stores it in mButtonSave. unbind clears that field and the target, so a
 * second unbind throws.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class AddressFragment_ViewBinding implements Unbinder {
    private AddressFragment target;

    @UiThread
    public AddressFragment_ViewBinding(AddressFragment target, View source) {
        this.target = target;

        target.mButtonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'mButtonSave'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonSave = null;
    }
}
