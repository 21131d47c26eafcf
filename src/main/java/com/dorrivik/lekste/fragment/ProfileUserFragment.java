/*
 * Edits the user's name, email, phone, order-copy email, password pair and profile picture,
 * sharing state through public fields on ProfileActivity. To pick a picture, the fragment checks
 * camera and storage permissions and requests them under code 999 if needed. It then opens a
 * chooser offering camera capture or gallery pick, which returns as GET_IMAGE. That image URI is
 * sent to a crop activity writing to cropFilePath, returning as CROP_IMAGE, and the crop is shown
 * rounded and stored encoded in parent.mProfilePic. The company-details button copies the inputs
 * and flips to the company form, or is hidden when parent.showCompanyForm() is false. validateForm
 * and showErrors apply matching rules, and showErrors reads the activity fields, so saveInputsData
 * must run first.
 */
package com.dorrivik.lekste.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.utility.Logger;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ProfileActivity;
import com.dorrivik.lekste.databinding.FragmentProfileUserBinding;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static org.apache.commons.lang3.StringUtils.isEmpty;

public class ProfileUserFragment extends Fragment {
	public static final String TAG = "user_profile_fragment";

	public static final int CROP_IMAGE = 15;
	public static final int GET_IMAGE = 17;

	public FragmentProfileUserBinding mBinding;
	/**
	 * A fixed temporary file on external storage: cropImage creates it as the crop output, the
	 * CROP_IMAGE result decodes it and onDestroy deletes it.
	 */
	private String cropFilePath = Environment.getExternalStorageDirectory() + "/tmp_picture.jpg";

