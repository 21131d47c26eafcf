/*
 * Looks up each LoginView field by id in a source view and routes clicks on the login view to
 * onLoginClick through a DebouncingOnClickListener. unbind() nulls every field and removes that
 * listener, and it works only once: a second call throws IllegalStateException.
 */
package com.dorrivik.lekste.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import apputils.library.view.ShowHidePasswordEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class LoginView_ViewBinding implements Unbinder {
  private LoginView target;

  /**
   * Keeps the login view so unbind can detach its click listener after target.login has been
   * nulled.
   */
  private View view2131296601;

  @UiThread
  public LoginView_ViewBinding(LoginView target) {
    this(target, target);
  }

  @UiThread
  public LoginView_ViewBinding(final LoginView target, View source) {
    this.target = target;

    View view;
    target.usernameContainer = Utils.findRequiredViewAsType(source, R.id.username_container, "field 'usernameContainer'", ViewGroup.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.clearUsernameButton = Utils.findRequiredViewAsType(source, R.id.clear_button, "field 'clearUsernameButton'", ImageButton.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", ShowHidePasswordEditText.class);
    target.nameContainer = Utils.findRequiredViewAsType(source, R.id.name_container, "field 'nameContainer'", ViewGroup.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.clearNameButton = Utils.findRequiredViewAsType(source, R.id.clear_name_button, "field 'clearNameButton'", ImageButton.class);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", FrameLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.clearPhoneButton = Utils.findRequiredViewAsType(source, R.id.clear_phone_button, "field 'clearPhoneButton'", ImageButton.class);
    // The login view is found once as a plain View and cast separately, because it is both a field
    // and the click source.
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onLoginClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", ImageButton.class);
    view2131296601 = view;
    // The debouncing listener ignores clicks that arrive too soon after a previous one, so a
    // double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameContainer = null;
    target.username = null;
    target.clearUsernameButton = null;
    target.password = null;
    target.nameContainer = null;
    target.name = null;
    target.clearNameButton = null;
    target.phoneContainer = null;
    target.phone = null;
    target.clearPhoneButton = null;
    target.login = null;

    // Removes the listener, which holds a reference to target, before dropping the view reference.
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
  }
}
