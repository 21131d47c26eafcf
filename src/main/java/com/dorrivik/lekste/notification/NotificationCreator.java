/*
 * Builds the Android notifications shown for each push message type. Every builder starts from
 * createNotification's shared style, which sets the channel, icon, brand color, default sound,
 * expandable text and auto-cancel. It then adds a tap action: the order-status screen for order
 * messages, and the status or inbox screen for custom messages depending on the order id. Order
 * texts include the reference chosen by getOrderNumberAccordingToType.
 */
package com.dorrivik.lekste.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.InboxActivity;
import com.dorrivik.lekste.activity.SplashActivity;
import com.dorrivik.lekste.domain.OrderType;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class NotificationCreator {

    /**
     * Unlike the other order notifications, this one uses its own title resource.
     */
    public static Notification getOrderAcceptedNotification(Context context, String orderNumber, int orderId, int orderType) {
        NotificationCompat.Builder notificationBuilder = createNotification(
                context,
                context.getString(R.string.notification_order_accepted_title),
                context.getString(R.string.notification_order_accepted_text, getOrderNumberAccordingToType(orderType, orderNumber, orderId)));

        notificationBuilder.setContentIntent(getOrderStatusIntent(context, orderId));
        return notificationBuilder.build();
    }

    static Notification getOrderDeclinedNotification(Context context, String orderNumber, int orderId, int orderType) {
        NotificationCompat.Builder notificationBuilder = createNotification(
                context,
                context.getString(R.string.notification_order_title),
                context.getString(R.string.notification_order_declined_text, getOrderNumberAccordingToType(orderType, orderNumber, orderId)));

        notificationBuilder.setContentIntent(getOrderStatusIntent(context, orderId));
        return notificationBuilder.build();
    }

    /**
     * delayTime is passed to the string resource before the order reference, so the format
     * placeholders must follow that order.
     */
    static Notification getOrderDelayedNotification(Context context, String orderNumber, int orderId, int orderType, int delayTime) {
        NotificationCompat.Builder notificationBuilder = createNotification(
                context,
                context.getString(R.string.notification_order_title),
                context.getString(R.string.notification_order_delayed_text, delayTime, getOrderNumberAccordingToType(orderType, orderNumber, orderId)));

        notificationBuilder.setContentIntent(getOrderStatusIntent(context, orderId));
        return notificationBuilder.build();
    }

    static Notification getOrderReminderNotification(Context context, String orderNumber, int orderId, int orderType) {
        NotificationCompat.Builder notificationBuilder = createNotification(
                context,
                context.getString(R.string.notification_order_title),
                context.getString(R.string.notification_order_reminder_text, getOrderNumberAccordingToType(orderType, orderNumber, orderId)));

        notificationBuilder.setContentIntent(getOrderStatusIntent(context, orderId));
        return notificationBuilder.build();
    }

    /**
     * orderNumber, orderId and orderType are accepted but unused. No content intent is set, so
     * tapping this notification opens no screen.
     */
    static Notification getWriteReviewNotification(Context context, String orderNumber, int orderId, int orderType) {
        NotificationCompat.Builder notificationBuilder = createNotification(
                context,
                context.getString(R.string.notification_order_title),
                context.getString(R.string.notification_write_review_text));

        return notificationBuilder.build();
    }

    /**
     * orderId > 0 links to the order-status entry point, and any other value, including 0, links
     * to the inbox. FcmReceiver uses the same threshold when deciding to store the message
     * locally.
     */
    static Notification getCustomNotification(Context context, String title, String text, int orderId) {
        NotificationCompat.Builder notificationBuilder = createNotification(context, title, text);
        if (orderId > 0) {
            notificationBuilder.setContentIntent(getOrderStatusIntent(context, orderId));
        }
        else {
            notificationBuilder.setContentIntent(getInboxIntent(context));
        }
        return notificationBuilder.build();
    }

    /**
     * Returns the builder rather than a Notification so callers can add a content intent before
     * build(). The channel id must match the one NotificationUtils.createChannel registers.
     */
    public static NotificationCompat.Builder createNotification(Context context, String title, String text) {
        return new NotificationCompat.Builder(context, NotificationUtils.NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle()
                                  .bigText(text))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);
    }

    /**
     * Launches SplashActivity in a fresh task, clearing any existing one. FLAG_UPDATE_CURRENT
     * reuses a matching pending intent and replaces its extras.
     */
    static PendingIntent getOrderStatusIntent(Context context, int orderId) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getInboxIntent(Context context) {
        Intent intent = new Intent(context, InboxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * External orders with a non-blank external number show that number. Every other case shows
     * orderId with German digit grouping, e.g. 1234567 becomes "1.234.567", and orderNumberWL is
     * then ignored.
     */
    public static String getOrderNumberAccordingToType(int type, String orderNumberWL, int orderId) {
        String orderNumber = null;
        if (type == OrderType.External.getTypeCode() && StringUtils.isNotBlank(orderNumberWL)) {
            orderNumber = orderNumberWL;
        }
        else {
            orderNumber = NumberFormat.getNumberInstance(Locale.GERMANY).format(orderId);
        }
        return orderNumber;
    }
}
