package com.dorrivik.lekste.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.widget.LoginView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewFacebooklogin;

  private View viewGooglelogin;

  private View viewEmaillogin;

  private View viewForgotpassword;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.facebookLogin, "field 'facebookLogin' and method 'onFacebookLoginClick'");
    target.facebookLogin = Utils.castView(view, R.id.facebookLogin, "field 'facebookLogin'", AppCompatRadioButton.class);
    viewFacebooklogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.googleLogin, "field 'googleLogin' and method 'onGoogleLoginClick'");
    target.googleLogin = Utils.castView(view, R.id.googleLogin, "field 'googleLogin'", AppCompatRadioButton.class);
    viewGooglelogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.emailLogin, "field 'emailLogin' and method 'onEmailLoginClick'");
    target.emailLogin = Utils.castView(view, R.id.emailLogin, "field 'emailLogin'", AppCompatRadioButton.class);
    viewEmaillogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailLoginClick();
      }
    });
    target.loginRegister = Utils.findRequiredViewAsType(source, R.id.loginRegister, "field 'loginRegister'", ToggleButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.windowTitle = Utils.findRequiredViewAsType(source, R.id.windowTitle, "field 'windowTitle'", TextView.class);
    target.loginView = Utils.findRequiredViewAsType(source, R.id.loginView, "field 'loginView'", LoginView.class);
    view = Utils.findRequiredView(source, R.id.forgotPassword, "field 'forgotPassword' and method 'onForgotPasswordClick'");
    target.forgotPassword = Utils.castView(view, R.id.forgotPassword, "field 'forgotPassword'", Button.class);
    viewForgotpassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    target.poweredBy = Utils.findRequiredViewAsType(source, R.id.poweredBy, "field 'poweredBy'", TextView.class);
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.scrollPart = Utils.findRequiredViewAsType(source, R.id.scroll_part, "field 'scrollPart'", NestedScrollView.class);
    target.loginButtonsGroup = Utils.findRequiredViewAsType(source, R.id.loginButtonsGroup, "field 'loginButtonsGroup'", RadioGroup.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    target.privacyPolicyLayout = Utils.findRequiredViewAsType(source, R.id.privacy_policy_layout, "field 'privacyPolicyLayout'", ViewGroup.class);
    target.disclaimer = Utils.findRequiredViewAsType(source, R.id.disclaimer, "field 'disclaimer'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookLogin = null;
    target.googleLogin = null;
    target.emailLogin = null;
    target.loginRegister = null;
    target.toolbar = null;
    target.windowTitle = null;
    target.loginView = null;
    target.forgotPassword = null;
    target.poweredBy = null;
    target.progress = null;
    target.container = null;
    target.scrollPart = null;
    target.loginButtonsGroup = null;
    target.privacyPolicy = null;
    target.privacyPolicyLayout = null;
    target.disclaimer = null;
    target.image = null;

    viewFacebooklogin.setOnClickListener(null);
    viewFacebooklogin = null;
    viewGooglelogin.setOnClickListener(null);
    viewGooglelogin = null;
    viewEmaillogin.setOnClickListener(null);
    viewEmaillogin = null;
    viewForgotpassword.setOnClickListener(null);
    viewForgotpassword = null;
  }
}
