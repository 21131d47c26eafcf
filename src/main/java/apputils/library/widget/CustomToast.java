/*
 * Shows Toasts on the main thread from any thread and keeps the last one in a shared static field.
 * The Activity overloads post the work through runOnUiThread and cancel the previous toast first.
 * The Context overload posts an empty message to a Handler bound to the main looper, and that
 * Handler's handleMessage creates and shows the toast.
 */
package apputils.library.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import apputils.library.utility.Logger;

public class CustomToast {
    private static Toast toast;

    public static void longToast(Activity activity, int message) {
        // Resource ids of 1 or less are skipped without showing anything.
        if (activity != null && message > 1) {
            showCustomToast(activity, activity.getString(message), Toast.LENGTH_LONG);
        }
    }

    public static void shortToast(Activity activity, int message) {
        if (activity != null && message > 1) {
            showCustomToast(activity, activity.getString(message), Toast.LENGTH_SHORT);
        }
    }

    public static void shortToast(Context context, int message) {
        if (context != null && message > 1) {
            showCustomToast(context, context.getString(message), Toast.LENGTH_SHORT);
        }
    }

    public static void shortToast(Activity activity, String message) {
        showCustomToast(activity, message, Toast.LENGTH_SHORT);
    }

    public static void longToast(Activity activity, String message) {
        showCustomToast(activity, message, Toast.LENGTH_LONG);
    }

    private static void showCustomToast(final Context context, final String messageText, final int length) {
        // A new Handler subclass is built on each call, and binding it to the main looper makes
        // handleMessage run on the UI thread whichever thread called.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                Logger.i("CustomToast", "Toast message: " + messageText);
                toast = Toast.makeText(context, messageText, length);
                toast.show();
            }
        };
        Message msg = handler.obtainMessage();
        // Enqueues the message with no payload, because the text and length come from the captured
        // final parameters.
        msg.sendToTarget();
    }

    private static void showCustomToast(final Activity activity, final String message, final int length) {
        Logger.i("CustomToast", "Toast message: " + message);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(activity, message, length);
                toast.show();
            }
        });
    }
}
