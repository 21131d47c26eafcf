/*
 * Runs login for one UserRequest on an AsyncTask and reports through LoginTaskCallback. It first
 * checks whether the user exists: a social sign-in unknown to the server either becomes a pending
 * registration for the caller or is created here, per the constructor flag; anything else
 * authenticates. An email-exists status triggers a merge, and a token leads to fetching the full
 * user and, if it has no image, uploading the social picture. Errors go through publishProgress to
 * onLoginError; onPostExecute then calls onSocialUserRegistration or onLoginFinish.
 */
package com.dorrivik.lekste.login.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import apputils.library.utility.Logger;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserType;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

public class LoginTask extends AsyncTask<UserRequest, String, User> {

    public static String TAG = LoginTask.class.getSimpleName();
    /**
     * Weak so the task does not hold an activity; it is read again for the device id and for every
     * error message.
     */
    private WeakReference<Context> mContext;
    private LoginTaskCallback mCallback;
    /**
     * Set only for an unknown social user when creation is off; onPostExecute uses it to pick the
     * registration callback.
     */
    private UserRequest mPendingUserRequest;
    /**
     * When false, an unknown social user is handed back for registration instead of created.
     */
    private boolean mCreateUserIfNotFound;

    public interface LoginTaskCallback {
        void onLoginStart();

        void onLoginError(String error);

        void onLoginFinish(User user);

        void onSocialUserRegistration(UserRequest pendingUserRequest);
    }

    public LoginTask(@NonNull Context context, @NonNull LoginTaskCallback callback,
                     boolean createUserIfNotFound) {
        this.mContext = new WeakReference<>(context);
        this.mCallback = callback;
        this.mCreateUserIfNotFound = createUserIfNotFound;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onLoginStart();
    }

    @Override
    protected User doInBackground(UserRequest... userRequests) {
        // Only the first request is used and it is changed in place.
        UserRequest userRequest = userRequests[0];

        // The check is sent before the device and Firebase tokens are set; both are set before
        // create or authenticate.
        Response<?> userCheckResponse = RestClient.checkUser(userRequest);
        userRequest.setDeviceToken(Utils.getDeviceId(mContext.get()));
        userRequest.setFirebaseToken(Utils.getFirebaseId());

        // Authenticate user
        Response<User> responseUser;
        // Only a social registration with UserNotFound takes the create path; a null check
        // response or any other status authenticates. Example: a new Google account with
        // createUserIfNotFound false stores the request and returns null, so onPostExecute calls
        // onSocialUserRegistration.
        if ((userCheckResponse != null) && userRequest.isSocialRegistration()
                && userCheckResponse.getStatusCode().equals(StatusCode.UserNotFound)) {
            if (!mCreateUserIfNotFound) {
                // Registration is completed by the caller
                mPendingUserRequest = userRequest;
                return null;
            }
            responseUser = createUser(userRequests[0]);
        } else {
            responseUser = RestClient.authenticateUser(userRequests[0]);
        }

        // Applies to both the create and authenticate results; a merge response replaces it and is
        // checked below the same way.
        responseUser = mergeUserIfRequired(responseUser, userRequests[0]);

        if (responseUser != null) {

            if ((responseUser.getData() == null)) {
                // Error occurred, message should be present in response
                publishProgress(mContext.get().getString(responseUser.getStatusCode().getMessageRes()));
                return null;
            }

            String token = responseUser.getData().getToken();

            // Only an explicit false counts as unverified, and that user is returned without a
            // token check or a detail fetch; a null flag falls through.
            if ((responseUser.getData().isVerified() != null) && !responseUser.getData().isVerified()) {
                return responseUser.getData();

            } else if ((token != null) && !token.isEmpty()) {
                // Get existing user
                Response<User> userResponse = RestClient.getUser(token);

                if (userResponse != null && (userResponse.getData() != null)) {
                    userResponse.getData().setToken(token);

                    // Upload user picture
                    if (StringUtils.isEmpty(userResponse.getData().getImage()) && !StringUtils.isEmpty(userRequests[0].getProfilePicLink())) {
                        try {
                            // get() blocks this background thread until the picture-size
                            // download finishes.
                            Bitmap bitmap = Utils.downloadBitmap(mContext.get(), userRequests[0].getProfilePicLink(), Config.PICTURE_SIZE, Config.PICTURE_SIZE).get();
                            String base64Image = Utils.encodeBitmap(bitmap);
                            RestClient.uploadPicture(base64Image, token);
                        } catch (Exception ex) {
                            Logger.e(TAG, ex);
                        }
                    }

                    return userResponse.getData();
                } else {
                    publishProgress(mContext.get().getString(R.string.invalid_user));
                }
            } else {
                publishProgress(mContext.get().getString(R.string.cannot_login));
            }
        } else {
            publishProgress(mContext.get().getString(R.string.cannot_load_information));
        }
        // Reached after each published error; with no pending request, onPostExecute passes null
        // to onLoginFinish.
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Runs on the main thread; each published string is an error message, not progress.
        mCallback.onLoginError(values[0]);
    }

    @Override
    protected void onPostExecute(User user) {
        // Null with a pending request means registration is needed; null without one means the
        // error was already reported.
        if ((user == null) && (mPendingUserRequest != null)) {
            mCallback.onSocialUserRegistration(mPendingUserRequest);
        } else {
            mCallback.onLoginFinish(user);
        }
    }

    /**
     * Social accounts are created as Normal users whose login email is the social email, with
     * verification set from configuration.
     */
    private Response<User> createUser(UserRequest userRequest) {
        Logger.i(TAG, "Trying to create user with social account ID");
        userRequest.setUserType(UserType.Normal);
        userRequest.setEmail(userRequest.getSocialMail());
        userRequest.setVerificationRequired(Config.isUserVerificationEnabled());
        return RestClient.createUser(userRequest);
    }

    /**
     * Receives either the create or the authenticate response.
     */
    private Response<User> mergeUserIfRequired(Response<User> userResponse, UserRequest pendingUserRequest) {
        if ((userResponse != null) && userResponse.getStatusCode().equals(StatusCode.UserEmailExists)) {
            Logger.i(TAG, "Trying to merge user");
            return RestClient.mergeUser(pendingUserRequest);
        }
        return userResponse;
    }
}
