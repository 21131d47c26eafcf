/*
 * Keeps the inbox's notification list in step with the server. Observers get the LiveData read
 * once from the local database, so a refresh reaches them only through database writes.
 * loadNotifications fetches on a background task, marks seen items as not new and stores only
 * those whose API id is not yet in the database. A separate progress LiveData is set true when a
 * load starts and false on an error response or once the write finishes. Deletes, seen and not-new
 * changes go straight to the database.
 */
package com.dorrivik.lekste.inbox;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.ContentResolver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.db.DBHelper;
import com.dorrivik.lekste.domain.Notification;
import com.dorrivik.lekste.domain.response.NotificationsResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NotificationListViewModel extends AndroidViewModel {

    public static final String TAG = NotificationListViewModel.class.getSimpleName();

    /**
     * Obtained from the database in the constructor; being a plain LiveData, this class cannot set
     * it, so any change comes from the database side.
     */
    private final LiveData<List<Notification>> mNotifications;
    /**
     * Holds no value until the first loadNotifications call.
     */
    private MutableLiveData<Boolean> mProgress;
    private DBHelper db;

    public NotificationListViewModel(@NonNull Application application) {
        super(application);

        db = new DBHelper(getApplication());
        mNotifications = db.getNotifications();
        mProgress = new MutableLiveData<>();
    }

    public LiveData<List<Notification>> getNotifications() {
        return mNotifications;
    }

    public MutableLiveData<Boolean> getProgress() {
        return mProgress;
    }

    /**
     * Call on the main thread, because setValue is used directly; the activity is only passed to
     * the error check.
     */
    @TaskStartMethod
    public void loadNotifications(FragmentActivity activity) {
        mProgress.setValue(true);

        // On error, progress is cleared here; on success it stays true until addNotifications has
        // written to the database.
        Callback<Response<NotificationsResponse>> callback = (response, taskException) -> {
            if (Utils.isResponseError(response, activity)) {
                // Hide progress
                mProgress.setValue(false);
            } else {
                List<Notification> notifications = response.getData().getNotifications();

                // Seen notifications are no longer new
                for(Notification notification : notifications) {
                    // Seen items are forced to not new; unseen ones keep the flag the server sent.
                    if(notification.isSeen())
                        notification.setNew(false);
                }

                addNotifications(notifications);
            }
        };

        TaskManager.startTask(this, new Task<Response<NotificationsResponse>>(callback) {
            @Override
            protected Response<NotificationsResponse> doInBackground() throws Exception {
                return RestClient.getUserNotifications();
            }
        });
    }

    /**
     * Stores notifications not yet in the DB
     *
     * @param notifications
     */
    private void addNotifications(List<Notification> notifications) {
        // Filtering and the insert run on the io scheduler, one isCreated lookup per notification,
        // and are collected so db.addNotifications runs once. With nothing new the list is empty,
        // and progress is still cleared on the main thread.
        Observable.fromIterable(notifications)
                .subscribeOn(Schedulers.io())
                .filter(notification -> !db.isCreated(notification.getApiId()))
                .toList()
                .doOnSuccess(list -> db.addNotifications(list))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    Log.i(TAG, "Notification loading completed.");
                    mProgress.setValue(false);
                });
    }

    /**
     * Only flags rows locally and then requests a sync for the app account; nothing is removed
     * here.
     */
    public void deleteNotifications(List<Notification> notifications) {

        // Set delete = true
        for(Notification notification : notifications) {
            db.setDeleted(notification);
        }

        ContentResolver.requestSync(App.getAccountManager().getAccount(),
                "com.takeout.whitelabel.market_bestilonline_86", Bundle.EMPTY);
    }

    public void setNotNew() {
        db.setNotNew();
    }

    public void setSeen(Notification notification) {
        db.setSeen(notification);
    }
}
