/*
 * Robolectric tests of how the app starts. Each test launches activities itself from the intents
 * they start, against the backend test double that AppTestBase provides. The first test follows
 * the splash screen into FirstActivity and checks the take-out figures. The second stops the
 * backend to get the connection-problem dialog, then restarts it and retries. The third makes the
 * backend reject the client version.
 */
package com.dorrivik.lekste;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.lekste.activity.FirstActivity;
import com.dorrivik.lekste.activity.SplashActivity;
import com.dorrivik.lekste.activity.UpdateNeededActivity;

import backend.Backend;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    /**
     * This is the action and category Android sends when the app is opened from the launcher, so
     * SplashActivity starts as it would on a device.
     */
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static String text(FirstActivity first, int id) {
        return ((TextView) first.findViewById(id)).getText().toString();
    }

    /**
     * The options container becoming visible is the sign that the backend answer has been shown.
     */
    private static void waitForOptions(FirstActivity first) {
        waitFor("the options", () -> first.findViewById(R.id.container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void startShowsTheTakeoutOptionsWithTheRestaurantsFigures() {
        launch(SplashActivity.class, launcherIntent());
        // Robolectric only records the intents an activity starts, so the test takes the recorded
        // one and launches FirstActivity with it.
        Intent next = nextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());

        FirstActivity first = launch(FirstActivity.class, next);
        waitForOptions(first);

        // pickup: the quickest preparation; delivery: the cheapest fee after discount and the
        // quickest delivery; eat-in: the quickest preparation among the eat-in restaurants
        assertEquals("Approx. 12 min", text(first, R.id.pickup_time));
        assertEquals("45 min", text(first, R.id.deliver_time));
        assertEquals("From 25.00 DKK", text(first, R.id.delivery_price));
        assertEquals("Approx. 20 min", text(first, R.id.eatin_time));
    }

    @Test
    public void noAnswerOffersARetryThatLoadsTheOptions() throws Exception {
        // With the backend stopped, the first load gets no answer and FirstActivity opens its
        // yes/no dialog.
        Backend.stop();
        FirstActivity first = launch(FirstActivity.class, new Intent());

        Dialog dialog = dialog(first, "yes_no_dialog").getDialog();
        assertEquals(first.getString(R.string.connection_problem), text(dialog, R.id.title));

        // The backend is restarted, with its time set to NOON, before "yes" is clicked, so that
        // the retry reaches it.
        Backend.start().setNow(NOON);
        dialog.findViewById(R.id.yes).performClick();
        waitForOptions(first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.pickup).getVisibility());
    }

    @Test
    public void aRejectedClientVersionOpensUpdateNeeded() {
        // Requiring client version 1.0 makes the splash screen route to UpdateNeededActivity
        // instead of FirstActivity.
        backend.setMinClientVersion(1.0);
        launch(SplashActivity.class, launcherIntent());
        Intent next = nextStartedActivity();
        assertEquals(UpdateNeededActivity.class.getName(), next.getComponent().getClassName());

        UpdateNeededActivity update = launch(UpdateNeededActivity.class, next);
        update.findViewById(R.id.get_on_google_play).performClick();
        // The store link is built from the build's own application id.
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID,
                org.robolectric.Shadows.shadowOf(update).getNextStartedActivity().getDataString());
    }
}
