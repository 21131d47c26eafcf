/*
 * Connects a payment-category row holder to its views. The constructor finds the image, title,
 * sub-label and radio button inside the row's root view and stores each one in the holder. unbind
 * sets those holder fields back to null and forgets the holder, so a second unbind throws.
 */
package com.dorrivik.lekste.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class PaymentCategoriesAdapter$PaymentViewHolder_ViewBinding implements Unbinder {
    private PaymentCategoriesAdapter.PaymentViewHolder target;

    @UiThread
    public PaymentCategoriesAdapter$PaymentViewHolder_ViewBinding(PaymentCategoriesAdapter.PaymentViewHolder target, View source) {
        this.target = target;

        // Each lookup needs a view with this id and type under the source view. The quoted field
        // name is used in the error raised when that view is not found.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subLabel = Utils.findRequiredViewAsType(source, R.id.sub_label, "field 'subLabel'", TextView.class);
        target.radio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radio'", RadioButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PaymentCategoriesAdapter.PaymentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the holder's fields, so the null check above is what
        // catches a repeated call.
        this.target = null;

        target.image = null;
        target.title = null;
        target.subLabel = null;
        target.radio = null;
    }
}
