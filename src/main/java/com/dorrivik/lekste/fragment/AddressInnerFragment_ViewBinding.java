/*
 * Connects AddressInnerFragment's seven form views for ButterKnife. The constructor, reached
 * through ButterKnife.bind in onCreateView, looks up each id in the inflated view and assigns the
 * matching field, and unbind sets all seven back to null.
 */
package com.dorrivik.lekste.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.CustomInputLayout;
import com.dorrivik.lekste.widget.FilterAppCompatAutoCompleteTextView;

public class AddressInnerFragment_ViewBinding implements Unbinder {
    private AddressInnerFragment target;

    @UiThread
    public AddressInnerFragment_ViewBinding(final AddressInnerFragment target, View source) {
        this.target = target;

        // Each lookup is required and typed. A layout that lacks one of these ids, or holds a
        // different view type under it, fails here instead of leaving a field null.
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", FilterAppCompatAutoCompleteTextView.class);
        target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", TextInputEditText.class);
        target.district = Utils.findRequiredViewAsType(source, R.id.district, "field 'district'", TextInputEditText.class);
        target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextInputEditText.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextInputEditText.class);
        target.commentsLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_comments, "field 'commentsLayout'", CustomInputLayout.class);
        target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", TextInputEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressInnerFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.address = null;
        target.address2 = null;
        target.district = null;
        target.city = null;
        target.company = null;
        target.commentsLayout = null;
        target.comments = null;
    }
}
