/*
 * Shows and edits the signed-in user's profile, with an extra company form for company and
 * supervised accounts. onCreate copies the stored User into the public m* fields, and saveUserData
 * later validates those same fields. saveUserData then builds a UserRequest, uploads a changed
 * profile picture if there is one, and sends the update from a background Task. On success, the
 * returned user is stored and updateUser folds the request into the local User. Its result becomes
 * the require_login extra of the activity result. Logout goes through a yes/no dialog whose yes
 * callback invalidates the device and finishes, and flip swaps the two forms in one container with
 * a card-flip animation.
 */
package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.ViewUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserType;
import com.dorrivik.lekste.domain.request.InvalidateUserRequest;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.ProfileCompanyFragment;
import com.dorrivik.lekste.fragment.ProfileUserFragment;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import org.apache.commons.lang3.StringUtils;

public class ProfileActivity extends AbstractActivity implements CustomDialog.OnSelectedListener {
    public final static String TAG = ProfileActivity.class.getSimpleName();

    /**
     * Request code given to the logout dialog and checked in onYesSelected, so only that dialog's
     * yes answer logs out.
     */
    public static final int REQUEST_LOGOUT = 2;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    // User
    public String mName = "";
    /**
     * Form values start as "" and are filled from the stored user in onCreate. mPassword and
     * mPasswordConfirm are never loaded, so they stay "" until assigned from outside this class.
     */
    public String mEmail = "";
    public String mPhoneNumber = "";
    public String mOrderCopyEmail = "";
    public String mPassword = "";
    public String mPasswordConfirm = "";
    public String mProfilePic = "";

    // Company
    public String mCompanyName = "";
    /**
     * Filled only when showCompanyForm() is true, and mCompanyVat only when Config.showVAT() also
     * holds; otherwise they keep their "" defaults.
     */
    public String mCompanyNumber = "";
    public String mCompanyVat = "";
    public String mCompanyAddress = "";
    public String mCompanyEmail = "";
    public boolean mCompanyCreditRequest;

