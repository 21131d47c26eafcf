/*
 * Search box made of an autocomplete input and a clear button, inflated from its own layout into
 * this view and bound in the constructor. A text watcher shows the clear button only while there
 * is text. Clicking the button empties the input, drops focus and hides the keyboard. The public
 * methods forward adapter, listener and text calls to the input.
 */
package com.dorrivik.lekste.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;

public class CustomSearchView extends LinearLayoutCompat {

    private final static String TAG = CustomSearchView.class.getSimpleName();

    @BindView(R.id.input)
    FilterAppCompatAutoCompleteTextView mInput;

    @BindView(R.id.clear_button)
    ImageButton mClearButton;

    public CustomSearchView(Context context) {
        this(context, null, 0);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is true, so the returned view is this layout itself and binding searches
        // its children.
        View view = inflater.inflate(R.layout.layout_custom_search, this, true);
        ButterKnife.bind(this, view);

        setInputsListeners();
    }

    private void setInputsListeners() {
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Runs on every change, including the setText("") from the clear button, which
                // hides the button again.
                if (text.length() > 0) {
                    mClearButton.setVisibility(View.VISIBLE);
                } else {
                    mClearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable text) {}
        });

        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mInput.setText("");
                mInput.clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses this view's window token to close the soft keyboard.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        });
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mInput.setOnEditorActionListener(listener);
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        mInput.setAdapter(adapter);
    }

    public void setThreshold(int threshold) {
        mInput.setThreshold(threshold);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mInput.setOnItemClickListener(listener);
    }

    /**
     * Adds the watcher alongside the internal one that toggles the clear button, so that behavior
     * stays.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        mInput.addTextChangedListener(watcher);
    }

    public String getText() {
        // Returns the current text as a String, which is empty after clearing.
        return mInput.getText().toString();
    }

    public void setText(String text) {
        mInput.setText(text);
    }

    public void dismissDropDown() {
        mInput.dismissDropDown();
    }

}
