package com.dorrivik.lekste.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.dorrivik.lekste.domain.Notification;

@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class DB extends RoomDatabase {

    private static DB INSTANCE;

    public abstract NotificationsDao notifications();

    // Builds one shared instance on first call, once for all threads; the application context is
    // used so the database never keeps an Activity alive.
    public static synchronized DB getDB(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DB.class, "takeout_db").build();
        }
        return INSTANCE;
    }
}
