/*
 * Sync adapter that refreshes the signed-in user's profile from the server. Android calls
 * onPerformSync on the adapter's own background thread. When a valid user comes back, it is saved
 * through the app's account manager and a broadcast tells the rest of the app about the change.
 */
package com.dorrivik.lekste.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import apputils.library.utility.Logger;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = SyncAdapter.class.getSimpleName();

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Logger.i(TAG, "onPerformSync called");

        // Without stored user data there is no token to authenticate with, so the sync ends at
        // once.
        if (App.getAccountManager().getUserData() == null) {
            return;
        }
        Response<User> userResponse = RestClient.getUser(App.getAccountManager().getUserData().getToken());
        // A null response or a response with no data leaves the stored user unchanged and sends no
        // broadcast.
        if (userResponse != null && userResponse.getData() != null) {
            App.getAccountManager().saveUserData(userResponse.getData());
            Logger.i(TAG, "User data successfully updated from server");
            // The broadcast goes out after saving, so receivers of "com.dorrivik.user_update"
            // read the updated user.
            Intent intent = new Intent("com.dorrivik.user_update");
            getContext().sendBroadcast(intent);
        }
    }
}
