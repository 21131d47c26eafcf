/*
 * Gives subclasses a Google sign-in client bound to the activity lifecycle, plus shared helpers
 * that read the current user, check login state and log out. The user data, the login check and
 * the final logout step all go through the account manager taken from App.
 */
package com.dorrivik.lekste.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.auth.LocalAccountManager;
import com.dorrivik.lekste.domain.User;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base class for activities that need a user session. It sets up Google
 * sign-in and logs the user out of Facebook, Google and the local account.
 *
 * @see AbstractActivity
 */
public abstract class SessionActivity extends AbstractActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Read from App when each activity instance is constructed.
     */
    protected LocalAccountManager accountManager = App.getAccountManager();

    /**
     * Client for Google sign-in
     */
    protected GoogleApiClient googleApiClient;
    protected GoogleSignInOptions googleSignInOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.changeLanguage(this);

        // The sign-in options ask for the user's email on top of the default sign-in.
        googleSignInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends unresolved connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();
    }

    /**
     * Steps run in this order: the saved delivery address is removed, then the Facebook and Google
     * sessions are ended, and the local account goes last.
     */
    protected void logoutUser() {

        // Clear the delivery address from preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The contains check skips the edit when nothing is stored; apply writes the removal
        // asynchronously.
        if (preferences.contains("delivery_address")) {
            preferences.edit()
                    .remove("delivery_address")
                    .apply();
        }

        // Facebook log out
        LoginManager.getInstance().logOut();

        // Google log out
        if (googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }

        accountManager.logout();
    }

    protected User getUserData() {
        return accountManager.getUserData();
    }

    protected boolean isUserLogged() {
        return accountManager.isUserLoggedIn();
    }

    public GoogleSignInOptions getGoogleSignInOptions() {
        return googleSignInOptions;
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
