/*
 * Shows one Snackbar at a time. Every public overload funnels into showMessage, which dismisses
 * the Snackbar held in the shared static field, then makes and shows a new one and sets a tap on
 * the bar to dismiss it.
 */
package apputils.library.widget;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import apputils.library.utility.Logger;

public class CustomSnackbar {
    private static Snackbar snackbar;

    public static void longMessage(View view, int resource) {
        // Resource ids of 1 or less are ignored silently, so nothing is shown for them.
        if (view != null && resource > 1) {
            Context context = view.getContext();
            showMessage(view, context.getString(resource), Snackbar.LENGTH_LONG);
        }
    }

    public static void shortMessage(View view, int resource) {
        if (view != null && resource > 1) {
            Context context = view.getContext();
            showMessage(view, context.getString(resource), Snackbar.LENGTH_SHORT);
        }
    }

    public static void shortMessage(View view, String message) {
        showMessage(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void longMessage(View view, String message) {
        showMessage(view, message, Snackbar.LENGTH_LONG);
    }

    public static void message(View view, int resource, int timeout) {
        if (view != null && resource > 1) {
            Context context = view.getContext();
            // The timeout is given in seconds and passed to Snackbar as milliseconds, so a timeout
            // of 3 gives a duration of 3000.
            showMessage(view, context.getString(resource), timeout * 1000);
        }
    }

    public static void message(View view, String message, int timeout) {
        showMessage(view, message, timeout * 1000);
    }

    private static void showMessage(View view, String message, int duration) {
        Logger.i("CustomSnackbar", "Snackbar message: " + message);
        if (snackbar != null) {
            snackbar.dismiss();
        }
        // The new bar replaces the static reference, so the click listener and the next call act
        // on this one.
        snackbar = Snackbar.make(view, message, duration);
        snackbar.show();
        snackbar.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
    }
}
