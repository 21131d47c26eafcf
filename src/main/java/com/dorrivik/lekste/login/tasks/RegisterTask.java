/*
 * Creates an account on an AsyncTask and reports through RegisterTaskCallback. Before the call it
 * stamps the request with the device id, the Firebase id and whether configuration requires
 * verification. A status error, a missing token or no response is sent as a string through
 * publishProgress, reaching onRegisterError on the main thread; onPostExecute then calls
 * onRegisterFinish, with null after any error.
 */
package com.dorrivik.lekste.login.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import java.lang.ref.WeakReference;

public class RegisterTask extends AsyncTask<UserRequest, String, User> {

    public interface RegisterTaskCallback {
        void onRegisterStart();

        void onRegisterError(String error);

        void onRegisterFinish(User user);
    }

    public static final String TAG = RegisterTask.class.getSimpleName();
    private WeakReference<Context> mContext;
    private RegisterTaskCallback mCallback;

    public RegisterTask(@NonNull Context context, @NonNull RegisterTaskCallback callback) {
        this.mContext = new WeakReference<>(context);
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onRegisterStart();
    }

    @Override
    protected User doInBackground(UserRequest... userRequests) {
        // Only the first request is used, and it is modified in place.
        UserRequest userRequest = userRequests[0];
        userRequest.setDeviceToken(Utils.getDeviceId(mContext.get()));
        userRequest.setFirebaseToken(Utils.getFirebaseId());
        userRequest.setVerificationRequired(Config.isUserVerificationEnabled());

        Response<User> response = RestClient.createUser(userRequest);

        if (response != null) {
            User user = response.getData();
            if (user != null) {
                String token = user.getToken();
                // && binds tighter than ||, so the user is returned if it has a non-empty token or
                // is not verified. An unverified user with an empty token is still returned; a
                // null verified flag counts as verified.
                if ((token != null) && !token.isEmpty() || Boolean.FALSE.equals(user.isVerified())) {
                    return user;
                } else {
                    publishProgress(mContext.get().getString(R.string.cannot_register_user));
                }
            } else {
                // Error occurred, message should be present in response
                publishProgress(mContext.get().getString(response.getStatusCode().getMessageRes()));
            }
        } else {
            // A null response means the server could not be reached or read, so a generic message
            // is used.
            publishProgress(mContext.get().getString(R.string.cannot_load_information));
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Each published value is an error message; onRegisterFinish still follows, with null.
        mCallback.onRegisterError(values[0]);
    }

    @Override
    protected void onPostExecute(User user) {
        mCallback.onRegisterFinish(user);
    }
}
