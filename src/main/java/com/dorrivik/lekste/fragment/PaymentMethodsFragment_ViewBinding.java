/*
 * ButterKnife binding that sets PaymentMethodsFragment's container and apply button from its
 * layout, failing when either view is missing or of another type. unbind clears both fields and
 * throws if called twice.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class PaymentMethodsFragment_ViewBinding implements Unbinder {
    private PaymentMethodsFragment target;

    @UiThread
    public PaymentMethodsFragment_ViewBinding(PaymentMethodsFragment target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", ImageButton.class);
    }

    /**
     * Subclasses that override unbind must call this one.
     */
    @CallSuper
    @Override
    public void unbind() {
        PaymentMethodsFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mContainer = null;
        target.apply = null;

    }
}
