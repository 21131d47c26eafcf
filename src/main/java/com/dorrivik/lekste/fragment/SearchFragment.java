/*
 * Shows a map on which the user picks a delivery address by typing it, by moving the camera under
 * the pin image, or from the device location, and then opens the restaurant list for that address
 * or for pickup. Once the map is ready, restaurants offering delivery are fetched in the
 * background and drawn as markers whose snippet holds their index in mRestaurants. Tapping a
 * marker fills an info window and slides it in place of the search block. Every camera change
 * resolves the address at the camera target and restarts a background task that recomputes each
 * restaurant's distance to that point. mUserAddress is set only by getAddress's callback, and
 * search() needs it before it can build a request.
 */
package com.dorrivik.lekste.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Json;
import apputils.library.widget.CustomSnackbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.AddressSearchView;
import com.dorrivik.lekste.widget.CustomDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.metova.cappuccino.Cappuccino;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SearchFragment extends LocationFragment implements
        AddressSearchView.OnLocationEnteredListener,
        OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    public static final String TAG = "search_fragment";

    /**
     * Holds only restaurants that offer delivery, in the order they were received. A marker's
     * snippet is its position in this list, so the list must not be reordered while those markers
     * are shown.
     */
    private List<Restaurant> mRestaurants = new ArrayList<>();

    @BindView(R.id.address_search_view) AddressSearchView mSearchView;
    @BindView(R.id.empty_search) TextView mEmptySearch;
    @BindView(R.id.submit_search) FloatingActionButton mSearchButton;
    @BindView(R.id.map_pin) ImageView mMapPin;
    @BindView(R.id.search_block) ViewGroup searchBlock;
    @BindView(R.id.info_window_block) ViewGroup infoWindowBlock;

    /**
     * Null until onMapReady, so code that reaches the map must check it first.
     */
    private GoogleMap mMap;
    /**
     * The marker whose info window is open, or null when none is selected. Marker clicks and the
     * distance updates read it.
     */
    private Marker mCurrent;
    private SupportMapFragment mMapFragment;
    private SharedPreferences mPreferences;
    private UserAddress mUserAddress;
    /**
     * The most recently started distance task. It is kept only so the next camera change can
     * cancel it while it is still running.
     */
    private AsyncTask distanceCalculator;

    /**
     * A Handler built this way uses the looper of the thread that constructs the fragment, so
     * posted runnables run there too.
     */
    private Handler mHandler = new Handler();
    private Runnable mLocationRunnable = new Runnable() {
        @Override public void run() {
            // Polls every 100 ms until the API client is connected, then asks for the last
            // location. The polling stops once the fragment is gone.
            if (mGoogleApiClient.isConnected()) {
                getLastKnownLocation();
            } else if (isAdded()) {
                mHandler.postDelayed(mLocationRunnable, 100);
            }
        }
    };

    /**
     * Built in onCreateView, so it points at the views of the current layout.
     */
    private InfoWindowHolder infoWindowHolder;
    /**
     * The base pin image, decoded once here. getMarker works on a copy each time, so this bitmap
     * is never drawn on.
     */
    private Bitmap markerBitmap;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        setHasOptionsMenu(true);

        // The map fragment is created once per fragment instance; onCreateView adds it only if it
        // is not already added. getMapAsync later calls onMapReady with the map.
        mMapFragment = SupportMapFragment.newInstance();
        mMapFragment.getMapAsync(this);

        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_map_round);

        // Resolves the address already in the input without navigating, so mUserAddress can be set
        // before the map is ready. Posted, so the search view is bound and filled by then.
        mHandler.post(() -> getAddress(false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, root);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A recreated view would otherwise add the same map fragment a second time. The commit
        // still runs when the transaction is empty.
        if (!mMapFragment.isAdded()) {
            transaction.add(R.id.map, mMapFragment, SupportMapFragment.class.getSimpleName());
        }

        transaction.commit();

        // Posted so the pin has been measured and getHeight is no longer zero. For a 48 px pin the
        // bottom margin becomes 48 / 2 - 5 = 19 px.
        mMapPin.post(new Runnable() {
            @Override public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMapPin.getLayoutParams();
                params.bottomMargin = (mMapPin.getHeight() / 2) - 5;
                mMapPin.setLayoutParams(params);
            }
        });

        infoWindowHolder = new InfoWindowHolder(infoWindowBlock);

        return root;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the delivery address saved as JSON under delivery_address into the address
        // input, if one has been stored.
        if (mPreferences.contains("delivery_address")) {
            UserAddress address = Json.toObject(mPreferences
                    .getString("delivery_address", null), UserAddress.class);
            mSearchView.updateAddressInput(address);
        }
        mSearchView.setOnLocationEnteredListener(this);
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the key event to the view's default handling after the
                // address lookup has started.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) getAddress(true);
                return false;
            }
        });
        mEmptySearch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Pickup path: the user skips choosing an address and goes straight to restaurants
                // offering customer pickup.
                if (!Connectivity.isConnected(getContext())) {
                    CustomDialog.connectionErrorDialog().show(getActivity());
                } else {
                    // Hide keyboard
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                    // Clears only one part of the saved filter, the fourth flag, unlike search(),
                    // which uses the no-argument clearFilter.
                    RestaurantsFilter.getInstance().clearFilter(false, false, false, true,
                            false, false);
                    // The basket loses its address and switches to pickup, so the next screen does
                    // not assume delivery.
                    Basket.getInstance().setUserAddress(null);
                    Basket.getInstance().setPreferredDeliveryType(TakeoutType.PICKUP);

                    RestaurantRequest request = new RestaurantRequest();
                    request.setCustomerPickup(true);

                    Bundle args = new Bundle();
                    // reload_data asks the restaurants screen to fetch again instead of reusing
                    // results it already holds.
                    args.putBoolean("reload_data", true);
                    args.putSerializable("restaurants_request", request);

                    ((ActionsActivity) getActivity()).initFragment(
                            "restaurants_fragment", args, 0);
                }
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getAddress(true);
            }
        });
    }

    /**
     * Puts back the camera change listener that onLocationEntered removes. Address lookups and
     * distance updates resume only once the camera has stopped.
     */
    @Override public void onCameraIdle() {
        mMap.setOnCameraChangeListener(cameraChangeListener);
    }

    @Override public void onResume() {
        super.onResume();
        Analytics.logScreen(getActivity(), Analytics.MAP);
    }

    /**
     * Called for a typed address, for a device location via updateUI, and by the search view. With
     * needAddress true, the address is also resolved back from the coordinates.
     */
    @Override public void onLocationEntered(LatLng coordinates, boolean needAddress) {
        if (mMap == null) return;

        // Detached before the animated move, because each intermediate camera position would
        // otherwise run cameraChangeListener, which geocodes the target and restarts the distance
        // task. onCameraIdle attaches it again.
        mMap.setOnCameraChangeListener(null);
        // Zoom 16 is much closer than the 6.5 used for the first view in onMapReady.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 16));

        if (needAddress) {
            mSearchView.getFromLocation(coordinates);
        }
    }

    @Override public void updateUI(Location location) {
        // A null location only shows a short message; the camera stays where it is.
        if (location == null) {
            CustomSnackbar.shortMessage(mEmptySearch, R.string.location_not_found);
        } else {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            onLocationEntered(point, true);
        }
    }

    @Override public void setupToolbar() {
        super.showToolbar(false);
    }

    @Override public boolean onBackPressed() {
        return true;
    }


    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Runs only after getAddress(true) has resolved an address, or when called directly. It needs
     * a connection and a non-null mUserAddress, and each failing check shows a message instead of
     * navigating.
     */
    public void search() {
        if (!Connectivity.isConnected(getContext())) {
            CustomDialog.connectionErrorDialog().show(getActivity());

        } else {
            // Hide keyboard
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView() must be non-null here, so this only works while the fragment's view
            // exists.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            if (mUserAddress == null) {
                Snackbar.make(getView(), R.string.error_address_not_selected,
                        Snackbar.LENGTH_SHORT).show();
            } else {
                // Clear saved request
                RestaurantsFilter.getInstance().clearFilter();

                // The request carries only the coordinates of the resolved address, not its text.
                RestaurantRequest request = new RestaurantRequest(
                        mUserAddress.getLatitude(), mUserAddress.getLongitude());

                Bundle args = new Bundle();
                args.putSerializable("restaurants_request", request);

                ((ActionsActivity) getActivity()).initFragment("restaurants_fragment", args, 0);
            }
        }
    }

    @OnClick(R.id.current_location) void onLocationClick() {
        getLastKnownLocation();
    }

    @OnClick(R.id.drawer) void onDrawerClick() {
        ((ActionsActivity) getActivity()).openDrawer();
    }

    /**
     * Loads the restaurant markers, then picks the first camera target. The saved address is used
     * only if both coordinates are non-null and non-zero; otherwise the map starts at the center
     * from map_center_coordinates and location polling begins.
     */
    @Override public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        loadRestaurantsList();

        LatLng point;
        if (mUserAddress != null && mUserAddress.getLatitude() != null &&
                mUserAddress.getLongitude() != null &&
                mUserAddress.getLatitude() != 0.0 && mUserAddress.getLongitude() != 0.0) {
            point = new LatLng(mUserAddress.getLatitude(), mUserAddress.getLongitude());
        } else {
            // Find current location.
            mSearchView.post(mLocationRunnable);

            String[] coordinates = getResources().getStringArray(R.array.map_center_coordinates);
            // The resource array must hold the latitude at index 0 and the longitude at index 1,
            // both as decimal strings, or Double.valueOf throws.
            point = new LatLng(Double.valueOf(coordinates[0]), Double.valueOf(coordinates[1]));
        }

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 6.5f));
        // Both listeners are set after moveCamera, so the first placement does not trigger an
        // address lookup.
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraChangeListener(cameraChangeListener);
    }

    @TaskStartMethod
    public void loadRestaurantsList() {
        // Runs with the response, or with an error, which is ignored. A null response or an empty
        // list leaves mRestaurants and any existing markers untouched.
        Callback<RestaurantsResponse> callback = (RestaurantsResponse response, Exception error) -> {
            if (response != null && !CollectionUtils.isEmpty(response.getRestaurants())) {
                mRestaurants.clear();
                for (Restaurant restaurant : response.getRestaurants()) {
                    // Pickup-only restaurants are dropped, so the map shows only places that
                    // deliver to the chosen point.
                    if (restaurant.getTakeoutTypes().contains(TakeoutType.DELIVERY)) {
                        mRestaurants.add(restaurant);
                    }
                }

                if (mMap != null) {
                    // The click listener is replaced on each successful load, and every click it
                    // handles reads mRestaurants as it is at that moment.
                    mMap.setOnMarkerClickListener(marker -> {
                        if (mCurrent != null) {
                            if (marker.getId().equals(mCurrent.getId())) {
                                // Tapping the selected marker again does nothing. Returning true
                                // keeps the map from running its own click behavior, such as
                                // centering the camera or showing the built-in info window.
                                return true;
                            }

                            // Reset previous
                            mCurrent.setIcon(BitmapDescriptorFactory.fromBitmap(
                                    getMarker(getContext(), R.color.colorPrimary, 1f)));
                        }
                        mCurrent = marker;

                        // The snippet is the index written when the markers were added below, e.g.
                        // "3" selects mRestaurants.get(3).
                        final Restaurant restaurant = mRestaurants.get(Integer.valueOf(marker.getSnippet()));
                        infoWindowHolder.title.setText(restaurant.getName());
                        // The rating is cut to a whole number, so 4.7 shows as 4 stars.
                        infoWindowHolder.ratingBar.setRating(restaurant.getRatingValue().intValue());
                        infoWindowHolder.address.setText(Utils.formatAddress(restaurant));

                        // A LinkedHashSet drops repeated category names but keeps their first
                        // order, so Pizza, Sushi, Pizza becomes "Pizza, Sushi".
                        Set<String> categories = new LinkedHashSet<>();
                        for (RestaurantCategory category : restaurant.getRestaurantCategories())
                            categories.add(category.getName());

                        infoWindowHolder.categories.setText(StringUtils.join(categories, ", "));

                        // The distance shown is whatever the last camera change wrote into the
                        // restaurant, in kilometres.
                        infoWindowHolder.delivery.setText(String.format("%s", Utils.formatDistance(
                                restaurant.getDistance())));

                        // A discount shows only when its value is positive; a MoneyValue of 2
                        // shows as "-" plus 2 formatted in the restaurant's currency, a Percentage
                        // as "-" plus the formatted percent.
                        if (restaurant.getItemDiscountValue() > 0) {
                            switch (restaurant.getItemDiscountType()) {
                                case MoneyValue:
                                    infoWindowHolder.discount.setText("-" + Utils.formatAmount(
                                            restaurant.getItemDiscountValue(), restaurant.getCurrency()));
                                    break;
                                case Percentage:
                                    infoWindowHolder.discount.setText("-" + Utils.formatPercent(
                                            restaurant.getItemDiscountValue()));
                                    break;
                            }
                            infoWindowHolder.discount.setVisibility(View.VISIBLE);
                        } else {
                            infoWindowHolder.discount.setVisibility(View.GONE);
                        }

                        final double bonusPercentage = restaurant.getBonusPercentage();
                        // A bonus of zero or less hides the bonus view.
                        if (bonusPercentage > 0) {
                            infoWindowHolder.bonus.setText(Utils.formatPercent(bonusPercentage));
                            infoWindowHolder.bonus.setVisibility(View.VISIBLE);
                        } else {
                            infoWindowHolder.bonus.setVisibility(View.GONE);
                        }

                        // The image size comes from Utils.getOptimalSize, so the bitmap is loaded
                        // at a size that fits the screen.
                        int size = Utils.getOptimalSize(getContext(), true, false);
                        Utils.loadBitmap(infoWindowHolder.image, restaurant.getImageUrl(), size);

                        // Closing sets the marker back to the primary color, slides the search
                        // block back in and clears the selection. The next marker tap then does
                        // not try to reset it again.
                        infoWindowHolder.close.setOnClickListener(view -> {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                    getMarker(getContext(), R.color.colorPrimary, 1f));
                            marker.setIcon(icon);

                            animate(marker, false);
                            mCurrent = null;
                        });

                        infoWindowBlock.setOnClickListener(view -> {
                            // Open restaurant menu
                            Intent intent = new Intent(getActivity(), RestaurantActivity.class);

                            // Registers a Cappuccino idling watcher named open_restaurant and
                            // marks it busy just before the restaurant screen starts.
                            Cappuccino.newIdlingResourceWatcher("open_restaurant");
                            Cappuccino.markAsBusy("open_restaurant");

                            // Passes the number of restaurants on the map along with the selected
                            // restaurant, and 17 is the request code.
                            intent.putExtra("restaurant_results_extra", mRestaurants.size());
                            intent.putExtra("restaurant_extra", restaurant);
                            startActivityForResult(intent, 17);
                        });
                        // Highlights the new selection and slides the info window in if it is not
                        // already showing.
                        animate(marker, true);
                        return true;
                    });

                    // Each marker is drawn in the primary color at full size, and its snippet
                    // stores its list index for the click lookup above.
                    for (int i = 0; i < mRestaurants.size(); i++) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.draggable(false);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                                getMarker(getContext(), R.color.colorPrimary, 1f)));
                        markerOptions.position(new LatLng(
                                mRestaurants.get(i).getLatitude(), mRestaurants.get(i).getLongitude()
                        ));
                        markerOptions.infoWindowAnchor(mSearchView.getLeft(), mSearchView.getTop());
                        markerOptions.snippet(String.valueOf(i));
                        mMap.addMarker(markerOptions);
                    }
                }
            }
        };

        // The request asks only for customer pickup and carries no coordinates. Delivery
        // restaurants are then chosen from the result by the callback.
        TaskManager.startTask(this, new Task<RestaurantsResponse>(callback) {
            @Override protected RestaurantsResponse doInBackground() throws Exception {
                RestaurantRequest request = new RestaurantRequest();
                request.setCustomerPickup(true);

                Response<RestaurantsResponse> response = RestClient.getRestaurants(request);
                return response != null ? response.getData() : null;
            }
        });
    }

    @TaskStartMethod
    protected void getAddress(Boolean needSearch) {
        // The callback hides the progress again whether or not an address comes back.
        showProgress();
        Callback<UserAddress> callback = new Callback<UserAddress>() {
            @Override public void onResponseReceived(UserAddress address, Exception error) {
                hideProgress();
                if (address == null) {
                    // A failed lookup leaves the previous mUserAddress unchanged, so a later
                    // search may still use the older address.
                    CustomSnackbar.shortMessage(mEmptySearch, R.string.address_required);
                } else {
                    mUserAddress = address;
                    if (needSearch) search();
                }
            }
        };
        TaskManager.startTask(this, new Task<UserAddress>(callback) {
            @Override protected UserAddress doInBackground() throws Exception {
                // Resolves the address from whatever the input holds, on the background thread, so
                // a slow lookup does not block the UI.
                return mSearchView.getFromInput();
            }
        });
    }

    /**
     * Looks up the info window's child views once, so each marker click only fills them in.
     */
    private class InfoWindowHolder {

        public TextView title;
        public RatingBar ratingBar;
        public TextView address;
        public TextView categories;
        public TextView delivery;
        public TextView discount;
        public TextView bonus;
        public ImageView image;
        public ImageButton close;

        InfoWindowHolder(ViewGroup layout) {
            title = (TextView) layout.findViewById(R.id.title);
            ratingBar = (RatingBar) layout.findViewById(R.id.ratingBar);
            address = (TextView) layout.findViewById(R.id.address);
            categories = (TextView) layout.findViewById(R.id.categories);
            delivery = (TextView) layout.findViewById(R.id.delivery);
            discount = (TextView) layout.findViewById(R.id.discount);
            bonus = (TextView) layout.findViewById(R.id.bonus);
            image = (ImageView) layout.findViewById(R.id.image);
            close = (ImageButton) layout.findViewById(R.id.close);
        }
    }

    /**
     * With forward true, the marker is tinted with the accent color, pulsed, and the info window
     * swaps in for the search block. With forward false, the marker is tinted with the primary
     * color and the search block comes back.
     */
    private void animate(Marker marker, boolean forward) {
        // Highlight the selected marker, reset it otherwise
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                getMarker(getContext(), forward ? R.color.colorAccent : R.color.colorPrimary, 1f)));

        if (forward) {
            animateMarker(getContext(), marker);
        }

        // Skip showing the info window when it is already visible
        if (!forward || !infoWindowBlock.isShown()) {
            if (forward) {
                // y is how far the search block's top sits above the bottom of the fragment view,
                // e.g. 1800 - 1500 = 300 px.
                float y = Math.abs(searchBlock.getY() - getView().getBottom());

                // The info window starts y below its layout position and moves up by y to end
                // there, fading in, while the search block fades out and slides down by the same
                // y.
                infoWindowBlock.setTranslationY(y);
                infoWindowBlock.animate().alpha(1f).translationYBy(-y)
                        .setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animation) {
                                // Made visible at the start of the animation so the slide-in can
                                // be seen. This also makes isShown true, which blocks a second
                                // slide-in on the next marker tap.
                                infoWindowBlock.setVisibility(View.VISIBLE);
                            }

                            @Override public void onAnimationEnd(Animator animation) {
                            }

                            @Override public void onAnimationCancel(Animator animation) {
                            }

                            @Override public void onAnimationRepeat(Animator animation) {
                            }
                        }).setDuration(300).start();

                searchBlock.animate().alpha(0f).translationYBy(y).setDuration(300).start();
            } else {
                // y here is the info window's distance to the view's bottom, so it leaves the
                // screen by sliding that far down.
                float y = Math.abs(infoWindowBlock.getY() - getView().getBottom());

                // The search block moves up by its measured height, not by the y it moved down by
                // when the info window appeared.
                searchBlock.animate().alpha(1f)
                        .translationYBy(-searchBlock.getMeasuredHeight()).setDuration(300).start();

                infoWindowBlock.animate().alpha(0f).translationYBy(y)
                        .setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animation) {
                            }

                            @Override public void onAnimationEnd(Animator animation) {
                                // Set to GONE only after the slide-out ends, so it is still
                                // visible while it moves.
                                infoWindowBlock.setVisibility(View.GONE);
                            }

                            @Override public void onAnimationCancel(Animator animation) {
                            }

                            @Override public void onAnimationRepeat(Animator animation) {
                            }
                        }).setDuration(300).start();
            }
        }
    }

    /**
     * Builds a new pin bitmap for each call. The copy is scaled by scale, e.g. a 64 px pin at 1.5
     * becomes 96 px, and then tinted with color. SRC_IN keeps the pin's alpha, so only its opaque
     * pixels take the color.
     */
    public Bitmap getMarker(Context context, int color, float scale) {
        Bitmap bitmap = markerBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap result = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale), false);

        PorterDuffColorFilter filter = new PorterDuffColorFilter(
                ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(result, 0, 0, paint);
        return result;
    }

    public void animateMarker(Context context, Marker marker) {

        // Scales the marker from 1.5 down to 1 over 300 ms. Each frame builds a new accent-colored
        // bitmap with getMarker and sets it as the icon, so the pin shrinks back to its normal
        // size.
        ValueAnimator markerAnimator = ValueAnimator.ofFloat(1.5f, 1f);
        markerAnimator.setDuration(300);
        markerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        markerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                        getMarker(context, R.color.colorAccent, scale)));
            }
        });
        markerAnimator.start();
    }


    /**
     * Runs for each camera change while attached, which means after the first placement and when
     * no animated move from onLocationEntered is underway.
     */
    GoogleMap.OnCameraChangeListener cameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override public void onCameraChange(CameraPosition cameraPosition) {
            // Get address from point
            mSearchView.getFromLocation(cameraPosition.target);

            // Only a running task is cancelled. cancel(true) sets the flag that the worker checks
            // before each restaurant, so an older pass stops early instead of overwriting newer
            // distances.
            if (distanceCalculator != null && distanceCalculator.getStatus().equals(AsyncTask.Status.RUNNING)) {
                distanceCalculator.cancel(true);
            }
            // The worker goes through a copy, as the list may be refilled meanwhile.
            final List<Restaurant> restaurants = new ArrayList<>(mRestaurants);
            distanceCalculator = new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] objects) {
                    for (Restaurant restaurant : restaurants) {
                        if (isCancelled()) return null;

                        float[] results = new float[1];
                        Location.distanceBetween(cameraPosition.target.latitude, cameraPosition.target.longitude,
                                restaurant.getLatitude(), restaurant.getLongitude(), results);

                        // distanceBetween gives metres, stored here as kilometres, e.g. 2500 m
                        // becomes 2.5.
                        restaurant.setDistance((double) results[0] / 1000.0);
                        // Each restaurant is published as soon as its distance is known, so the
                        // open info window updates without waiting for the whole list.
                        publishProgress(restaurant);
                    }
                    return null;
                }

                @Override protected void onProgressUpdate(Object... values) {
                    Restaurant restaurant = (Restaurant) values[0];
                    // Only the selected restaurant's distance text is refreshed. Ids are compared
                    // because the published object is looked up through the marker's snippet
                    // index.
                    if (mCurrent != null) {
                        Restaurant current = mRestaurants.get(Integer.valueOf(mCurrent.getSnippet()));
                        if (restaurant.getId().equals(current.getId())) {
                            infoWindowHolder.delivery.setText(String.format("%s",
                                    Utils.formatDistance(restaurant.getDistance())));
                        }
                    }
                }
            };
            distanceCalculator.execute();
        }
    };

}
