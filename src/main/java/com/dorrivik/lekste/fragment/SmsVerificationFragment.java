/*
 * Shows the SMS code entry screen for a user passed in through the fragment arguments, and asks
 * the server either to confirm that code or to send a new one. onCreateView reads the user, puts
 * the phone number in the subtitle, and wires the confirm and resend buttons. Confirm checks
 * connectivity and an empty code before it calls verifyUser. verifyUser and resendVerificationCode
 * each show progress, run a REST call as a TaskManager task, and handle the result in a callback.
 * A successful verification hands the returned user to MainActivity.signUser.
 */
package com.dorrivik.lekste.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.FormUtils;
import apputils.library.utility.KeyboardUtil;
import apputils.library.widget.CustomToast;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.MainActivity;
import com.dorrivik.lekste.databinding.FragmentSmsVerificationBinding;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.ResendVerificationCodeRequest;
import com.dorrivik.lekste.domain.request.VerifyUserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

public class SmsVerificationFragment extends BaseFragment {

	private static final String USER = "user";
	private static final String TAG = "SmsVerificationFragment";

	/**
	 * The user travels as a Serializable argument so it survives recreation, when the framework
	 * rebuilds the fragment through its no-argument constructor and restores these arguments.
	 */
	public static SmsVerificationFragment newInstance(User user) {
		Bundle args = new Bundle();
		args.putSerializable(USER, user);
		SmsVerificationFragment fragment = new SmsVerificationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		App.changeLanguage(getContext());
		Analytics.logScreen(getActivity(), Analytics.SMS_VERIFICATION);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The arguments must carry a user, as newInstance sets them; the subtitle and both click
		// handlers use it without a null check.
		final User user = getUser();

		// Inflated with a null parent and attachToParent false; the fragment manager attaches the
		// returned root itself.
		final FragmentSmsVerificationBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sms_verification, null,
				false);

		binding.subtitle.setText(getString(R.string.sms_verification_subtitle, user.getPhone()));

		super.setupAutoScroll(binding.getRoot(), binding.scroll, binding.confirm);

		binding.confirm.setOnClickListener(v -> {
			String code = FormUtils.getValue(binding.code);
			// The keyboard is hidden on every branch, including both error branches below.
			KeyboardUtil.hideSoftKeyboard(getActivity(), v);

			// The checks run in this order. Offline shows an error dialog and leaves the field
			// alone. Only when connected is an empty code flagged on the field, and only a
			// non-empty code is sent. So an empty code while offline gets the dialog, not the
			// field error.
			if (!Connectivity.isConnected(getActivity())) {
				CustomDialog.errorDialog(R.string.cannot_load_information).show(getActivity());
			} else if (code.equals("")) {
				binding.code.setError(getString(R.string.cant_be_empty));
			} else {
				verifyUser(user.getId(), code);
			}
		});

		binding.resend.setOnClickListener(v -> {
			resendVerificationCode(user.getId());
		});

		return binding.getRoot();
	}

	private User getUser() {
		return (User) getArguments().getSerializable(USER);
	}

	@TaskStartMethod
	private void verifyUser(int userId, String code) {
		showProgress();
		// The exception argument e is not read, so success or failure is decided from the response
		// by Utils.isResponseError alone; progress is hidden on both paths.
		Callback<Response<User>> callback = (response, e) -> {
			if (Utils.isResponseError(response, getActivity())) {
				hideProgress();
				return;
			}

			final User user = response.getData();
			((MainActivity) getActivity()).signUser(user);
			// On success, hideProgress comes after signUser, so signUser runs while the progress
			// indicator is still showing.
			hideProgress();
		};

		// doInBackground holds the blocking REST call and captures userId and code from the method
		// parameters; TaskManager.startTask runs the task with this fragment, and the result
		// reaches callback.
		Task<Response<User>> task = new Task<Response<User>>(callback) {
			@Override
			protected Response<User> doInBackground() throws Exception {
				final VerifyUserRequest data = new VerifyUserRequest(userId, code);
				return RestClient.verifyUser(data);
			}
		};

		TaskManager.startTask(this, task);
	}

	@TaskStartMethod
	private void resendVerificationCode(int userId) {
		showProgress();

		Callback<Response<Object>> callback = (response, e) -> {
			// Unlike verifyUser, progress is hidden before the error check, so one call clears it
			// for every outcome.
			hideProgress();
			if (Utils.isResponseError(response, getActivity())) {
				return;
			}
			// show sms verification code was sent
			CustomToast.longToast(getActivity(), R.string.sms_verification_sent);
		};

		Task<Response<Object>> task = new Task<Response<Object>>(callback) {
			@Override
			protected Response<Object> doInBackground() throws Exception {
				final ResendVerificationCodeRequest data = new ResendVerificationCodeRequest(userId, true, false);
				return RestClient.resendVerificationCode(data);
			}
		};

		TaskManager.startTask(this, task);
	}

}
