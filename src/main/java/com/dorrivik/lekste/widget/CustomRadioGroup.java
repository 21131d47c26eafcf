/*
 * Makes radio buttons nested at any depth inside its direct child layouts behave as one group.
 * Each ViewGroup child gets a generated id, and its descendant RadioButtons are registered under
 * that id in a map. This group listens to those buttons. When one is checked, it unchecks the rest
 * and reports the checked button's tag to the listener.
 */
package com.dorrivik.lekste.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.Map;
import java.util.TreeMap;

public class CustomRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Keyed by the id of the direct child that holds the button, so one button per child is kept.
     * A second button inside the same child replaces the first entry.
     */
    private TreeMap<Integer, RadioButton> mRadioButtons = new TreeMap<>();
    private OnItemSelectedListener mListener;

    public CustomRadioGroup(Context context) {
        this(context, null, 0);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only ViewGroup children are searched, so a RadioButton added directly is not registered.
        // The id is assigned before the search because it becomes the map key, and it replaces any
        // id the child had.
        if (child instanceof ViewGroup) {
            child.setId(View.generateViewId());
            ViewGroup parent = (ViewGroup) child;
            recursivelyLookForRadioButtons(parent, parent);
        }
        super.addView(child, index, params);
    }

    private void recursivelyLookForRadioButtons(ViewGroup root, ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (!(parent.getChildAt(i) instanceof ViewGroup)) {
                if (parent.getChildAt(i) instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) parent.getChildAt(i);
                    radioButton.setOnCheckedChangeListener(this);
                    mRadioButtons.put(root.getId(), radioButton);
                    // A button that is already checked when added is reported only if a listener
                    // is set by then.
                    if (radioButton.isChecked() && mListener != null) {
                        mListener.onItemSelected(radioButton.getTag());
                    }
                }
            } else {
                recursivelyLookForRadioButtons(root, (ViewGroup) parent.getChildAt(i));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other buttons calls back here with isChecked false, which is ignored, so
        // the loop does not repeat.
        if (isChecked) {
            for(Map.Entry<Integer, RadioButton> entry : mRadioButtons.entrySet()) {
                if (!entry.getValue().equals(buttonView)) {
                    entry.getValue().setChecked(false);
                } else {
                    entry.getValue().setChecked(true);
                    if (mListener != null) {
                        mListener.onItemSelected(buttonView.getTag());
                    }
                }
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Object tag);
    }

}
