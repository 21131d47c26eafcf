/*
 * A login and registration form that shows or hides the email, password, name and phone fields by
 * mode and submits a UserRequest to the hosting MainActivity. setEmailLogin switches to plain
 * login, and setRegistration switches to registration with a type taken from the request.
 * onLoginClick then either validates the email form or, for social types, collects only the phone
 * number. State lives in mIsRegistration, mRegistrationType and mUserRequest, so one of those two
 * setters must run before the login button is pressed. The context must be a MainActivity and a
 * FragmentActivity for the casts used on submit.
 */
package com.dorrivik.lekste.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import apputils.library.connectivity.Connectivity;
import apputils.library.utility.FormUtils;
import apputils.library.utility.KeyboardUtil;
import apputils.library.view.ShowHidePasswordEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.MainActivity;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.util.events.SnackbarEvent;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class LoginView extends FrameLayout {

  /**
   * Key in the default shared preferences whose value prefills the email field during setup.
   */
  public static final String PREFILL = "prefll_email";
  @BindView(R.id.username_container)
  ViewGroup usernameContainer;
  @BindView(R.id.username)
  EditText username;
  @BindView(R.id.clear_button)
  ImageButton clearUsernameButton;
  @BindView(R.id.password)
  ShowHidePasswordEditText password;
  @BindView(R.id.name_container)
  ViewGroup nameContainer;
  @BindView(R.id.name)
  EditText name;
  @BindView(R.id.clear_name_button)
  ImageButton clearNameButton;
  @BindView(R.id.phone_container)
  FrameLayout phoneContainer;
  @BindView(R.id.phone)
  EditText phone;
  @BindView(R.id.clear_phone_button)
  ImageButton clearPhoneButton;
  @BindView(R.id.login)
  ImageButton login;

  private boolean mIsRegistration = false;
  private UserRequest mUserRequest;
  /**
   * Null until setRegistration or setEmailLogin runs, and onLoginClick switches on it, so a press
   * before then throws NullPointerException.
   */
  private RegistrationType mRegistrationType;

  public LoginView(Context context) {
    this(context, null);
  }

  public LoginView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    addLoginViewView();
    setupViews();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public LoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    addLoginViewView();
    setupViews();

    // Only this constructor creates a request; the three-argument path leaves mUserRequest null
    // until a mode setter runs.
    mUserRequest = new UserRequest();
  }

  private void addLoginViewView() {
    ButterKnife.bind(this, inflate(getContext(), R.layout.layout_login, this));
  }

  private void setupViews() {
    setupInputField(username, clearUsernameButton);

    // Initial state
    if (mIsRegistration) {
      // Field initializers run before the constructor body, so mIsRegistration is false here and
      // construction always shows only email and password.
      FormUtils.setVisible(new View[]{
        usernameContainer,
        password,
        nameContainer,
        phoneContainer
      }, true);
    } else {
      FormUtils.setVisible(new View[]{
        usernameContainer,
        password,
      }, true);
      FormUtils.setVisible(new View[]{
        phoneContainer,
        nameContainer,
      }, false);
    }

    setupInputField(name, clearNameButton);
    setupInputField(phone, clearPhoneButton);
    Utils.addTextChangeListener(password);

    // The keyboard's Done action on the password field goes through the login button's click
    // handler, so it gets the same validation.
    password.setOnEditorActionListener((textView, id, keyEvent) -> {
        if (id == EditorInfo.IME_ACTION_DONE) {
            login.performClick();
        }

        return false;
    });

    password.setTypeface(Typeface.DEFAULT);

    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
    // Falls back to an empty string when nothing is saved under PREFILL.
    username.setText(pref.getString(PREFILL, ""));
  }

  private void prefillFields(UserRequest userRequest) {
    username.setText(userRequest.getEmail());
    password.setText(userRequest.getPassword());
    name.setText(userRequest.getName());
    phone.setText(userRequest.getPhone());
  }

  public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
    username.setOnFocusChangeListener(onFocusChangeListener);
    password.setOnFocusChangeListener(onFocusChangeListener);
    name.setOnFocusChangeListener(onFocusChangeListener);
    phone.setOnFocusChangeListener(onFocusChangeListener);
  }

  @OnClick(R.id.login)
  void onLoginClick() {
    // EMAIL and NONE go through full form validation. FACEBOOK and GOOGLE need only the phone,
    // which is checked only when user verification is enabled.
    switch (mRegistrationType) {
      case EMAIL:
      case NONE:
        onEmailRegistration();
        break;
      case FACEBOOK:
      case GOOGLE:
        if (Config.isUserVerificationEnabled()) {
          if (!Utils.isValidPhone(FormUtils.getValue(phone))) {
            phone.setError(getContext().getString(R.string.error_phone_number));
            return;
          }
        }

        // With verification off, the phone is copied into the request unchecked, even if empty.
        mUserRequest.setPhone(getPhoneNumber());
        ((MainActivity) getContext()).finishSocialRegistration(mUserRequest);
        break;
    }
  }

  void onEmailRegistration() {
    // Proceeds only when Utils.getFirebaseId() returns non-null; otherwise a long toast is shown
    // and nothing is sent.
    if (Utils.getFirebaseId() != null) {
      String mEmail = FormUtils.getValue(username);
      String mPassword = FormUtils.getValue(password);
      String mFullName = FormUtils.getValue(name);
      String mPhone = FormUtils.getValue(phone);

      // The keyboard is hidden before any check, so it is dismissed even when validation then
      // fails.
      KeyboardUtil.hideSoftKeyboard((Activity) getContext(), login);

      if (!Connectivity.isConnected(getContext())) {
        CustomDialog.connectionErrorDialog().show((FragmentActivity) getContext());
      } else {
        // Validation stops at the first failing field, sets its error and returns; the TextWatcher
        // from setupInputField clears the error on the next edit.
        if (mEmail.equals("") || !Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
          username.setError(getContext().getString(R.string.error_email));
          return;
        }

        // Password is required unless the pending request is a Facebook registration.
        if (!mUserRequest.isFacebookRegistration() && mPassword.equals("")) {
          password.setError(getContext().getString(R.string.field_required));
          return;
        }

        if (mIsRegistration) {
          if (StringUtils.isEmpty(FormUtils.getValue(name))) {
            name.setError(getContext().getString(R.string.error_name));
            return;
          }

          // Phone checks apply to every non-Facebook registration, and to Facebook ones only with
          // verification on. An empty phone gives the required error; otherwise the format is
          // checked.
          if ((!mUserRequest.isFacebookRegistration() || Config.isUserVerificationEnabled()) && mPhone.equals("")) {
            phone.setError(getContext().getString(R.string.field_required));
            return;
          }

          if ((!mUserRequest.isFacebookRegistration() || Config.isUserVerificationEnabled()) && !Utils
              .isValidPhone(FormUtils.getValue(phone))) {
            phone.setError(getContext().getString(R.string.error_phone_number));
            return;
          }
        }

        // Registration updates the existing request and keeps its social data, while plain login
        // replaces it with a fresh email/password request.
        if (mIsRegistration) {
          mUserRequest.setEmail(mEmail);
          mUserRequest.setName(mFullName);

          if (!mUserRequest.isFacebookRegistration()) {
            mUserRequest.setPhone(mPhone);
            mUserRequest.setPassword(mPassword);
          }

          // With verification on, the phone is set even for Facebook registrations, which skip the
          // block above.
          if (Config.isUserVerificationEnabled()) {
            mUserRequest.setPhone(mPhone);
          }
        } else {
          mUserRequest = new UserRequest(mEmail, mPassword);
        }

        ((MainActivity) getContext()).startLoginOrRegisterTaskWithEmail(mUserRequest);
      }
    } else {
      Toast.makeText(getContext(), R.string.cannot_load_information, Toast.LENGTH_LONG).show();
    }
  }

  private void setupInputField(EditText editText, ImageButton clearFieldButton) {
    // The clear button empties the field, and the watcher then hides the button because the length
    // becomes 0.
    clearFieldButton.setOnClickListener(view -> editText.setText(""));

    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(final CharSequence s, int start, int before, int count) {
        clearFieldButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
      }

      @Override
      public void afterTextChanged(Editable s) {
        editText.setError(null);
      }
    });
  }

  /**
   * EMAIL shows all four fields. A Facebook registration without a social mail is turned into
   * EMAIL: the email must be typed, the fields are prefilled from the request, and a snackbar
   * event is posted. The remaining social cases show only the phone when verification is on, or no
   * fields at all.
   */
  public void setRegistration(UserRequest userRequest) {
    mIsRegistration = true;
    mRegistrationType = userRequest.getRegistrationType();
    mUserRequest = userRequest;
    // Starts the phone with the configured prefill; prefillFields may overwrite it in the
    // Facebook-without-email case.
    phone.setText(Config.getPhoneCodePrefill());

    if (mRegistrationType == RegistrationType.EMAIL) {
      FormUtils.setVisible(new View[]{usernameContainer, password, nameContainer,
        phoneContainer}, true);
    } else if (StringUtils.isEmpty(userRequest.getSocialMail())
      && mRegistrationType == RegistrationType.FACEBOOK) {
      mRegistrationType = RegistrationType.EMAIL;

      if (Config.isUserVerificationEnabled()) {
        FormUtils.setVisible(new View[]{usernameContainer, nameContainer, phoneContainer}, true);
        FormUtils.setVisible(new View[]{password}, false);
      } else {
        FormUtils.setVisible(new View[]{usernameContainer, nameContainer}, true);
        FormUtils.setVisible(new View[]{password, phoneContainer}, false);
      }

      prefillFields(userRequest);

      EventBus.getDefault().post(new SnackbarEvent(R.string.enter_email_to_finish));
    } else if (Config.isUserVerificationEnabled()) {
      FormUtils.setVisible(new View[]{phoneContainer}, true);

      FormUtils.setVisible(new View[]{
        usernameContainer,
        password,
        nameContainer,
      }, false);
    } else {
      FormUtils.setVisible(new View[]{
        usernameContainer,
        password,
        nameContainer,
        phoneContainer,
      }, false);
    }
  }

  /**
   * Resets to plain login with a fresh empty request; NONE routes the login button to the email
   * path.
   */
  public void setEmailLogin() {
    mIsRegistration = false;
    mRegistrationType = RegistrationType.NONE;
    mUserRequest = new UserRequest();

    FormUtils.setVisible(new View[]{
      usernameContainer,
      password,
    }, true);

    FormUtils.setVisible(new View[]{
      phoneContainer,
      nameContainer,
    }, false);
  }

  public String getPhoneNumber() {
    return FormUtils.getValue(phone);
  }

  public enum RegistrationType {
    FACEBOOK, GOOGLE, EMAIL, NONE
  }
}
