/*
 * Hands the binder of one shared sync adapter to whatever binds the service.
 */
package com.dorrivik.lekste.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the sync framework to the app's sync adapter.
 */
public class SyncService extends Service {

    private static SyncAdapter sSyncAdapter;

    @Override
    public void onCreate() {
        // Locking on the class lets only one adapter be made even if two creations overlap; the
        // static field keeps it across service instances.
        synchronized (SyncService.class) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
