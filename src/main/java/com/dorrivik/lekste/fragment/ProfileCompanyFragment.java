/*
 * Edits company details held in public fields on the hosting ProfileActivity. The inputs are
 * filled from those fields when the view is built. They are copied back, trimmed, before the back
 * button calls the activity's flip or the save button calls its saveUserData. validateForm and
 * showErrors apply the same required-field and email-pattern rules, and both check VAT only when
 * Config.showVAT() is true. showErrors reads the activity fields rather than the inputs, so
 * saveInputsData must run first for it to reflect what was typed.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ProfileActivity;
import com.dorrivik.lekste.databinding.FragmentProfileCompanyBinding;
import com.dorrivik.lekste.util.Analytics;

import static org.apache.commons.lang3.StringUtils.isEmpty;

public class ProfileCompanyFragment extends Fragment {
	public static final String TAG = "user_company_fragment";

	public FragmentProfileCompanyBinding mBinding;

	private ProfileActivity parent;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setHasOptionsMenu(true);
		// The activity is cast once here, and setInputsData, saveInputsData and showErrors all
		// rely on it, so hosting this fragment in another activity type throws ClassCastException.
		parent = (ProfileActivity)getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_company, container, false);
		View v = mBinding.getRoot();

		setInputsData();

		mBinding.saveProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveUserData();
			}
		});

		mBinding.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inputs are copied to the activity before flip so the typed values survive the
				// switch to the other form.
				saveInputsData();
				if(getActivity() instanceof ProfileActivity){
					((ProfileActivity) getActivity()).flip();
				}
			}
		});
		// Hiding the VAT input matches validateForm and showErrors, which skip VAT when showVAT is
		// false.
		mBinding.companyVat.setVisibility(Config.showVAT() ? View.VISIBLE : View.GONE);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreen(getActivity(), Analytics.PROFILE_COMPANY);
	}

	private void setInputsData() {
		mBinding.companyName.setText(parent.mCompanyName);
		mBinding.companyNumber.setText(parent.mCompanyNumber);
		if (Config.showVAT())
			mBinding.companyVat.setText(parent.mCompanyVat);
		mBinding.companyAddress.setText(parent.mCompanyAddress);
		mBinding.companyEmail.setText(parent.mCompanyEmail);
		mBinding.needAccountWithCredit.setChecked(parent.mCompanyCreditRequest);
	}

	/**
	 * Returns false at the first failing rule; for example an empty vat fails only when showVAT is
	 * true and is otherwise accepted.
	 */
	public static boolean validateForm(String name, String number, String vat, String address, String email) {
		if(isEmpty(name))
			return false;
		if(isEmpty(number))
			return false;
		if(isEmpty(vat) && Config.showVAT())
			return false;
		if(isEmpty(address))
			return false;
		if(isEmpty(email))
			return false;
		if(!Patterns.EMAIL_ADDRESS.matcher(email).matches())
			return false;

		return true;
	}

	public void showErrors() {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, and the errors are set on a later turn of that loop.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (isEmpty(parent.mCompanyName)) {
					mBinding.companyName.setError(getString(R.string.field_required));
				}

				if (isEmpty(parent.mCompanyNumber)) {
					mBinding.companyNumber.setError(getString(R.string.field_required));
				}

				if (isEmpty(parent.mCompanyVat) && Config.showVAT()) {
					mBinding.companyVat.setError(getString(R.string.field_required));
				}

				if (isEmpty(parent.mCompanyAddress)) {
					mBinding.companyAddress.setError(getString(R.string.field_required));
				}

				if (!Patterns.EMAIL_ADDRESS.matcher(parent.mCompanyEmail).matches()) {
					mBinding.companyEmail.setError(getString(R.string.error_email));
				}

				// This runs after the pattern check so that an empty email ends up showing
				// field_required, because setError replaces the earlier error_email message.
				if (isEmpty(parent.mCompanyEmail)) {
					mBinding.companyEmail.setError(getString(R.string.field_required));
				}
			}
		});
	}

	private void saveInputsData() {
		parent.mCompanyName = mBinding.companyName.getText().toString().trim();
		parent.mCompanyNumber = mBinding.companyNumber.getText().toString().trim();
		// When VAT is hidden the activity's previous mCompanyVat is left as it was.
		if (Config.showVAT())
			parent.mCompanyVat = mBinding.companyVat.getText().toString().trim();
		parent.mCompanyAddress = mBinding.companyAddress.getText().toString().trim();
		parent.mCompanyEmail = mBinding.companyEmail.getText().toString().trim();
		parent.mCompanyCreditRequest = mBinding.needAccountWithCredit.isChecked();

	}

	private void saveUserData() {
		Log.d(TAG, "User data saving");
		// Inputs are copied before the activity saves so it sees the current edits.
		saveInputsData();
		if (getActivity() instanceof ProfileActivity) {
			((ProfileActivity) getActivity()).saveUserData();
		}
	}

}
