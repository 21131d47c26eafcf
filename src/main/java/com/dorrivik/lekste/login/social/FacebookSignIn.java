/*
 * Turns a Facebook login result into a UserRequest for a SocialCallback. On success it logs token
 * details, then sends an asynchronous Graph "me" request for name, email and picture. Only a Graph
 * response without error builds the request with the Facebook user id and calls
 * onSocialCallbackSuccess. Cancellation and login errors report the same failure string resource.
 * When the Graph request returns an error, a log line is written and the callback is not invoked.
 */
package com.dorrivik.lekste.login.social;

import android.os.Bundle;
import android.support.annotation.NonNull;

import apputils.library.utility.Logger;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import org.json.JSONException;

public class FacebookSignIn {

    public static final String TAG = FacebookSignIn.class.getSimpleName();

    /**
     * Returns a new callback on each call; the given SocialCallback is reached from the Graph
     * response handler, not from onSuccess itself.
     */
    public static FacebookCallback<LoginResult> getFacebookCallback(@NonNull final SocialCallback callback) {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.i(TAG, "Facebook login success");
                AccessToken accessToken = loginResult.getAccessToken();

                Logger.i(TAG, "Facebook ApplicationId: " + accessToken.getApplicationId());
                Logger.i(TAG, "Facebook UserId: " + accessToken.getUserId());
                Logger.i(TAG, "Facebook Expires: " + accessToken.getExpires().toString());
                Logger.i(TAG, "Facebook LastRefresh: " + accessToken.getLastRefresh().toString());

                // Runs when executeAsync completes; jsonObject is read only on the branch without
                // error.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, (jsonObject, graphResponse) -> {
                    if (graphResponse.getError() != null) {
                        Logger.e(TAG, "Facebook account email address not found!");
                    } else {
                        // optString gives an empty string, not null, for a missing name or email.
                        String name = jsonObject.optString("name");
                        String email = jsonObject.optString("email");

                        // Stays null if picture, data or url is absent, because the JSONException
                        // is swallowed.
                        String photoPath = null;
                        try {
                            photoPath = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
                        } catch (JSONException ignore) {
                        }

                        Logger.i(TAG, "Facebook Email: " + email);

                        UserRequest userRequest = new UserRequest();
                        userRequest.setFacebookId(accessToken.getUserId());
                        userRequest.setName(name);
                        userRequest.setSocialMail(email);
                        userRequest.setProfilePicLink(photoPath);

                        callback.onSocialCallbackSuccess(userRequest);
                    }
                });
                Bundle params = new Bundle();
                // The keys read in the handler (name, email, picture.data.url) must be among these
                // requested fields.
                params.putString("fields", "name, email, picture");
                request.setParameters(params);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and error are reported the same way; the exception is not passed on.
                callback.onSocialCallbackError(R.string.facebook_login_failed);
            }

            @Override
            public void onError(FacebookException exception) {
                callback.onSocialCallbackError(R.string.facebook_login_failed);
            }
        };
    }
}