    /**
     * The User read in onCreate; updateUser and the picture upload in saveUserData write changed
     * values into it.
     */
    private User mUserData;
    private FragmentManager manager;
    private ProfileUserFragment mUserFragment;
    private ProfileCompanyFragment mCompanyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.changeLanguage(this);

        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) getToolbar().findViewById(R.id.toolbarTitle)).setText(R.string.label_profile);
        ViewCompat.setElevation(toolbar, ViewUtil.dpToPx(4));

        // Must return a user here, because its getters are called right away.
        mUserData = App.getAccountManager().getUserData();

        mName = mUserData.getName();
        mEmail = mUserData.getEmail();
        mPhoneNumber = mUserData.getPhone();
        mOrderCopyEmail = mUserData.getOrderCopyEmail();
        mProfilePic = mUserData.getImage();
        if (showCompanyForm()) {
            mCompanyName = mUserData.getCompanyName();
            mCompanyNumber = mUserData.getCompanyNumber();
            if (Config.showVAT()) {
                mCompanyVat = mUserData.getCompanyTaxNumber();
            }
            mCompanyAddress = mUserData.getCompanyAddress();
            mCompanyEmail = mUserData.getCompanyInvoiceEmail();
            mCompanyCreditRequest = mUserData.getCompanyCreditRequest();
        }

        // Both fragments are created once and kept for the activity's life; only the user form is
        // added at first, and flip swaps in the other one later.
        manager = getSupportFragmentManager();
        mUserFragment = new ProfileUserFragment();
        mCompanyFragment = new ProfileCompanyFragment();
        manager.beginTransaction().add(R.id.container, mUserFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the user form first, then to the default handling.
        if (mUserFragment != null) {
            mUserFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow reuses onBackPressed, so it gets the same slide transition.
                onBackPressed();
                return true;

            case R.id.drawer_logout:
                // The answer comes back through the OnSelectedListener callbacks below, tagged
                // with REQUEST_LOGOUT.
                CustomDialog.yesNoDialog(R.string.menu_logout, R.string.logout_message)
                        .show(this, REQUEST_LOGOUT);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNeutralSelected(int requestCode, Intent data) {
    }

    @Override
    public void onYesSelected(int requestCode, Intent data) {
        if (requestCode == REQUEST_LOGOUT) {
            // The invalidation runs in the background, and the activity finishes without waiting
            // for it. require_login=true tells the caller to show login again.
            invalidateUser(Utils.getDeviceId(this));
            Intent intent = new Intent();
            intent.putExtra("require_login", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onNoSelected(int requestCode, Intent data) {
    }

    @TaskStartMethod
    public void invalidateUser(String deviceId) {
        // When offline nothing is sent and nothing is retried. The response and any exception are
        // only logged at debug level.
        if (Connectivity.isConnected(this)) {
            TaskManager.startTask(this, new Task<Response<Object>>((response, ex) -> Log.d(TAG, "User invalidated")) {
                @Override
                protected Response<Object> doInBackground() {
                    InvalidateUserRequest req = new InvalidateUserRequest(deviceId);
                    return RestClient.invalidateUser(req);
                }
            });
        }
    }

    /**
     * Copies each value of the saved request into mUserData where it differs; StringUtils.equals
     * treats two nulls as equal. Returns true only if a password was sent. For example, a request
     * with password "abc" gives true, while a null or empty password gives false.
     */
    private boolean updateUser(final UserRequest request) {
        boolean requireLogin = false;
        if (!StringUtils.equals(request.getName(), mUserData.getName())) {
            mUserData.setName(request.getName());
        }
        if (!StringUtils.equals(request.getEmail(), mUserData.getEmail())) {
            mUserData.setEmail(request.getEmail());
        }
        if (!StringUtils.equals(request.getPhone(), mUserData.getPhone())) {
            mUserData.setPhone(request.getPhone());
        }
        if (!StringUtils.isEmpty(request.getPassword())) {
            requireLogin = true;
        }

        // Company values are copied only for accounts that have the company form, matching what
        // saveUserData puts into the request.
        if (showCompanyForm()) {
            if (!StringUtils.equals(request.getCompanyName(), mUserData.getCompanyName())) {
                mUserData.setCompanyName(request.getCompanyName());
            }
            if (!StringUtils.equals(request.getCompanyNumber(), mUserData.getCompanyNumber())) {
                mUserData.setCompanyNumber(request.getCompanyNumber());
            }
            if (!StringUtils.equals(request.getCompanyTaxNumber(), mUserData.getCompanyTaxNumber())) {
                mUserData.setCompanyTaxNumber(request.getCompanyTaxNumber());
            }
            if (!StringUtils.equals(request.getCompanyAddress(), mUserData.getCompanyAddress())) {
                mUserData.setCompanyAddress(request.getCompanyAddress());
            }
            if (!StringUtils.equals(request.getCompanyInvoiceEmail(), mUserData.getCompanyInvoiceEmail())) {
                mUserData.setCompanyInvoiceEmail(request.getCompanyInvoiceEmail());
            }
            if (request.getCompanyCreditRequest() != mUserData.getCompanyCreditRequest()) {
                mUserData.setCompanyCreditRequest(request.getCompanyCreditRequest());
            }
        }
        return requireLogin;
    }

    @TaskStartMethod
    public void saveUserData() {
        // Buttons are disabled first so a second tap can't start another save. Each early return
        // below enables them again.
        enableSave(false);

        // The user form is checked before the company form, so errors in both show only the user
        // form's errors.
        if (!ProfileUserFragment.validateForm(mName, mEmail, mPhoneNumber, mOrderCopyEmail, mPassword, mPasswordConfirm)) {
            // Shows the user form before marking errors; flip toggles, so when the company form is
            // showing this brings the user form back.
            if (mUserFragment == null || !mUserFragment.isVisible()) {
                flip();
            }
            mUserFragment.showErrors();
            enableSave(true);
            return;
        }

        // Company fields are validated only for accounts that have the company form.
        if (showCompanyForm() &&
                !ProfileCompanyFragment.validateForm(mCompanyName, mCompanyNumber, mCompanyVat, mCompanyAddress, mCompanyEmail)) {
            if (mCompanyFragment == null || !mCompanyFragment.isVisible()) {
                flip();
            }
            mCompanyFragment.showErrors();
            enableSave(true);
            return;
        }

        final UserRequest request = new UserRequest();
        request.setName(mName);
        request.setEmail(mEmail);
        request.setPhone(mPhoneNumber);
        request.setOrderCopyEmail(mOrderCopyEmail);
        if (showCompanyForm()) {
            request.setCompanyName(mCompanyName);
            request.setCompanyNumber(mCompanyNumber);
            if (Config.showVAT()) {
                request.setCompanyTaxNumber(mCompanyVat);
            }
            request.setCompanyAddress(mCompanyAddress);
            request.setCompanyInvoiceEmail(mCompanyEmail);
            request.setCompanyCreditRequest(mCompanyCreditRequest);
        }
        // The confirmation value is what gets sent, and only when it is non-empty; mPassword is
        // used only in validation.
        if (!mPasswordConfirm.equals("")) {
            request.setPassword(mPasswordConfirm);
        }

        showProgress();

        // Callback after the background work: progress and buttons are restored whatever the
        // outcome, and Utils.isResponseError decides whether to stop.
        TaskManager.startTask(this, new Task<Response<User>>((response, ex) -> {
            hideProgress();
            enableSave(true);

            if (Utils.isResponseError(response, this)) {
                return;
            }

            // The user returned by the server is stored; mUserData is updated only after this,
            // from the request.
            App.getAccountManager().saveUserData(response.getData());

            Snackbar.make(ButterKnife.findById(this, R.id.root), R.string.success_profile_saved, Snackbar.LENGTH_SHORT).show();

            Intent intent = new Intent();
            // Runs only after a successful save, so a failed save leaves the local User unchanged.
            intent.putExtra("require_login", updateUser(request));
            setResult(RESULT_OK, intent);
        }) {
            @Override
            protected Response<User> doInBackground() throws Exception {
                //STEP 1 - Upload profile pic (if any)
                if (mProfilePic != null && !mProfilePic.equals(mUserData.getImage())) {
                    String url = RestClient.uploadPicture(mProfilePic, mUserData.getToken());
                    if (!StringUtils.isEmpty(url)) {
                        request.setImage(url);
                        mUserData.setImage(url);
                    } else {
                        return null;
                    }
                }
                return RestClient.updateUser(request);
            }
        });
    }

    /**
     * Replaces the container with whichever form is not visible, using left-flip animations toward
     * the company form and right-flip animations back.
     */
    public void flip() {
        if (!mCompanyFragment.isVisible()) {
            manager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                    .replace(R.id.container, mCompanyFragment)
                    .commit();
        } else if (!mUserFragment.isVisible()) {
            manager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, mUserFragment)
                    .commit();
        }
        // Runs the transaction at once, so saveUserData can call showErrors on the newly shown
        // fragment immediately after flip.
        manager.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the default back handling, so finishing slides down.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setupToggle(boolean enable) {
        // nothing to set up.
    }

    /**
     * Only the visible form's save button changes; the hidden form's button keeps its state.
     */
    private void enableSave(boolean enabled) {
        if (mUserFragment != null && mUserFragment.isVisible()) {
            mUserFragment.mBinding.saveProfile.setEnabled(enabled);
        }
        if (mCompanyFragment != null && mCompanyFragment.isVisible()) {
            mCompanyFragment.mBinding.saveProfile.setEnabled(enabled);
        }
    }

    /**
     * Company and supervised accounts get the company form; every other user type gets only the
     * user form.
     */
    public boolean showCompanyForm() {
        return mUserData.getUserType() == UserType.Company || mUserData.getUserType() == UserType.Supervised;
    }
}
