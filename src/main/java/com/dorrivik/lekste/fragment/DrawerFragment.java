/*
 * Builds the navigation drawer panel. It inflates the drawer layout and shows or hides menu
 * entries according to app configuration. It then fills a greeting and a profile picture from the
 * account's user data and offers a language picker. Choosing a different language saves it and
 * restarts the app from the splash screen with a cleared task. Header and spinner setup wait for
 * onActivityCreated, after onCreateView has bound the view fields.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.SplashActivity;
import com.dorrivik.lekste.adapter.CustomSpinnerAdapter;
import com.dorrivik.lekste.domain.Language;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.Utils;

import org.apache.commons.lang3.StringUtils;

public class DrawerFragment extends Fragment {

	@BindView(R.id.drawer_profile_pic)
	ImageView mProfilePic;
	@BindView(R.id.drawer_profile_name)
	TextView mProfileName;
	@BindView(R.id.drawer_item_payment_info)
	TextView mPaymentInfo;
	@BindView(R.id.drawer_item_order_history)
	TextView mOrderHistory;
	@BindView(R.id.drawer_item_inbox)
	TextView mInbox;
	@BindView(R.id.poweredBy)
	TextView poweredBy;
	@BindView(R.id.drawer_language_spinner)
	Spinner mLanguageSpinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_custom_drawer, container, false);
		// Binding must happen before any field is used below; until then every annotated field is
		// null.
		ButterKnife.bind(this, v);

		mPaymentInfo.setVisibility(Config.showMenuPaymentButton() ? View.VISIBLE : View.GONE);
		mOrderHistory.setVisibility(Config.isOrderHistoryEnabled() ? View.VISIBLE : View.GONE);
		mInbox.setVisibility(Config.isNotificationsEnabled() ? View.VISIBLE : View.GONE);
		// The label is the two string resources joined by one space, so neither resource needs a
		// space of its own.
		String poweredByText =
			getString(R.string.powered_by) + " " + getString(R.string.powered_by_value);
		poweredBy.setText(poweredByText);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupUserHeader();
		// Payment and order-history visibility is applied again from the same config calls; the
		// inbox entry is set only in onCreateView.
		mPaymentInfo.setVisibility(Config.showMenuPaymentButton() ? View.VISIBLE : View.GONE);
		mOrderHistory.setVisibility(Config.isOrderHistoryEnabled() ? View.VISIBLE : View.GONE);
		setupLanguagesSpinner();
	}

	/**
	 * Leaves the header as inflated when there is no user data; a blank or missing name shows the
	 * guest string inside the welcome text.
	 */
	public void setupUserHeader() {
		User user = App.getAccountManager().getUserData();
		if (user != null) {
			setupProfilePic(user);
			mProfileName.setText(
				getString(R.string.welcome_name, StringUtils.defaultIfBlank(user.getName(), getString(R.string.guest))));
		}
	}

	private void setupProfilePic(User user) {
		// A null or empty image path falls back to the bundled placeholder; otherwise the image is
		// loaded into the view as a round bitmap.
		if (!StringUtils.isEmpty(user.getImage())) {
			Utils.getRoundBitmap(getContext(), user.getImage(), mProfilePic);
		} else {
			mProfilePic.setImageResource(R.drawable.no_profile_pic);
		}
	}

	private void setupLanguagesSpinner() {
		// With zero or one language there is nothing to choose, so the spinner is hidden and no
		// adapter or listener is set.
		if (Language.getLanguages()
				.size() <= 1) {
			mLanguageSpinner.setVisibility(View.GONE);
			return;
		}

		CustomSpinnerAdapter<Language> adapter =
			new CustomSpinnerAdapter<>(getContext(),
				R.layout.layout_spinner_item,
				R.layout.layout_spinner_dropdown_item, R.string.language,
				Language.getLanguages());
		mLanguageSpinner.setAdapter(adapter);

		int selectedPosition = adapter.getPosition(PrefManager.getInstance()
			.getLanguage());
		// Selection is set before the listener is attached; if the spinner still reports this
		// initial item, the code check below sees the saved language and does nothing.
		mLanguageSpinner.setSelection(selectedPosition, false);
		mLanguageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Language selectedLanguage = (Language) parent.getItemAtPosition(position);
				// Comparing language codes means reselecting the current language is ignored; only
				// a real change saves and restarts.
				if (!selectedLanguage.getLanguageCode()
					.equals(PrefManager.getInstance()
						.getLanguage()
						.getLanguageCode())) {

					PrefManager.getInstance()
						.setLanguage(selectedLanguage);
					Intent intent = new Intent(getContext(), SplashActivity.class);
					// NEW_TASK with CLEAR_TASK drops every existing activity, so no screen
					// survives with old-language text; finish() also ends the host activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					getActivity().finish();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
}
