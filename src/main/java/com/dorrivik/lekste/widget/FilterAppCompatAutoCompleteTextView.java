/*
 * An auto-complete text field that runs its adapter's filter on the current text whenever its
 * focus changes, so suggestions appear without typing; the constructors only pass through to the
 * support-library base class.
 */
package com.dorrivik.lekste.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

public class FilterAppCompatAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public FilterAppCompatAutoCompleteTextView(Context context) {
        super(context);
    }

    public FilterAppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterAppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (this.getAdapter() != null){
            // The focused flag is not checked, so this runs on both gaining and losing focus, and
            // is skipped only when no adapter is set.
            performFiltering(getText(), 0);// Auto start filter on get focus
        }
    }
}
