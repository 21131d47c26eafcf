/*
 * Turns incoming Firebase push messages into Android notifications. It runs only when Config
 * enables notifications, and it accepts only the six type codes "1" to "6" in the data payload.
 * For an accepted message it parses the order fields, asks NotificationCreator for the matching
 * Notification and hands it to NotificationUtils.showNotification. A custom message with no
 * positive order id is also saved as a local notification record, and a sync is requested for the
 * signed-in account. Any exception thrown while handling, such as a missing or non-numeric
 * order_id, is caught and printed, and the message is dropped without a notification.
 */
package com.dorrivik.lekste.notification;

import android.accounts.Account;
import android.app.Notification;
import android.content.ContentResolver;
import android.os.Bundle;
import android.util.Log;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.db.DBHelper;
import com.dorrivik.lekste.domain.NotificationStatus;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class FcmReceiver extends FirebaseMessagingService {

    public static final String TAG = FcmReceiver.class.getSimpleName();

    /**
     * Keys read from the message's data map.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_ORDER_NUMBER = "order_number";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_ORDER_TYPE = "order_type";
    private static final String KEY_DELAY_TIME = "delay_time";

    /**
     * Type codes are compared as exact strings, so a value such as "01" or " 1" does not match and
     * the message is ignored.
     */
    private static final String TYPE_ORDER_ACCEPTED = "1";
    private static final String TYPE_ORDER_DECLINED = "2";
    private static final String TYPE_ORDER_DELAYED = "3";
    private static final String TYPE_WRITE_REVIEW = "4";
    private static final String TYPE_ORDER_REMINDER = "5";
    private static final String TYPE_CUSTOM_MESSAGE = "6";

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // The check comes before any logging, so disabled builds never log payload contents.
            if (!Config.isNotificationsEnabled()) {
                Log.w(TAG, "Notifications is disabled for this build.");
                return;
            }
            Log.i(TAG, "Message received: " + remoteMessage.getData().toString());

            String messageType = remoteMessage.getData().get(KEY_TYPE);
            // A missing "type" key or any other value falls through with no notification and no
            // error log.
            if (messageType != null && (
                    messageType.equals(TYPE_ORDER_ACCEPTED) ||
                            messageType.equals(TYPE_ORDER_DECLINED) ||
                            messageType.equals(TYPE_ORDER_DELAYED) ||
                            messageType.equals(TYPE_WRITE_REVIEW) ||
                            messageType.equals(TYPE_ORDER_REMINDER)||
                            messageType.equals(TYPE_CUSTOM_MESSAGE)
            )) {

                String orderNumber = remoteMessage.getData().get(KEY_ORDER_NUMBER);
                String orderIdStr = remoteMessage.getData().get(KEY_ORDER_ID);
                // Integer.parseInt throws for null or non-numeric text, which the outer catch
                // swallows. Every accepted type therefore needs numeric order_id and order_type,
                // custom messages included.
                int orderId = Integer.parseInt(orderIdStr);
                String orderTypeStr = remoteMessage.getData().get(KEY_ORDER_TYPE);
                int orderType = Integer.parseInt(orderTypeStr);

                // Each accepted type reaches a case below, so this stays null only if a new type
                // code is accepted above without a matching case; showNotification then logs and
                // skips it.
                Notification notification = null;

                switch (messageType) {

                    case TYPE_ORDER_ACCEPTED: {
                        notification = NotificationCreator.getOrderAcceptedNotification(this, orderNumber, orderId, orderType);
                        break;
                    }
                    case TYPE_ORDER_DECLINED: {
                        notification = NotificationCreator.getOrderDeclinedNotification(this, orderNumber, orderId, orderType);
                        break;
                    }
                    case TYPE_ORDER_DELAYED: {
                        String delayTime = remoteMessage.getData().get(KEY_DELAY_TIME);
                        // A delayed-order message needs delay_time as well. A non-numeric value
                        // throws at the parse below and the message is dropped.
                        if (delayTime == null) {
                            Log.e(TAG, "Delay time is null. Can't show notification.");
                            return;
                        }
                        notification = NotificationCreator.getOrderDelayedNotification(this, orderNumber, orderId, orderType, Integer.parseInt(delayTime));
                        break;
                    }
                    case TYPE_WRITE_REVIEW: {
                        notification = NotificationCreator.getWriteReviewNotification(this, orderNumber, orderId, orderType);
                        break;
                    }
                    case TYPE_ORDER_REMINDER: {
                        notification = NotificationCreator.getOrderReminderNotification(this, orderNumber, orderId, orderType);
                        break;
                    }
                    case TYPE_CUSTOM_MESSAGE: {
                        String title = remoteMessage.getData().get(KEY_TITLE);
                        String message = remoteMessage.getData().get(KEY_MESSAGE);
                        if (title == null || message == null) {
                            Log.e(TAG, "Custom message doesn't have text.");
                            return;
                        }
                        notification = NotificationCreator.getCustomNotification(this, title, message, orderId);
                        // A non-positive order id marks a message that is not tied to an order.
                        // getCustomNotification then opens the inbox, and the text is also stored
                        // locally here.
                        if (orderId <= 0) {
                            handleCustomMessage(message);
                        }
                        break;
                    }
                }

                NotificationUtils.showNotification(this, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no account is signed in. Otherwise it writes the record first and then
     * requests a sync of that account for the given authority with empty extras.
     */
    private void handleCustomMessage(String message) {
        Account account = App.getAccountManager().getAccount();
        if (account != null) {
            DBHelper db = new DBHelper(this);
            com.dorrivik.lekste.domain.Notification notification = createNotification(message);
            db.addNotification(notification);
            ContentResolver.requestSync(account, "com.takeout.whitelabel.market_bestilonline_86", Bundle.EMPTY);
        }
    }

    /**
     * Builds a record with id 0, status NotSeen and the device's current time, formatted with the
     * server's full date-time pattern.
     */
    private com.dorrivik.lekste.domain.Notification createNotification(String message) {
        return new com.dorrivik.lekste.domain.Notification(
                0,
                DateTimeFormat.forPattern(Config.SERVER_DATE_TIME_FORMAT_FULL).print(new DateTime()),
                NotificationStatus.NotSeen.getValue(),
                message);
    }
}
