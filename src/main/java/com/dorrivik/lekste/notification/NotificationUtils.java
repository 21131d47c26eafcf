/*
 * Posts prepared notifications and registers the single notification channel they use.
 * createChannel must have run on Android 8.0 and later, or notifications posted to
 * NOTIFICATION_CHANNEL are not displayed.
 */
package com.dorrivik.lekste.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.util.Random;

public class NotificationUtils {

    public static final String TAG = NotificationUtils.class.getSimpleName();

    /**
     * The same id is used when the channel is created and when notifications are built.
     */
    static final String NOTIFICATION_CHANNEL = "NOTIFICATION";

    static void showNotification(Context context, Notification notification) {
        if (notification == null) {
            Log.e(TAG, "Notification is null. Can't show.");
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // A random id gives each notification its own slot, so a new push does not replace an
        // earlier one. Two notifications share a slot only if the random values collide.
        notificationManager.notify(new Random().nextInt(), notification);
    }

    public static void createChannel(Context context) {
        try {
            // Channels exist only from Android 8.0 (O). Older versions skip creation and use the
            // builder's priority instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Notifications";
                String description = "App notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL, name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
