/*
 * Presents the takeout choices (pickup, delivery, eat in) and reveals only those the loaded
 * restaurants support. On a launch without the after-order extra, an AsyncTask first fetches
 * settings and checks the saved user's token behind a full-screen spinner, then starts the
 * restaurant load; after an order the load starts directly with the session progress indicator.
 * The load's callback stores the list in mRestaurantsList, which the click handlers later read to
 * choose between a list screen, a single restaurant screen or an error dialog. A Cappuccino
 * watcher is marked busy in onCreate and set idle when the load ends or is skipped for lack of
 * connection. If a logged-in user has not accepted terms, a verification dialog asks, and its
 * callbacks either accept the terms or log the user out.
 */
package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.widget.CustomToast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.controller.FirstActivityController;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.Settings;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;
import com.dorrivik.lekste.domain.response.StatusResponse;
import com.dorrivik.lekste.fragment.VerificationDialog;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.TermsHandler;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;
import com.metova.cappuccino.Cappuccino;
import com.metova.cappuccino.CappuccinoResourceWatcher;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * First Activity.
 * Allows user to select takeout method.
 */
public class FirstActivity extends SessionActivity implements VerificationDialog.OnVerificationCallbackWithCheckbox {
    /**
     * Request code passed when the startup error dialog is shown; the listener methods below do
     * not read it.
     */
    private static final int REQUEST_EXIT = 4;

    /**
     * Extra key under which the restaurant list is handed to ActionsActivity.
     */
    public static final String EXTRA_RESTAURANTS = "restaurants";
    /**
     * When this extra is true the screen counts as opened after an order, so isStartUp is false
     * and the settings and token checks are skipped.
     */
    public static final String EXTRA_AFTER_ORDER = "after_order";

    @BindView (R.id.progress) View progress;
    @BindView (R.id.container) View container;

    /**
     * Starts empty, so a click before a successful load shows the no-restaurants dialog; only a
     * non-empty response replaces it.
     */
    private List<Restaurant> mRestaurantsList = new ArrayList<>();

    // Views
    @BindView (R.id.pickup) RelativeLayout mPickup;
    @BindView (R.id.deliver) RelativeLayout mDelivery;
    @BindView (R.id.eatin) RelativeLayout mEatIn;
    @BindView (R.id.pickup_time) TextView mPickupTime;
    @BindView (R.id.deliver_time) TextView mDeliverTime;
    @BindView (R.id.delivery_price) TextView mDeliverPrice;
    @BindView (R.id.eatin_time) TextView mEatInTime;

