package com.dorrivik.lekste;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend replacement, with the restaurants'
 * clock at noon on a fixed day.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Noon today: the restaurants' day is the device's day, as in use.
     */
    protected static final LocalDateTime NOON = java.time.LocalDate.now().atTime(12, 0);

    protected Backend backend;

    private final java.util.Locale locale = java.util.Locale.getDefault();

    /**
     * The app keeps its preferences, its database, its basket, its restaurant filter and its view
     * models' application for the life of the process, and a language choice changes the default
     * locale; the next test's app starts them again.
     */
    @After
    public void endProcess() throws Exception {
        java.util.Locale.setDefault(locale);
        for (Class<?> type : new Class<?>[]{com.dorrivik.lekste.util.PrefManager.class, com.dorrivik.lekste.db.DB.class,
                com.dorrivik.lekste.util.Basket.class, com.dorrivik.lekste.util.RestaurantsFilter.class,
                android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory.class}) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @Before
    public void startBackend() throws Exception {
        java.nio.file.Files.deleteIfExists(Backend.OUTBOX.toPath());
        backend = Backend.start();
        backend.setNow(NOON);
    }

    @After
    public void stopBackend() {
        // Runs what a click left posted (ButterKnife re-enables clicks that way) before the next
        // test starts.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.stop();
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on; fails after
     * thirty seconds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Taps the view and lets what the tap posts run, as a user's next tap would find it.
     */
    protected static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity that the app starts next.
     */
    protected static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The dialog fragment with the tag, once the activity shows it.
     */
    protected static android.support.v4.app.DialogFragment dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        android.support.v4.app.DialogFragment[] found = new android.support.v4.app.DialogFragment[1];
        waitFor("dialog " + tag, () -> (found[0] = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)) != null && found[0].getDialog() != null && found[0].getDialog().isShowing());
        return found[0];
    }

    protected static String text(android.app.Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The seed restaurant with the id, as the backend answers it.
     */
    protected static com.dorrivik.lekste.domain.Restaurant restaurant(int id) {
        com.dorrivik.lekste.domain.request.RestaurantRequest request = new com.dorrivik.lekste.domain.request.RestaurantRequest();
        request.setCustomerPickup(true);
        for (com.dorrivik.lekste.domain.Restaurant restaurant : com.dorrivik.lekste.util.RestClient.getRestaurants(request).getData().getRestaurants()) {
            if (restaurant.getId() == id) {
                return restaurant;
            }
        }
        throw new AssertionError("no restaurant " + id);
    }

    /**
     * The first view under the root that shows the text.
     */
    protected static android.view.View withText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the activity shows the text, and returns its view.
     */
    protected static android.view.View shown(Activity activity, String text) {
        android.view.View[] found = new android.view.View[1];
        waitFor("\"" + text + "\"", () -> (found[0] = withText(activity.getWindow().getDecorView(), text)) != null
                && found[0].isShown());
        return found[0];
    }

    /**
     * Signs the seed user in as the app does after its start and a sign-in, and returns the
     * stored user.
     */
    protected static com.dorrivik.lekste.domain.User signIn() {
        return signIn("anna@example.com", "anna-secret");
    }

    protected static com.dorrivik.lekste.domain.User signIn(String email, String password) {
        // the settings that the app's start stores
        com.dorrivik.lekste.util.PrefManager.getInstance().setSettings(com.dorrivik.lekste.util.RestClient.getSettings().getData());
        com.dorrivik.lekste.domain.User user = com.dorrivik.lekste.util.RestClient.authenticateUser(
                new com.dorrivik.lekste.domain.request.UserRequest(email, password)).getData();
        App.getAccountManager().login(user.getEmail(), user);
        return user;
    }

    /**
     * The last line written to the backend's outbox.
     */
    protected static String lastSent() throws java.io.IOException {
        java.util.List<String> lines = java.nio.file.Files.readAllLines(Backend.OUTBOX.toPath());
        return lines.get(lines.size() - 1);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
