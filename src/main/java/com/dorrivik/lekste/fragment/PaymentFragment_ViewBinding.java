/*
 * ButterKnife binding that fills PaymentFragment's seven view fields from its inflated layout and
 * clears them again. The base binding runs first for the inherited fields, and unbind clears this
 * class's fields before handing on to it.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class PaymentFragment_ViewBinding extends BaseOrderFragment_ViewBinding {
    private PaymentFragment target;

    @UiThread
    public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
        // Base fields bind before these, so a missing base view fails first.
        super(target, source);

        this.target = target;

        // Each lookup throws with the field's name when the id is absent or the view has another
        // type.
        target.paymentCategories = Utils.findRequiredViewAsType(source, R.id.paymentCategories, "field 'paymentCategories'", RecyclerView.class);
        target.voucherValueLayout = Utils.findRequiredViewAsType(source, R.id.voucher_value_layout, "field 'voucherValueLayout'", LinearLayout.class);
        target.voucherTitle = Utils.findRequiredViewAsType(source, R.id.voucher_title, "field 'voucherTitle'", TextView.class);
        target.voucherDiscount = Utils.findRequiredViewAsType(source, R.id.voucher_discount, "field 'voucherDiscount'", TextView.class);
        target.voucherInputLayout = Utils.findRequiredViewAsType(source, R.id.voucher_input_layout, "field 'voucherInputLayout'", FrameLayout.class);
        target.voucher = Utils.findRequiredViewAsType(source, R.id.voucher, "field 'voucher'", TextInputEditText.class);
        target.buttonApply = Utils.findRequiredViewAsType(source, R.id.buttonApply, "field 'buttonApply'", Button.class);
    }

    @Override
    public void unbind() {
        PaymentFragment target = this.target;

        // A second unbind throws because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.paymentCategories = null;
        target.voucherValueLayout = null;
        target.voucherTitle = null;
        target.voucherDiscount = null;
        target.voucherInputLayout = null;
        target.voucher = null;
        target.buttonApply = null;

        // Called last so the base binding clears the inherited fields after these.
        super.unbind();
    }
}
