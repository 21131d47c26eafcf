/*
 * Connects CreditCardFragment's annotated view fields to views looked up in a given layout and
 * wires the two saving-option radio buttons to the fragment's click methods. The constructor does
 * every lookup at once; unbind reverses it, clearing the fields and listeners so the fragment no
 * longer holds those views.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class CreditCardFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private CreditCardFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these two views.
     */
    private View viewCompleteAndSave;
    private View viewCompleteWithoutSave;

    @UiThread
    public CreditCardFragment_ViewBinding(final CreditCardFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup names the field it serves, so a missing or wrongly typed view fails with a
        // message naming that field.
        target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", EditText.class);
        target.cardDate = Utils.findRequiredViewAsType(source, R.id.card_date, "field 'cardDate'", EditText.class);
        target.cvv = Utils.findRequiredViewAsType(source, R.id.cvv, "field 'cvv'", EditText.class);
        target.saveCard = Utils.findRequiredViewAsType(source, R.id.save_card, "field 'saveCard'", FloatingActionButton.class);
        target.scanCard = Utils.findRequiredViewAsType(source, R.id.scan_card, "field 'scanCard'", TextView.class);
        target.cardSavingOptions = Utils.findRequiredViewAsType(source, R.id.card_saving_options, "field 'cardSavingOptions'", LinearLayout.class);

        // The same view fills the field and gets the click listener, so its message names both.
        view = Utils.findRequiredView(source, R.id.complete_and_save, "field 'radioCompleteAndSave' and method 'completeAndSaveSelected'");
        target.radioCompleteAndSave = Utils.castView(view, R.id.complete_and_save, "field 'radioCompleteAndSave'", RadioButton.class);
        viewCompleteAndSave = view;
        // Debouncing collapses rapid repeated clicks before the fragment's method is called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.completeAndSaveSelected();
            }
        });

        view = Utils.findRequiredView(source, R.id.complete_without_save, "field 'radioCompleteWithoutSave' and method 'completeWithoutSave'");
        target.radioCompleteWithoutSave = Utils.castView(view, R.id.complete_without_save, "field 'radioCompleteWithoutSave'", RadioButton.class);
        viewCompleteWithoutSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.completeWithoutSave();
            }
        });
    }

    /**
     * Call once only; a second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        CreditCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardNumber = null;
        target.cardDate = null;
        target.cvv = null;
        target.saveCard = null;
        target.scanCard = null;
        target.cardSavingOptions = null;
        target.radioCompleteAndSave = null;
        target.radioCompleteWithoutSave = null;

        // Removing the listeners drops the references back to the fragment held by the anonymous
        // listener classes.
        viewCompleteAndSave.setOnClickListener(null);
        viewCompleteAndSave = null;
        viewCompleteWithoutSave.setOnClickListener(null);
        viewCompleteWithoutSave = null;
    }
}