    // Espresso IdlingResource
    public CappuccinoResourceWatcher mCappuccinoResourceWatcher;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_first);

        ButterKnife.bind (this);

        // Just for Espresso IdlingResource
        mCappuccinoResourceWatcher = Cappuccino.newIdlingResourceWatcher (this);
        // Marked busy before the load starts; loadRestaurantsCallback or the offline branch of
        // loadRestaurantsList sets it idle again.
        mCappuccinoResourceWatcher.busy ();

        start ();
        setDrawables ();

        // Check if account has accepted terms
        if (accountManager.isUserLoggedIn () && !accountManager.getUserData ().isTermsAccepted ()) {
            // This activity is passed as the callback, so the user's answer arrives in
            // onPrimaryAction or onSecondaryAction. The dialog can appear while the startup load
            // is still running.
            VerificationDialog
                    .newInstance (VerificationDialog.REASON.ACCEPT_TERMS, this)
                    .show (getSupportFragmentManager (), "terms_dialog");
        }
    }

    @Override
    protected void onResume () {
        super.onResume ();

        // Logged on every resume, including returns from the screens opened here.
        Analytics.logScreen (this, Analytics.LANDING);
    }

    /**
     * Starts the flow by loading restaurants.
     * If application has started up, first loads app settings and verifies the logged in user's token.
     */
    private void start () {
        // A launch runs settings and token checks first and loads restaurants only if they
        // succeed; after an order the restaurants load at once.
        if (isStartUp ())
            new AppStartupCheckTask ().execute ();
        else
            loadRestaurantsList ();
    }

    private void setDrawables () {
        // One tinted clock drawable is built and set on all three time labels.
        Drawable clockDrawable = DrawableCompat.wrap (getResources ().getDrawable (R.drawable.circle_clock));
        DrawableCompat.setTint (clockDrawable,
                getResources ().getColor (R.color.text_color_primary));
        mPickupTime.setCompoundDrawablesWithIntrinsicBounds (clockDrawable, null, null, null);
        mDeliverTime.setCompoundDrawablesWithIntrinsicBounds (clockDrawable, null, null, null);
        mEatInTime.setCompoundDrawablesWithIntrinsicBounds (clockDrawable, null, null, null);
    }

    /**
     * Handles click on see pickup restaurants.
     */
    @OnClick (R.id.pickup)
    void onPickupClick () {
        openRestaurantsList (TakeoutType.PICKUP);
    }

    /**
     * Handles click on see delivery restaurants.
     * Opens ActionsActivity with delivery as preferred takeout type.
     */
    @OnClick (R.id.deliver)
    void onDeliveryClick () {
        // Delivery skips openRestaurantsList, so it opens ActionsActivity whatever the size of the
        // loaded list.
        Basket.getInstance ().setPreferredDeliveryType (TakeoutType.DELIVERY);
        startActivity (new Intent (this, ActionsActivity.class));
    }

    /**
     * Handles click on see eat in restaurants.
     */
    @OnClick (R.id.eatin)
    void onEatInClick () {
        openRestaurantsList (TakeoutType.EAT_IN);
    }

    /**
     * If there are several restaurants, opens ActionsActivity with the restaurants list.
     * If there is a single restaurant, opens it in RestaurantActivity.
     * Otherwise shows an error dialog.
     *
     * @param takeoutType takeout type, selected by the user
     */
    private void openRestaurantsList (TakeoutType takeoutType) {
        // Stored before branching, so the preferred type is kept even when the error dialog is
        // shown.
        Basket.getInstance ().setPreferredDeliveryType (takeoutType);

        // Example: three restaurants open ActionsActivity with the whole list, one opens
        // RestaurantActivity directly, and zero shows the error dialog.
        if (mRestaurantsList.size () > 1) {
            Intent intent = new Intent (this, ActionsActivity.class);
            intent.putExtra ("open_pickup", true);
            // The cast needs mRestaurantsList to be an ArrayList at run time, as its initial value
            // is.
            intent.putExtra (EXTRA_RESTAURANTS, (ArrayList<Restaurant>) mRestaurantsList);
            startActivity (intent);
        } else if (mRestaurantsList.size () == 1) {
            Cappuccino.newIdlingResourceWatcher ("open_restaurant");
            // The named idling resource is marked busy just before the restaurant screen starts;
            // nothing in this class sets it idle.
            Cappuccino.markAsBusy ("open_restaurant");
            Intent intent = new Intent (this, RestaurantActivity.class);
            intent.putExtra ("restaurant_extra", mRestaurantsList.get (0));
            startActivity (intent);
        } else
            CustomDialog
                    .errorDialog (R.string.no_restaurants_message, R.string.no_restaurants_submessage)
                    .show (this);
    }

    /**
     * Fetches restaurants for takeout options.
     * Runs {@link #loadRestaurantsCallback} on task completion.
     */
    @TaskStartMethod
    private void loadRestaurantsList () {
        // Offline, the callback will never run, so this branch must itself close the startup
        // spinner and set the watcher idle.
        if (!Connectivity.isConnected (this)) {
            CustomDialog.connectionErrorDialog ().show (this);
            // The startup spinner closes as it does after a load
            if (isStartUp ())
                hideLoading ();
            mCappuccinoResourceWatcher.idle ();
            return;
        }

        // At startup the full-screen spinner from onPreExecute is already showing, so the session
        // progress indicator is used only after an order.
        if (!isStartUp ())
            showProgress ();

        final RestaurantRequest request = new RestaurantRequest ();
        request.setCustomerPickup (true);

        // The Task is built with loadRestaurantsCallback, which receives the value that
        // doInBackground returns.
        TaskManager.startTask (this, new Task<RestaurantsResponse> (loadRestaurantsCallback) {
            @Override
            protected RestaurantsResponse doInBackground () throws Exception {
                Response<RestaurantsResponse> response;
                // toBoolean maps a null flag to false, so only an explicit true selects
                // getRestaurants; anything else goes to searchRestaurants.
                if (BooleanUtils.toBoolean (request.getCustomerPickup ()))
                    response = RestClient.getRestaurants (request);
                else
                    response = RestClient.searchRestaurants (request);
                // A null response becomes a null result, which the callback handles like an empty
                // list.
                return response != null ? response.getData () : null;
            }
        });
    }

    /**
     * Shows the spinner and hides the layout.
     */
    private void showLoading () {
        progress.setVisibility (View.VISIBLE);
        container.setVisibility (View.GONE);
    }

    /**
     * Hides the spinner and shows requested layout.
     */
    private void hideLoading () {
        progress.setVisibility (View.GONE);
        container.setVisibility (View.VISIBLE);
    }

    /**
     * @return True if the activity was not opened after an order. False otherwise.
     */
    private boolean isStartUp () {
        // Example: opened with no extra, the default false gives true (startup); opened with
        // after_order set to true, it gives false.
        return !getIntent ().getBooleanExtra (EXTRA_AFTER_ORDER, false);
    }

    /**
     * Gets result from {@link #loadRestaurantsList} task. Handles errors and enables appropriate options.
     */
    Callback<RestaurantsResponse> loadRestaurantsCallback = (response, error) -> {
        // A null response, a failed task (the error is not read) and a null or empty list all show
        // the same dialog and leave mRestaurantsList as it was.
        if (response == null || CollectionUtils.isEmpty (response.getRestaurants ())) {
            CustomDialog
                    .errorDialog (R.string.no_restaurants_message, R.string.no_restaurants_submessage)
                    .show (FirstActivity.this);
        } else {
            mRestaurantsList = response.getRestaurants ();
            // The controller decides which takeout types the list supports. Options are only ever
            // made visible here, never hidden, so a type missing from the list keeps its layout
            // visibility.
            List<TakeoutType> enabledTakeoutTypes = FirstActivityController.getTakeoutTypes (mRestaurantsList);

            if (enabledTakeoutTypes.contains (TakeoutType.PICKUP)) {
                mPickup.setVisibility (View.VISIBLE);
                // Each label shows the smallest value across all loaded restaurants, as computed
                // by the controller.
                mPickupTime.setText (getString (R.string.first_pickup_approx,
                        FirstActivityController.getMinimumPickupTime (mRestaurantsList)));
            }

            if (enabledTakeoutTypes.contains (TakeoutType.DELIVERY)) {
                mDelivery.setVisibility (View.VISIBLE);
                mDeliverPrice.setText (getString (R.string.first_delivery_from,
                        FirstActivityController.getMinimumDeliveryFee (mRestaurantsList)));
                mDeliverTime.setText (getString (R.string.first_delivery_time,
                        FirstActivityController.getMinimumDeliveryTime (mRestaurantsList)));
            }

            if (enabledTakeoutTypes.contains (TakeoutType.EAT_IN)) {
                mEatIn.setVisibility (View.VISIBLE);
                // Eat in reuses the pickup wording with its own minimum time.
                mEatInTime.setText (getString (R.string.first_pickup_approx,
                        FirstActivityController.getMinimumEatInTime (mRestaurantsList)));
            }
        }

        // Closes whichever indicator was opened for this mode; it runs on both success and error.
        if (isStartUp ())
            hideLoading ();
        else
            hideProgress ();

        mCappuccinoResourceWatcher.idle ();
    };

    /**
     * Runs async task to load application settings and verify the logged in user's token.
     * If nothing failed, runs {@link #loadRestaurantsList}
     */
    private class AppStartupCheckTask extends AsyncTask<Void, StatusCode, Boolean> {
        @Override
        protected void onPreExecute () {
            // Full-screen spinner, closed later by the restaurant callback or the offline branch.
            showLoading ();
        }

        @Override
        protected Boolean doInBackground (Void... params) {
            // Runs on a background thread; every failure below returns null so that onPostExecute
            // does not load restaurants.
            Response<Settings> response = RestClient.getSettings ();

            // No response publishes progress with no codes (retry dialog); a non-OK status
            // publishes the code (info dialog with its message).
            if (response == null) {
                publishProgress ();
                return null;
            } else if (!response.getStatusCode ().equals (StatusCode.OK)) {
                publishProgress (response.getStatusCode ());
                return null;
            } else
                PrefManager.getInstance ().setSettings (response.getData ());

            // The token is checked only when a user is logged in and has user data; otherwise the
            // result is false, which still lets restaurants load.
            if (accountManager.isUserLoggedIn () && accountManager.getUserData () != null) {
                Response<StatusResponse> statusResponse = RestClient
                        .verifyUserToken (accountManager.getUserData ().getToken ());
                if (statusResponse == null) {
                    publishProgress ();
                    return null;
                } else if (statusResponse.getData () != null)
                    return statusResponse.getData ().getStatus ();
                else
                    return false;
            } else
                return false;
        }

        @Override
        protected void onProgressUpdate (StatusCode... params) {
            // Runs on the UI thread. With codes it shows an info dialog; with none it shows a
            // retry/exit dialog.
            super.onProgressUpdate (params);

            ((params != null && params.length != 0)
                    ? CustomDialog.infoDialog (R.string.error, params[0].getMessageRes ())
                    : CustomDialog
                    .yesNoDialog (R.string.connection_problem, R.string.cannot_load_information, false)
                    .setOnSelectedListener (new CustomDialog.OnSelectedListener () {
                        @Override
                        public void onYesSelected (int requestCode, Intent data) {
                            // A new instance is needed because an AsyncTask can be executed only
                            // once.
                            new AppStartupCheckTask ().execute ();
                        }

                        @Override
                        public void onNoSelected (int requestCode, Intent data) {
                            // Declining the retry closes the screen; the neutral choice does the
                            // same.
                            finish ();
                        }

                        @Override
                        public void onNeutralSelected (int requestCode, Intent data) {
                            finish ();
                        }
                    }))
                    .show (FirstActivity.this, REQUEST_EXIT);
        }

        @Override
        protected void onPostExecute (Boolean result) {
            // Example: a null result (any failure) stops here; true or false both start
            // loadRestaurantsList.
            if (result != null)
                loadRestaurantsList ();
        }
    }

    @Override
    @TaskStartMethod
    public void onPrimaryAction (VerificationDialog.REASON reason) {
        // Only the terms reason is handled; other reasons do nothing.
        if (reason == VerificationDialog.REASON.ACCEPT_TERMS) {
            showProgress ();
            // Progress is hidden first, whatever the outcome.
            Callback<Response<User>> callback = (response, e) -> {
                hideProgress ();

                // On failure the terms dialog is shown again, so the user still has to answer, and
                // a toast reports the error.
                if (Utils.isResponseError (response)) {
                    VerificationDialog.newInstance (VerificationDialog.REASON.ACCEPT_TERMS, this)
                            .show (getSupportFragmentManager (), "terms_dialog");
                    CustomToast.longToast (this, R.string.unknown_error);
                } else
                    App.getAccountManager ().saveUserData (response.getData ());
            };

            // TermsHandler sends the acceptance, and its result reaches the callback above.
            TermsHandler.accept (this, callback);
        }
    }

    @Override
    public void onSecondaryAction (VerificationDialog.REASON reason) {
        if (reason == VerificationDialog.REASON.ACCEPT_TERMS) {
            // The basket is cleared before logout, so declining the terms discards the pending
            // order.
            Basket.getInstance ().clear ();
            logoutUser ();
        }
    }

    @Override
    public void onCancel () {

    }

    @Override
    public void onError () {
        // Shown when the dialog reports an error, asking the user to accept the terms.
        CustomToast.longToast (this, R.string.accept_terms);
    }

    @Override
    public void setupToggle (boolean enable) {

    }

    @Override
    public Toolbar getToolbar () {
        return null;
    }
}
