/*
 * Gives callers one access point to the notification table through the shared database. Each write
 * is wrapped in an RxJava Completable, run on the io scheduler, and logged when it completes, so
 * the call returns before the write is done. Reads go straight to the DAO: the LiveData query
 * updates observers itself, while the list and boolean queries block the calling thread. Writes
 * are not ordered against later reads, so a query made right after a write may not see it yet.
 */
package com.dorrivik.lekste.db;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.util.Log;

import com.dorrivik.lekste.domain.Notification;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DBHelper {

    public static final String TAG = DBHelper.class.getSimpleName();

    /**
     * Comes from DB.getDB, so every helper shares the same database and DAO.
     */
    private DB db;

    public DBHelper(Context context) {
        this.db = DB.getDB(context);
    }

    /**
     * The DAO inserts with REPLACE, so a notification whose id already exists overwrites that row
     * instead of failing.
     */
    public void addNotification(Notification notification) {
        Completable.fromAction(() -> db.notifications().add(notification))
            .subscribeOn(Schedulers.io())
            .subscribe(() -> Log.i(TAG, "Notification inserted to DB."));
    }

    public void addNotifications(List<Notification> notifications) {
        Completable.fromAction(() -> db.notifications().add(notifications))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Log.i(TAG, "Notifications inserted to DB."));
    }


    /**
     * Returns LiveData that re-emits whenever the Notification table changes and leaves out rows
     * flagged as deleted.
     */
    public LiveData<List<Notification>> getNotifications() {
        return db.notifications().getNotifications();
    }

    public List<Notification> getNotCreatedNotifications() {
        return db.notifications().getNotCreated();
    }

    public List<Notification> getNotUpdatedNotification() { return db.notifications().getNotUpdated(); }

    public List<Notification> getDeleted() { return db.notifications().getDeleted(); }

    /**
     * Matches any row with this apiId, including rows flagged as deleted.
     */
    public boolean isCreated(int apiId) {
        return db.notifications().isCreated(apiId);
    }

    public void updateNotification(Notification notification) {
        Completable
                .fromAction(() -> db.notifications().update(notification))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Log.i(TAG, "Notification updated."));
    }

    public void updateNotifications(List<Notification> notifications) {
        Completable
                .fromAction(() -> db.notifications().update(notifications))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Log.i(TAG, "Notifications updated."));
    }

    /**
     * Removes rows by primary key; compare setDeleted, which only flags a row.
     */
    public void deleteNotification(List<Notification> notifications) {
        Completable
                .fromAction(() -> db.notifications().delete(notifications))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Log.i(TAG, "Notifications deleted."));
    }

    /**
     * Clears isNew on every row in one statement.
     */
    public void setNotNew() {
        Completable.
                fromAction(() -> db.notifications().setAllNotNew())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Log.i(TAG, "All notifications set to 'NOT NEW'."));
    }

    /**
     * Only the id is used, and the passed object is not changed, so the caller's copy keeps its
     * old status. The row also gets sent reset to 0.
     */
    public void setSeen(Notification notification) {
        Completable.
                fromAction(() -> db.notifications().setSeen(notification.getId()))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Log.i(TAG, "Notification set to seen."));

    }

    /**
     * Marks the row deleted and resets sent, so it drops out of getNotifications and is returned
     * by getDeleted until it is removed.
     */
    public void setDeleted(Notification notification) {
        Completable.
                fromAction(() -> db.notifications().setDeleted(notification.getId()))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Log.i(TAG, "Notification set as deleted."));
    }

    public void deleteAll() {
        Completable.
                fromAction(() -> db.notifications().deleteAll())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> Log.i(TAG, "All notifications deleted."));

    }
}
