/*
 * Runs the sign-in and registration screen: the user picks Facebook, Google or email, and a toggle
 * switches between sign-in and registration modes, showing or hiding the LoginView form. Social
 * providers answer through the SocialCallback methods, which start a LoginTask; email input goes
 * through startLoginOrRegisterTaskWithEmail to a LoginTask or a RegisterTask, and both task
 * callbacks end in onUserLogin. A verified user goes to signUser, which stores the account, turns
 * on sync and then either finishes or shows a terms dialog whose primary action accepts the terms
 * before goToNext. The BACK_ENABLED and GO_TO_CHECKOUT intent extras decide how back behaves and
 * where the screen goes after success.
 */
package com.dorrivik.lekste.activity;

import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Logger;
import apputils.library.utility.ViewUtil;
import apputils.library.widget.CustomSnackbar;
import apputils.library.widget.CustomToast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserType;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.SmsVerificationFragment;
import com.dorrivik.lekste.fragment.VerificationDialog;
import com.dorrivik.lekste.login.social.FacebookSignIn;
import com.dorrivik.lekste.login.social.GoogleSignIn;
import com.dorrivik.lekste.login.social.SocialCallback;
import com.dorrivik.lekste.login.tasks.LoginTask;
import com.dorrivik.lekste.login.tasks.RegisterTask;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.TermsHandler;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.util.events.SnackbarEvent;
import com.dorrivik.lekste.widget.CustomDialog;
import com.dorrivik.lekste.widget.LoginView;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.metova.cappuccino.Cappuccino;
import com.metova.cappuccino.CappuccinoResourceWatcher;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This activity is the single receiver for the dialog, login task, register task and social
 * sign-in callbacks, so every result path comes back into its methods.
 */
