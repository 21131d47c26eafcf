/*
 * Declares the notification queries that DBHelper forwards to. apiId 0 selects rows for
 * getNotCreated, and apiId above 0 with sent 0 selects rows for getNotUpdated. The deleted flag
 * hides rows from the list without removing them. A NULL apiId matches neither query.
 */
package com.dorrivik.lekste.db;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.dorrivik.lekste.domain.Notification;

import java.util.List;

import static android.arch.persistence.room.OnConflictStrategy.REPLACE;

@Dao
public interface NotificationsDao {

    /**
     * date is TEXT, so this order is by string comparison.
     */
    @Query("SELECT * FROM Notification WHERE deleted = 0 ORDER BY date DESC")
    LiveData<List<Notification>> getNotifications();

    /**
     * EXISTS yields 0 or 1, which maps to the boolean; deleted rows count as well.
     */
    @Query("SELECT EXISTS (SELECT 1 from Notification WHERE apiId = :apiId)")
    boolean isCreated(int apiId);

    @Query("SELECT * FROM Notification WHERE apiId = 0 AND DELETED = 0 ORDER BY ID DESC")
    List<Notification> getNotCreated();

    @Query("SELECT * FROM Notification WHERE apiId > 0 AND sent = 0 AND deleted = 0 ORDER BY ID DESC")
    List<Notification> getNotUpdated();

    @Query("SELECT * FROM Notification WHERE deleted = 1")
    List<Notification> getDeleted();

    /**
     * REPLACE deletes any row with the same primary key, then inserts the new one.
     */
    @Insert(onConflict = REPLACE)
    void add(Notification notification);

    @Insert(onConflict = REPLACE)
    void add(List<Notification> notifications);

    /**
     * Matches rows by primary key; objects with no matching row change nothing.
     */
    @Update
    void update(Notification notification);

    @Update
    void update(List<Notification> notifications);

    @Delete
    void delete(List<Notification> notifications);

    @Query("UPDATE Notification SET isNew = 0 WHERE isNew = 1")
    void setAllNotNew();

    /**
     * Resetting sent puts a non-deleted row with apiId above 0 back into getNotUpdated.
     */
    @Query("UPDATE Notification SET status = 1, sent = 0, isNew = 0 WHERE id = :notificationId")
    void setSeen(int notificationId);

    @Query("UPDATE Notification SET deleted = 1, sent = 0 WHERE id = :notificationId")
    void setDeleted(int notificationId);

    @Query("DELETE  FROM Notification")
    void deleteAll();
}
