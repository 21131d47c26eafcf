/*
 * Converts a Google sign-in result into a UserRequest for the SocialCallback, or reports the
 * Google failure string resource. On success it fills the Google id, display name and email, and
 * the picture link only when a photo URL exists. The callback runs in the caller's thread.
 */
package com.dorrivik.lekste.login.social;

import android.support.annotation.NonNull;

import apputils.library.utility.Logger;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class GoogleSignIn {

    public static final String TAG = GoogleSignIn.class.getSimpleName();

    public static void handleSignInResult(@NonNull GoogleSignInResult result, @NonNull SocialCallback callback) {
        if (result.isSuccess()) {
            Logger.i(TAG, "Google login success");
            GoogleSignInAccount acct = result.getSignInAccount();
            Logger.i(TAG, "Google DisplayName: " + acct.getDisplayName());
            Logger.i(TAG, "Google Email: " + acct.getEmail());
            Logger.i(TAG, "Google Id: " + acct.getId());

            UserRequest userRequest = new UserRequest();
            userRequest.setGoogleId(acct.getId());
            userRequest.setName(acct.getDisplayName());
            userRequest.setSocialMail(acct.getEmail());
            // Without a photo the link stays unset instead of being derived from a null URL.
            if (acct.getPhotoUrl() != null) {
                userRequest.setProfilePicLink(acct.getPhotoUrl().toString());
            }
            callback.onSocialCallbackSuccess(userRequest);
        } else {
            Logger.e(TAG, "Google login failed!");
            callback.onSocialCallbackError(R.string.google_login_failed);
        }
    }
}