	private ProfileActivity parent;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		parent = (ProfileActivity)getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// parent is read again here from the current activity before setInputsData uses it.
		parent = (ProfileActivity)getActivity();
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_user, container, false);

		setInputsData();
		View v = mBinding.getRoot();

		mBinding.saveProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveUserData();
			}
		});

		mBinding.addProfilePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On API levels up to LOLLIPOP_MR1 the check always returns true, so the chooser
				// opens at once.
				if(checkIfPicturePermissionsGranted())
					getImage();
				else
					requestPermissions(new String[]{
							Manifest.permission.CAMERA,
							Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
			}
		});

		// The stored picture string is drawn only when non-empty; otherwise the layout's default
		// image stays.
		if(!isEmpty(parent.mProfilePic))
			Utils.getRoundBitmap(getActivity(), parent.mProfilePic, mBinding.profilePic);

		if(parent.showCompanyForm()){
			mBinding.companyDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveInputsData();
					if(getActivity() instanceof ProfileActivity){
						((ProfileActivity) getActivity()).flip();
					}
				}
			});
		} else {
			mBinding.companyDetails.setVisibility(View.GONE);
		}

		// Password fields keep the default typeface
		mBinding.newPassword.setTypeface(Typeface.DEFAULT);
		mBinding.newPasswordConfirm.setTypeface(Typeface.DEFAULT);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreen(getActivity(), Analytics.PROFILE_USER);
	}

	private void setInputsData() {
		mBinding.userName.setText(parent.mName);
		mBinding.userEmail.setText(parent.mEmail);
		mBinding.phoneNumber.setText(parent.mPhoneNumber);
		mBinding.orderCopyEmail.setText(parent.mOrderCopyEmail);
		mBinding.newPassword.setText(parent.mPassword);
		mBinding.newPasswordConfirm.setText(parent.mPasswordConfirm);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through without changing anything.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case GET_IMAGE:
					Uri uri = data.getData();
					cropImage(uri);
					break;
				case CROP_IMAGE:
					// Reads the file the crop activity wrote through EXTRA_OUTPUT, not the
					// returned Intent.
					Bitmap bitmap = BitmapFactory.decodeFile(cropFilePath);
					Utils.getRoundBitmap(getActivity(), bitmap, mBinding.profilePic);
					// Stored on the activity so the picture outlives this fragment's view and is
					// available when the activity saves.
					parent.mProfilePic = Utils.encodeBitmap(bitmap);
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		File f = new File(cropFilePath);
		// The result of delete is ignored, so a missing file is not an error.
		f.delete();
	}

	private boolean checkIfPicturePermissionsGranted() {
		// Runtime permissions apply from API 23, the first level above LOLLIPOP_MR1 (22), so
		// earlier levels rely on install-time grants.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 999: {
				// Both permissions are re-checked instead of reading grantResults; if either was
				// denied nothing happens and the user must tap again.
				if(checkIfPicturePermissionsGranted())
					getImage();
			}
			break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void getImage() {
		final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Intent getImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getImageIntent.setType("image/*");
		// Camera capture is the chooser's main intent and gallery pick is added as an initial
		// intent, so both sources appear in one list and either result returns under GET_IMAGE.
		Intent intent = Intent.createChooser(captureIntent, getString(R.string.profile_select_pic_src));
		intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { getImageIntent });
		startActivityForResult(intent, GET_IMAGE);
	}

	private void cropImage(Uri picUri) {
		// call the standard crop action intent (the user device may not support it)
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(picUri, "image/*");

		PackageManager pm = getActivity().getPackageManager();
		// The crop action is not guaranteed to exist; when nothing resolves it, an error dialog is
		// shown and the picture stays unchanged.
		List<ResolveInfo> activities = pm.queryIntentActivities(cropIntent, PackageManager.MATCH_ALL);
		if(activities.isEmpty()) {
			CustomDialog dialog = CustomDialog.errorDialog(R.string.crop_app_unvailable);
			dialog.show(parent);
		} else {
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			// A 1:1 aspect with equal outputX and outputY asks for a square crop of
			// Config.PICTURE_SIZE per side.
			cropIntent.putExtra("aspectY", 1);
			// indicate output X and Y
			cropIntent.putExtra("outputX", Config.PICTURE_SIZE);
			cropIntent.putExtra("outputY", Config.PICTURE_SIZE);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("scaleUpIfNeeded", true);
			// indicate output file
			File f = new File(cropFilePath);
			try {
				// A failure to create the file is only logged, and the crop intent is still
				// started.
				f.createNewFile();
			} catch (IOException e) {
				Logger.e(TAG, e.getMessage());
			}
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			startActivityForResult(cropIntent, CROP_IMAGE);
		}
	}

	/**
	 * Email and order-copy email are optional but must match the pattern when given, and phone is
	 * delegated to Utils.isValidPhone. For the passwords, "abc" with an empty confirmation fails,
	 * both empty pass because StringUtils.equals treats them as equal, and "abc" with "abd" fails
	 * at the equality test.
	 */
	public static boolean validateForm(String name, String email, String phone, String orderCopyEmail, String password, String passwordConfirm) {
		if(isEmpty(name))
			return false;
		if(!isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches())
			return false;
		if(!Utils.isValidPhone(phone))
			return false;
		if(!isEmpty(orderCopyEmail) && !Patterns.EMAIL_ADDRESS.matcher(orderCopyEmail).matches())
			return false;
		if (!isEmpty(password) && isEmpty(passwordConfirm))
			return false;
		else if (isEmpty(password) && !isEmpty(passwordConfirm))
			return false;
		else if (!StringUtils.equals(password, passwordConfirm))
			return false;

		return true;
	}

	public void showErrors() {
		// Posted through a Handler for the same reason as in the company form: it needs a Looper
		// on the calling thread, and errors appear on a later loop turn.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				//name
				if (isEmpty(parent.mName)) {
					mBinding.userName.setError(getString(R.string.error_name));
				}
				//email
				if (!isEmpty(parent.mEmail) &&
						!Patterns.EMAIL_ADDRESS.matcher(parent.mEmail).matches()) {
					mBinding.userEmail.setError(getString(R.string.error_email));
				}
				//phone number
				if(!Utils.isValidPhone(parent.mPhoneNumber)){
					mBinding.phoneNumber.setError(getString(R.string.error_phone_number));
				}
				//order copy email
				if (!isEmpty(parent.mOrderCopyEmail) &&
						!Patterns.EMAIL_ADDRESS.matcher(parent.mOrderCopyEmail).matches()) {
					mBinding.orderCopyEmail.setError(getString(R.string.error_email));
				}
				//password
				if (!isEmpty(parent.mPassword) && isEmpty(parent.mPasswordConfirm)) {
					mBinding.newPasswordConfirm.setError(getString(
							R.string.error_password_not_entered));
				} else if (isEmpty(parent.mPassword) && !isEmpty(parent.mPasswordConfirm)) {
					mBinding.newPassword.setError(getString(
							R.string.error_password_not_entered));
				} else if (!StringUtils.equals(parent.mPassword, parent.mPasswordConfirm)) {
					mBinding.newPasswordConfirm.setError(getString(
							R.string.error_passwords_dont_match));
					mBinding.newPassword.setError(getString(
							R.string.error_passwords_dont_match));
				}

			}
		});
	}

	private void saveInputsData() {
		parent.mName = mBinding.userName.getText().toString().trim();
		parent.mEmail = mBinding.userEmail.getText().toString().trim();
		parent.mPhoneNumber = mBinding.phoneNumber.getText().toString().trim();
		parent.mOrderCopyEmail = mBinding.orderCopyEmail.getText().toString().trim();
		// Passwords are trimmed like the other fields, so leading and trailing spaces are dropped
		// before the pair is compared.
		parent.mPassword = mBinding.newPassword.getText().toString().trim();
		parent.mPasswordConfirm = mBinding.newPasswordConfirm.getText().toString().trim();
	}

	private void saveUserData() {
		Log.d(TAG, "User data saving");
		// Inputs are copied only when the host is a ProfileActivity, and the activity's
		// saveUserData then runs with the updated fields.
		if(getActivity() instanceof ProfileActivity) {
			saveInputsData();
			((ProfileActivity) getActivity()).saveUserData();
		}
	}

}
