/*
 * Lets the user ask for a password reminder by email. Tapping send reads the email field, hides
 * the keyboard, checks connectivity and then the address format. Only when both checks pass does
 * it start SendTask. SendTask shows progress, calls RestClient.passwordReset on a background
 * thread and, back on the main thread, either toasts success and closes the screen or shows an
 * error dialog. The login button just finishes the activity.
 */
package com.dorrivik.lekste.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import apputils.library.connectivity.Connectivity;
import apputils.library.utility.FormUtils;
import apputils.library.utility.KeyboardUtil;
import apputils.library.utility.Logger;
import apputils.library.widget.CustomToast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.request.EmailRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.widget.CustomDialog;

public class PasswordReminderActivity extends AbstractActivity {

    private static final String TAG = PasswordReminderActivity.class.getSimpleName();

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.send)
    ImageButton send;
    @BindView(R.id.login)
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);
        setContentView(R.layout.activity_password_reminder);
        setTitle(R.string.password_reminder);
        // Must follow setContentView, because binding looks up the views of the inflated layout
        // that both click listeners below rely on.
        ButterKnife.bind(this);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = FormUtils.getValue(email);
                KeyboardUtil.hideSoftKeyboard(PasswordReminderActivity.this, send);

                // Connectivity is checked before the address, so an offline user gets the dialog
                // even when the address is invalid.
                if (!Connectivity.isConnected(PasswordReminderActivity.this)) {
                    CustomDialog.errorDialog(R.string.cannot_load_information).show(PasswordReminderActivity.this);
                    return;
                }

                // An empty value or one not matching the platform email pattern puts an error on
                // the field and sends no request.
                if (address.equals("") || !Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                    email.setError(getString(R.string.error_email));
                    return;
                }
                // Each tap that passes both checks starts a fresh SendTask with the trimmed-down
                // form value.
                new SendTask().execute(address);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Analytics.logScreen(this, Analytics.PASSWORD_REMINDER);
    }

    /**
     * This screen has no navigation toggle, so the override does nothing.
     */
    @Override
    public void setupToggle(boolean enable) {

    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    /**
     * Takes the email address and yields the response status. A null result means no response was
     * received.
     */
    private class SendTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Response<Object> response = RestClient.passwordReset(new EmailRequest(params[0]));
            if (response != null) {
                return response.getStatus();
            }
            // A missing response yields null, which onPostExecute treats the same as a false
            // status.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            hideProgress();
            // The null check guards the unboxing of status. Only an explicit true closes the
            // screen.
            if (status != null && status) {
                Logger.i(TAG, "Password reminder sent!");
                CustomToast.longToast(PasswordReminderActivity.this, R.string.reminder_sent);
                finish();
            } else {
                CustomDialog.errorDialog(R.string.cannot_send_reminder).show(PasswordReminderActivity.this);
            }
        }
    }
}
