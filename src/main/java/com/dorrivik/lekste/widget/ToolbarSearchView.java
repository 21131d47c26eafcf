/*
 * A toolbar search field with autocomplete suggestions, a result count badge and a search button.
 * Typing, choosing a suggestion, pressing the button or the keyboard's search action all end in
 * the OnPerformSearchCallback. Outside code reports progress back through onSearchStart and
 * onSearchEnd, which disable and re-enable the button and show the count. Suggestions come in
 * through setAutoCompleteData and fill a private ArrayAdapter attached to the input.
 */
package com.dorrivik.lekste.widget;

import android.app.Service;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutCompat;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.interfaces.OnPerformSearchCallback;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ToolbarSearchView extends LinearLayoutCompat {

	/**
	 * A fixed tag set on every instance, which other code can match.
	 */
	public static final String SEARCH_VIEW_TAG = "search_view";

	@BindView(R.id.custom_search_view_search_input)
	CustomSearchView mInput;

	@BindView(R.id.custom_search_view_results_count)
	TextView mResultsCount;

	@BindView(R.id.custom_search_view_action_search)
	ImageButton mSearchButton;

	@BindView(R.id.custom_search_field)
	LinearLayout mCustomSearchField;

	private OnPerformSearchCallback mCallback;

	private AutocompleteSearchAdapter mAdapter;

	public void setOnPerformSearchCallback(OnPerformSearchCallback onPerformSearchCallback) {
		mCallback = onPerformSearchCallback;
	}

	public ToolbarSearchView(final Context context) {
		this(context, null);
	}

	public ToolbarSearchView(final Context context, final AttributeSet attrs) {
		this(context, attrs, R.attr.searchViewStyle);
	}

	@SuppressWarnings("ConstantConditions")
	public ToolbarSearchView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_searchview, this, true);
		ButterKnife.bind(this, root);

		mAdapter = new AutocompleteSearchAdapter(getContext(), R.layout.layout_spinner_dropdown_item);

		// Suggestions appear only after three characters are typed.
		mInput.setThreshold(3);
		mInput.setAdapter(mAdapter);
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}

				return false;
			}
		});
		// Choosing a suggestion searches for that suggestion's text, and hides the keyboard first,
		// only when a callback is set.
		mInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				if (mCallback != null) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindowToken(), 0);

					mCallback.search(mAdapter.getItem(position));
				}
			}
		});
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Runs a search when the field becomes blank through deletion, so clearing the
				// text also clears the filter; before > 0 excludes changes that removed nothing.
				if (StringUtils.isBlank(s) && before > 0) {
					search();
				}
			}

			@Override
			public void afterTextChanged(final Editable s) {

			}
		});
		mSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				search();
			}
		});
		// This listener replaces any set earlier on the same input; returning false leaves the
		// keyboard action's default handling in place.
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}

				return false;
			}
		});

		setTag(SEARCH_VIEW_TAG);

		setStyle();
	}

	private void setStyle() {
		// mutate() keeps the tint off other users of the resource; the wrapper is what gets tinted.
		Drawable searchFieldBackground = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.address_field).mutate());
		DrawableCompat.setTint(searchFieldBackground, ContextCompat.getColor(getContext(), R.color.colorQuaternary));
		mCustomSearchField.setBackground(searchFieldBackground);

		// The same tinted drawable object becomes the background of both the count badge and the
		// button.
		Drawable backgroundCircle = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.circle_blue).mutate());
		DrawableCompat.setTint(backgroundCircle, ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
		mResultsCount.setBackground(backgroundCircle);
		mSearchButton.setBackground(backgroundCircle);
	}

	public void onSearchStart() {
		mSearchButton.setEnabled(false);
	}

	/**
	 * Called once a search finishes, to show its result count and let the button start another
	 * search.
	 */
	public void onSearchEnd(final int resultCount) {
		setResultsCount(resultCount);
		mSearchButton.setEnabled(true);
	}

	public void setResultsCount(final int resultCount) {
		mResultsCount.setText(String.valueOf(resultCount));
	}

	public void setKeyword(final String keyword) {
		// Posting delays setText until the input's message queue runs it; the keyword is trimmed
		// of surrounding whitespace.
		mInput.post(new Runnable() {
			@Override
			public void run() {
				mInput.setText(keyword.trim());
			}
		});
	}

	public void setAutoCompleteData(final Set<String> autoCompleteData) {
		// The new set replaces all earlier suggestions.
		mAdapter.clear();
		mAdapter.addAll(autoCompleteData);
		mAdapter.notifyDataSetChanged();
	}

	public void search() {
		// The callback receives the current text even when it is empty, but the keyboard is hidden
		// only when some text was typed.
		mCallback.search(mInput.getText());

		if (mInput.getText().length() > 0) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// The state is applied to each direct child of the inflated layout's root, which is this
		// view's first child.
		ViewGroup container = (ViewGroup) getChildAt(0);
		for (int i = 0; i < container.getChildCount(); i++) {
			View v = container.getChildAt(i);
			v.setEnabled(enabled);
		}
	}

	public void dismissDropDown() {
		mInput.dismissDropDown();
	}

	private class AutocompleteSearchAdapter extends ArrayAdapter<String> {

		private int mResource;


		public AutocompleteSearchAdapter(@NonNull Context context, @LayoutRes int resource) {
			super(context, resource);
			mResource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and new rows are inflated from the layout given at
			// construction.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
			}

			((TextView)convertView).setText(getItem(position));

			return convertView;
		}
	}
}
