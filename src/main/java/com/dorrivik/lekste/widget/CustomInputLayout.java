/*
 * Vertical layout that turns the hint of each EditText added to it into a small single-line label
 * placed above that field. The work happens in addView, so it applies both to children inflated
 * from XML and to children added in code.
 */
package com.dorrivik.lekste.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apputils.library.utility.ViewUtil;

public class CustomInputLayout extends LinearLayoutCompat {

    private EditText editText;

    public CustomInputLayout(Context context) {
        super(context);
    }

    public CustomInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupView() {
        this.setOrientation(LinearLayoutCompat.VERTICAL);

        // configure and add hint
        TextView hintView = new TextView(getContext());
        // Added before super.addView runs for the EditText, so the label ends up above it. A
        // TextView is not an EditText, so this nested addView does not recurse.
        this.addView(hintView);

        // Copies the hint's colors and text, then clears the field's own hint so it is not shown
        // twice.
        hintView.setTextColor(this.editText.getHintTextColors());
        hintView.setText(this.editText.getHint());
        this.editText.setHint("");

        // Uses 12 dp text with 2 dp padding on each side, and cuts a long hint to one line with an
        // ellipsis.
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        int padding = ViewUtil.dpToPx(2);
        hintView.setPadding(padding, padding, padding, padding);

        hintView.setEllipsize(TextUtils.TruncateAt.END);
        hintView.setSingleLine(true);

    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            this.editText = (EditText) child;
            setupView();
        }

        super.addView(child, index, params);
    }
}
