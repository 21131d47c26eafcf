/*
 * Connects PasswordReminderActivity's three view fields to its layout and disconnects them. The
 * one-argument constructor uses the window's decor view as the root for the lookups. The
 * two-argument constructor fills email, send and login by ID and type. unbind nulls those fields
 * and the target.
 */
package com.dorrivik.lekste.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.lekste.R;

public class PasswordReminderActivity_ViewBinding implements Unbinder {
    private PasswordReminderActivity target;

    @UiThread
    public PasswordReminderActivity_ViewBinding(PasswordReminderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordReminderActivity_ViewBinding(PasswordReminderActivity target, View source) {
        this.target = target;

        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", ImageButton.class);
        target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordReminderActivity target = this.target;
        // The target is cleared on the first call, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.email = null;
        target.send = null;
        target.login = null;
    }
}