public class MainActivity extends SessionActivity implements CustomDialog.OnSelectedListener, VerificationDialog.OnVerificationCallbackWithCheckbox,
        LoginTask.LoginTaskCallback, RegisterTask.RegisterTaskCallback, SocialCallback {

    /**
     * Boolean intent extra; when true the toolbar shows the up arrow, and back pops fragments or
     * finishes instead of needing a second press to exit.
     */
    public static final String BACK_ENABLED = "backArrowEnabled";
    /**
     * Boolean intent extra; when true a successful login opens OrderActivity instead of returning
     * RESULT_OK to the caller.
     */
    public static final String GO_TO_CHECKOUT = "toCheckout";
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Key of the serializable User extra that onActivityResult and onNeutralSelected read back.
     */
    private static final String USER = "user";
    /**
     * Name of the Cappuccino idling resource that startMainActivity marks busy once a user is
     * logged in.
     */
    public static final String CAPPUCCINO_MULTI_RESOURCE = "open_restaurants";

    /**
     * Request codes matched in onActivityResult, onNoSelected and onNeutralSelected to tell
     * results apart.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 1;
    private static final int REQUEST_PASSWORD_REMINDER = 2;
    private static final int REQUEST_USER_CREATED = 3;
    private static final int REQUEST_EXIT = 4;

    @BindView(R.id.facebookLogin)
    AppCompatRadioButton facebookLogin;

    @BindView(R.id.googleLogin)
    AppCompatRadioButton googleLogin;

    @BindView(R.id.emailLogin)
    AppCompatRadioButton emailLogin;

    @BindView(R.id.loginRegister)
    ToggleButton loginRegister;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.windowTitle)
    TextView windowTitle;

    @BindView(R.id.loginView)
    LoginView loginView;

    @BindView(R.id.forgotPassword)
    Button forgotPassword;

    @BindView(R.id.poweredBy)
    TextView poweredBy;

    @BindView(R.id.progress)
    View progress;

    @BindView(R.id.container)
    View container;

    @BindView(R.id.scroll_part)
    NestedScrollView scrollPart;

    @BindView(R.id.loginButtonsGroup)
    RadioGroup loginButtonsGroup;

    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;

    @BindView(R.id.privacy_policy_layout)
    ViewGroup privacyPolicyLayout;

    @BindView(R.id.disclaimer)
    TextView disclaimer;

    @BindView(R.id.image)
    ImageView image;


    /**
     * Set by the first back press and cleared 3000 ms later, so only a second press inside that
     * window exits.
     */
    private boolean backPressed = false;
    /**
     * onActivityResult forwards every result to this manager, which is how the Facebook login
     * callback gets its answer.
     */
    private CallbackManager mCallbackManager;
    /**
     * Last measured difference between the root view height and the container height; a change in
     * it is what signals the soft keyboard.
     */
    private int mPreviousHeight = 0;
    /**
     * Read by adjustLogoPlacing to drop the title margin while the keyboard is up.
     */
    private boolean keyboardVisible = false;

    /**
     * Created in onCreate and idled by startMainActivity when no user turns out to be logged in.
     */
    public CappuccinoResourceWatcher mCappuccinoResourceWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCappuccinoResourceWatcher = Cappuccino.newIdlingResourceWatcher(this);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // The up arrow appears only when the caller passed BACK_ENABLED.
        getSupportActionBar().setDisplayHomeAsUpEnabled(isBackToAppEnabled());
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Must exist before any Facebook click registers its callback on it.
        mCallbackManager = CallbackManager.Factory.create();

        // Switching modes clears the provider selection and hides the form, so no half-filled form
        // carries over; the title set here is compared later in onActivityResult to know the
        // current mode.
        loginRegister.setOnCheckedChangeListener((buttonView, isChecked) -> {
            loginButtonsGroup.clearCheck();
            resetLoginButtonsState();
            hideInputs();
            if (isChecked) {
                Analytics.logScreen(this, Analytics.REGISTER);
                windowTitle.setText(R.string.register);
            } else {
                windowTitle.setText(R.string.sign_in);
            }
        });

        // An alpha of 179 out of 255 leaves the backgrounds at about 70% opacity.
        forgotPassword.getBackground().setAlpha(179);
        loginRegister.getBackground().setAlpha(179);

        // Detects the soft keyboard by the change of the visible height and scrolls the form into view
        container.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Example: a root of 1920 px and a container of 1000 px give 920; if the last value
            // was also 920 nothing changed, so the keyboard is treated as hidden.
            int heightDifference = container.getRootView().getHeight() - container.getHeight();
            if (mPreviousHeight == heightDifference) {
                keyboardVisible = false;
                return;
            }
            // The 200 dp threshold is converted to pixels, for instance 600 px at density 3, so a
            // 920 px difference counts as an open keyboard while smaller changes only update
            // mPreviousHeight.
            if (heightDifference > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics())) {
                // Posting waits for the current layout pass, so container.getBottom() is already
                // the new value when scrolling.
                scrollPart.post(() -> {
                    keyboardVisible = true;
                    scrollPart.smoothScrollTo(0, container.getBottom());
                    adjustLogoPlacing();
                });
            }
            mPreviousHeight = heightDifference;
        });

        addPrivacyPolicyLink();

        String poweredByText = getString(R.string.powered_by) + " " + getString(R.string.powered_by_value);
        poweredBy.setText(poweredByText);

        // The Google button and the disclaimer wording both follow the same config switch, so the
        // disclaimer only names the providers that are shown.
        if (Config.isGoogleLoginEnabled()) {
            googleLogin.setVisibility(View.VISIBLE);
            disclaimer.setText(R.string.social_disclaimer_full);
        } else {
            googleLogin.setVisibility(View.GONE);
            disclaimer.setText(R.string.social_disclaimer);
        }
    }

    /**
     * Posting with a 1 ms delay reads the checked state and form visibility after the current
     * changes apply; the title gets no top margin while the registration form or keyboard is
     * shown, otherwise 70 dp.
     */
    private void adjustLogoPlacing() {
        windowTitle.postDelayed(() -> {
            LinearLayout.LayoutParams logoPosition = (LinearLayout.LayoutParams) windowTitle.getLayoutParams();
            if ((loginRegister.isChecked() && loginView.isShown()) || keyboardVisible) {
                logoPosition.setMargins(0, 0, 0, 0);
            } else {
                logoPosition.setMargins(0, ViewUtil.dpToPx(70), 0, 0);
            }
            windowTitle.setLayoutParams(logoPosition);
        }, 1);

    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(this, Analytics.LOGIN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The EventBus subscription lives only between onStart and onStop, so snackbar events
        // posted while stopped are not shown here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Facebook login starts only when a Firebase id exists; the callback is registered on the
     * shared manager before the read-permission request for public_profile and email, and the
     * answer comes back through onActivityResult.
     */
    @OnClick(R.id.facebookLogin)
    void onFacebookLoginClick() {
        resetLoginButtonsState();
        hideInputs();
        if (Utils.getFirebaseId() != null) {
            showProgress();
            LoginManager.getInstance().registerCallback(mCallbackManager, FacebookSignIn.getFacebookCallback(this));
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } else {
            Toast.makeText(this, R.string.facebook_login_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The Google sign-in intent returns under REQUEST_GOOGLE_SIGN_IN, where onActivityResult
     * passes the result to GoogleSignIn.handleSignInResult with this activity as callback.
     */
    @OnClick(R.id.googleLogin)
    void onGoogleLoginClick() {
        resetLoginButtonsState();
        hideInputs();
        if (Utils.getFirebaseId() != null) {
            showProgress();
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(getGoogleApiClient()), REQUEST_GOOGLE_SIGN_IN);
        } else {
            Toast.makeText(this, R.string.google_login_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * In sign-in mode this opens the email form; in registration mode it opens an empty
     * registration form.
     */
    @OnClick(R.id.emailLogin)
    void onEmailLoginClick() {
        resetLoginButtonsState();
        if (isLogin()) {
            showLoginView(LoginView.RegistrationType.EMAIL);
        } else {
            showRegistrationView(new UserRequest());
        }
    }

    @OnClick(R.id.forgotPassword)
    void onForgotPasswordClick() {
        startActivityForResult(new Intent(this, PasswordReminderActivity.class), REQUEST_PASSWORD_REMINDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook manager first, whatever the request code.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleSignIn.handleSignInResult(result, this);
        }
        if (requestCode == REQUEST_USER_CREATED && data.hasExtra(USER)) {
            Logger.i(TAG, "User created");
            onUserLogin((User) data.getSerializableExtra(USER));
        }
        // The title reads "register" only while the toggle is checked, so returning from the
        // password reminder in registration mode clicks the toggle back to sign-in mode.
        if (requestCode == REQUEST_PASSWORD_REMINDER && windowTitle.getText().equals(getString(R.string.register))) {
            loginRegister.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // With BACK_ENABLED, back pops a fragment if one is stacked and otherwise finishes at
        // once, skipping the exit toast.
        if (isBackToAppEnabled()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                finish();
            }
            return;
        }

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            if (backPressed) {
                super.onBackPressed();
            } else {
                // The first back press with no fragments only warns; backPressed stays set for
                // 3000 ms so a second press reaches super.onBackPressed.
                CustomToast.shortToast(this, R.string.exit_toast);
                backPressed = true;
                new Handler().postDelayed(() -> backPressed = false, 3000);
            }
        }
    }

    /**
     * Only the EMAIL type shows the form; any other type hides the inputs.
     */
    public void showLoginView(LoginView.RegistrationType type) {
        if (type == LoginView.RegistrationType.EMAIL) {
            loginView.setVisibility(View.VISIBLE);
            loginView.setEmailLogin();
            // Scrolls over 1000 ms to the bottom of the container and hides the privacy line while
            // the form is visible.
            ObjectAnimator.ofInt(scrollPart, "scrollY", container.getBottom()).setDuration(1000).start();
            privacyPolicyLayout.setVisibility(View.GONE);
            adjustLogoPlacing();
        } else {
            hideInputs();
        }
    }

    /**
     * setChecked runs first because, when it changes the toggle, its listener calls hideInputs;
     * making the form visible afterwards keeps it shown.
     */
    public void showRegistrationView(UserRequest userRequest) {
        loginRegister.setChecked(true);
        loginView.setVisibility(View.VISIBLE);
        loginView.setRegistration(userRequest);
        ObjectAnimator.ofInt(scrollPart, "scrollY", container.getBottom()).setDuration(1000).start();
        privacyPolicyLayout.setVisibility(View.GONE);
    }

    public void hideInputs() {
        loginView.setVisibility(View.GONE);
        // Scrolls back to the top over 1000 ms as the form hides and the privacy line returns.
        ObjectAnimator.ofInt(scrollPart, "scrollY", 0).setDuration(1000).start();
        privacyPolicyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void setupToggle(boolean enable) {
        // It does nothing.
    }

    /**
     * Swaps this activity's own progress view and the form container; startMainActivity uses
     * hideLoading to show the form again when no user is logged in.
     */
    private void showLoading() {
        progress.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    private void hideLoading() {
        progress.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Only unselects the provider buttons; the radio group's checked state is cleared separately.
     */
    private void resetLoginButtonsState() {
        facebookLogin.setSelected(false);
        googleLogin.setSelected(false);
        emailLogin.setSelected(false);
    }

    /**
     * A null user only hides progress. An unverified user is sent to SMS verification before being
     * signed in; a null verified flag counts as verified.
     */
    private void onUserLogin(User user) {
        if (user != null) {
            if (!Boolean.FALSE.equals(user.isVerified())) {
                signUser(user);
            } else {
                super.addFragment(SmsVerificationFragment.newInstance(user));
            }
        }
        // Progress is hidden in every case, also after signUser has run.
        hideProgress();
    }

    /**
     * Only users with neither a Google nor a Facebook id have their email stored under
     * "prefll_email"; then the account manager logs in under the email and startMainActivity
     * continues. Any exception is logged and dropped, leaving the screen as it is.
     */
    public void signUser(User user) {
        try {
            if (StringUtils.isEmpty(user.getGoogleId()) && StringUtils.isEmpty(user.getFacebookId())) {
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putString("prefll_email", user.getEmail())
                        .apply();
            }
            App.getAccountManager().login(user.getEmail(), user);
            Analytics.logUserProperties(this, user);
            startMainActivity();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Subscribe
    public void onSnackbarMessage(SnackbarEvent event) {
        // Shows the event's string resource as a snackbar on the form container.
        CustomSnackbar.message(container, event.getMessageResource(), 10);
    }

    private boolean isLogin() {
        return !loginRegister.isChecked();
    }

    /**
     * Sign-in mode runs a LoginTask with its flag set to true; registration mode first marks the
     * request as a Normal user, then runs a RegisterTask.
     */
    public void startLoginOrRegisterTaskWithEmail(UserRequest userRequest) {
        if (isLogin()) {
            new LoginTask(this, this, true).execute(userRequest);
        } else {
            userRequest.setUserType(UserType.Normal);
            new RegisterTask(this, this).execute(userRequest);
        }
    }

    private void startMainActivity() {
        // With a logged-in account this marks the idling resource busy, enables master sync and
        // automatic plus periodic sync at Config.SYNC_INTERVAL for the account, then asks for the
        // terms only if they are not yet accepted.
        if (accountManager.isUserLoggedIn()) {
            Cappuccino.newIdlingResourceWatcher(CAPPUCCINO_MULTI_RESOURCE);
            Cappuccino.markAsBusy(CAPPUCCINO_MULTI_RESOURCE);

            ContentResolver.setMasterSyncAutomatically(true);
            ContentResolver.setSyncAutomatically(App.getAccountManager().getAccount(), "com.takeout.whitelabel.market_bestilonline_86", true);
            ContentResolver.addPeriodicSync(App.getAccountManager().getAccount(), "com.takeout.whitelabel.market_bestilonline_86", Bundle.EMPTY, Config.SYNC_INTERVAL);
            if (accountManager.getUserData().isTermsAccepted()) {
                goToNext();
            } else {
                VerificationDialog.newInstance(VerificationDialog.REASON.ACCEPT_TERMS, this)
                        .show(getSupportFragmentManager(), "terms_dialog");
            }
        } else {
            // No logged-in user: the form reappears and the watcher goes idle.
            hideLoading();
            mCappuccinoResourceWatcher.idle();
        }
    }

    /**
     * With the checkout flag, OrderActivity is started and no result is set; otherwise the caller
     * gets RESULT_OK; both paths toast and finish.
     */
    private void goToNext() {
        if (goToCheckout()) {
            startActivity(new Intent(this, OrderActivity.class));
        } else {
            setResult(RESULT_OK);
        }
        CustomToast.shortToast(this, R.string.login_successful);
        finish();
    }

    @Override
    public void onYesSelected(int requestCode, Intent data) {

    }

    @Override
    public void onNoSelected(int requestCode, Intent data) {
        // Declining the exit prompt's REQUEST_EXIT code still closes the screen.
        if (requestCode == REQUEST_EXIT) {
            finish();
        }
    }

    @Override
    public void onNeutralSelected(int requestCode, Intent data) {
        // A neutral answer to the user-created prompt signs that user in through onUserLogin; for
        // REQUEST_EXIT it finishes.
        if (requestCode == REQUEST_USER_CREATED) {
            onUserLogin((User) data.getSerializableExtra(USER));
        }
        if (requestCode == REQUEST_EXIT) {
            finish();
        }
    }

    /**
     * The URL is the authenticated server base plus the privacy-policy path formatted with the
     * current language's locale string.
     */
    void addPrivacyPolicyLink() {
        String main = this.getString(R.string.main_activity_privacy_policy);
        SpannableString sl = new SpannableString(main);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent i = new Intent(MainActivity.this, WebViewActivity.class);
                i.putExtra("show_toolbar", true);
                i.putExtra("url", Config.getWsServerWithAuthentication() + MainActivity.this.getString(R.string.cms_privacy_policy, PrefManager.getInstance().getLanguage().getLocale().toString()));
                i.putExtra("title", MainActivity.this.getString(R.string.privacy_policy));
                MainActivity.this.startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the primary text color and underlined.
                ds.setColor(ContextCompat.getColor(MainActivity.this, R.color.text_color_primary));
                ds.setUnderlineText(true);
            }
        };
        // Only the last word of the text is the link
        sl.setSpan(clickableSpan, main.lastIndexOf(' ') + 1, main.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicy.setText(sl);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Defaults to false when the caller sent no extra.
     */
    private boolean isBackToAppEnabled() {
        return getIntent().getBooleanExtra(BACK_ENABLED, false);
    }

    private boolean goToCheckout() {
        return getIntent().getBooleanExtra(GO_TO_CHECKOUT, false);
    }

    @Override
    public void onLoginStart() {
        showProgress();
    }

    @Override
    public void onLoginError(String errorMessage) {
        CustomDialog.errorDialog(errorMessage).show(this);
    }

    /**
     * A social user with no account yet: the screen switches to registration and marks the
     * matching provider button. If verification is on or the provider gave no email, the form is
     * shown to complete the data; otherwise registration finishes directly with a LoginTask.
     */
    @Override
    public void onSocialUserRegistration(UserRequest userRequest) {
        hideProgress();
        loginRegister.setChecked(true);
        if (userRequest.isGoogleRegistration()) {
            googleLogin.setSelected(true);
        } else if (userRequest.isFacebookRegistration()) {
            facebookLogin.setSelected(true);
        } else {
            // A request that is neither Google nor Facebook stops here with progress already
            // hidden.
            Log.e(TAG, "Should not happen.");
            return;
        }

        if (Config.isUserVerificationEnabled() || StringUtils.isEmpty(userRequest.getSocialMail())) {
            showRegistrationView(userRequest);
        } else {
            finishSocialRegistration(userRequest);
        }
    }

    @Override
    public void onLoginFinish(User user) {
        onUserLogin(user);
    }

    @Override
    public void onRegisterStart() {
        showProgress();
    }

    @Override
    public void onRegisterError(String errorMessage) {
        CustomDialog.errorDialog(errorMessage).show(this);
    }

    @Override
    public void onRegisterFinish(User user) {
        onUserLogin(user);
    }

    @Override
    public void onSocialCallbackSuccess(UserRequest userRequest) {
        // A social sign-in result goes to a LoginTask with its flag false, unlike the email and
        // finishSocialRegistration paths, which pass true.
        new LoginTask(this, this, false).execute(userRequest);
    }

    @Override
    public void onSocialCallbackError(int stringResource) {
        // Undoes the provider selection and progress so another provider can be tried.
        hideProgress();
        loginButtonsGroup.clearCheck();
        resetLoginButtonsState();
        CustomDialog.errorDialog(stringResource).show(this);
    }

    public void finishSocialRegistration(UserRequest userRequest) {
        new LoginTask(this, this, true).execute(userRequest);
    }

    @Override
    @TaskStartMethod
    public void onPrimaryAction(VerificationDialog.REASON reason) {
        // Accepting the terms calls TermsHandler; on an error response the terms dialog is shown
        // again with a toast, otherwise the returned user data is saved before goToNext.
        if (reason == VerificationDialog.REASON.ACCEPT_TERMS) {
            showProgress();
            TermsHandler.accept(this, (Callback<Response<User>>) (response, throwable) -> {
                hideProgress();
                if (Utils.isResponseError(response)) {
                    VerificationDialog.newInstance(VerificationDialog.REASON.ACCEPT_TERMS, this)
                            .show(getSupportFragmentManager(), "terms_dialog");
                    CustomToast.longToast(this, R.string.unknown_error);
                } else {
                    App.getAccountManager().saveUserData(response.getData());
                    goToNext();
                }
            });
        }
    }

    @Override
    public void onSecondaryAction(VerificationDialog.REASON reason) {
        // Declining the terms empties the basket and logs the user out.
        if (reason == VerificationDialog.REASON.ACCEPT_TERMS) {
            Basket.getInstance().clear();
            logoutUser();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError() {
        // Tells the user that the terms must be accepted to go on.
        CustomToast.longToast(this, R.string.accept_terms);
    }
}
