/*
 * A floating search bar: a text field with a suggestion dropdown plus search and clear buttons,
 * which hands queries to an OnPerformSearchCallback and animates its own width to open or close.
 * The constructor inflates the layout, binds the three child views, and wires each input path (IME
 * search action, suggestion tap, text becoming blank, search button, clear button) to search()
 * and/or expand(false). Suggestions come from setAutoCompleteData, which refills a private
 * adapter. A callback must be set before a suggestion is tapped, because that path calls it
 * without a null check, while search() does nothing without one.
 */
package com.dorrivik.lekste.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import apputils.library.utility.ViewUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.interfaces.OnPerformSearchCallback;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class FloatingSearchView extends FrameLayout {

    public static final String QUERY_EXTRA = "query_extra";

    private AutocompleteSearchAdapter mAdapter;
    private OnPerformSearchCallback mCallback;
    /**
     * Holds the target state of the last expand call; it is set before the width animation runs,
     * not when it ends.
     */
    private boolean mExpanded = false;
    @BindView(R.id.do_search)
    ImageButton mDoSearch;
    @BindView(R.id.search_input)
    AppCompatAutoCompleteTextView mInput;
    @BindView(R.id.do_clear)
    ImageButton mClear;

    public void setOnPerformSearchCallback(OnPerformSearchCallback callback) {
        this.mCallback = callback;
    }

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout as this view's child, and binding must
        // happen before the listeners below touch mInput and the buttons.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.floating_search_view, this, true));
        mAdapter = new AutocompleteSearchAdapter(getContext(), R.layout.layout_spinner_dropdown_item);
        // A threshold of 1 shows suggestions after a single typed character.
        mInput.setThreshold(1);
        mInput.setAdapter(mAdapter);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    expand(false);
                    search();
                }
                // Returning false leaves the action to default handling after the search has
                // started.
                return false;
            }
        });
        mInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expand(false);
                // Searches with the tapped suggestion's text rather than the field's text, and
                // mCallback is not null-checked here.
                mCallback.search(mAdapter.getItem(position));
            }
        });
        mInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Fires only when text was removed and what remains is blank. For example,
                        // deleting the last letter of "a" gives s="" and before=1, which re-runs
                        // the search with an empty query, while typing a space into an empty field
                        // gives before=0 and does nothing.
                        if (StringUtils.isBlank(s) && before > 0) {
                            search();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
        mDoSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand(false);
                search();
            }
        });
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty field this collapses the bar. Otherwise it clears the text and
                // searches; the text watcher also runs search() during that setText, so the
                // callback runs twice.
                if (StringUtils.isEmpty(mInput.getText())) {
                    expand(false);
                } else {
                    mInput.setText("");
                    search();
                }
            }
        });
        // ViewCompat applies elevation only on platforms that support it.
        ViewCompat.setElevation(this, 100.0f);
    }

    public void setKeyword(final String keyword) {
        // Posting defers setText to the field's UI message queue, so this can be called before
        // layout. keyword must be non-null because trim() is called on it.
        mInput.post(new Runnable() {
            @Override
            public void run() {
                mInput.setText(keyword.trim());
            }
        });
    }

    public void search() {
        if (mCallback != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Dismisses the keyboard before passing the raw field text, untrimmed and possibly
            // empty, to the callback.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);

            mCallback.search(mInput.getText().toString());
        }
    }

    /**
     * Replaces all suggestions. The Set rules out duplicates, but its iteration order decides the
     * dropdown order.
     */
    public void setAutoCompleteData(final Set<String> autoCompleteData) {
        mAdapter.clear();
        mAdapter.addAll(autoCompleteData);
        mAdapter.notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Records the new state, then animates the layout width from the current measured width to
     * 340dp (expand) or 60dp (collapse) over 300 ms. Visibility is switched at animation start for
     * expand and at the end for collapse, reading mExpanded at that moment, so a later expand call
     * changes what an earlier animation's end does.
     */
    public void expand(boolean expand) {
        if (!expand) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }

        mExpanded = expand;

        int startWidth = getMeasuredWidth();
        int endWidth = ViewUtil.dpToPx(this.mExpanded ? 340 : 60);
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, endWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Needs layout params, so the view must already be attached to a parent.
                getLayoutParams().width = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mExpanded) {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mExpanded) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Expects the first child to be a ViewGroup and toggles each of its direct children.
        // super.setEnabled is not called, so this view's own enabled flag stays unchanged.
        ViewGroup linearLayout = (ViewGroup) getChildAt(0);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setEnabled(enabled);
        }
    }

    private class AutocompleteSearchAdapter extends ArrayAdapter<String> {

        private int mResource;

        public AutocompleteSearchAdapter(Context context, int resource) {
            super(context, resource);
            this.mResource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given and otherwise inflates mResource, whose root must be a
            // TextView for the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(mResource, parent, false);
            }
            ((TextView)convertView).setText(getItem(position));
            return convertView;
        }
    }
}
