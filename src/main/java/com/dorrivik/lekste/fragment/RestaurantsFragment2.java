/*
 * Lists restaurants for the takeout type preferred in the Basket. Data comes either from a list
 * preloaded in the host activity's intent under "restaurants", or from a background request built
 * from the RestaurantRequest in the arguments; both paths keep only matching restaurants and pass
 * them to onDataLoaded. Two or more results are kept in mLoaded and shown through the shared
 * RestaurantsFilter. A single result opens RestaurantActivity directly and sets closeOnResume, so
 * coming back leaves this screen without a transition.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.MainActivity;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.adapter.RestaurantsAdapter;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.RestaurantsFilter;
import com.dorrivik.lekste.widget.CustomDialog;
import com.metova.cappuccino.Cappuccino;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

public class RestaurantsFragment2 extends ListFragment implements OnAdapterItemClickListener,
        RestaurantsFilter.OnFilterSettingsChangedListener {

    /**
     * Keys and codes used by other screens to reach or configure this fragment.
     */
    public static final String TAG = "restaurants_fragment";
    public final static String RELOAD_DATA = "reload_data";
    public static final String CAPPUCCINO_OPEN_RESTAURANT = "open_restaurant";
    public static final String RESTAURANTS_REQUEST = "restaurants_request";
    public static final int REPEAT_SEARCH_REQUEST = 17;

    public static final String RESTAURANT_EXTRA = "restaurant_extra";
    public static final String RESTAURANT_RESULTS_EXTRA = "restaurant_results_extra";

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    private RestaurantsAdapter mAdapter;
    /**
     * The restaurants loaded, before the filter.
     */
    private List<Restaurant> mLoaded = new ArrayList<>();
    /**
     * When false, onCreateAnimation returns an empty animation so the fragment leaves without a
     * visible transition.
     */
    private boolean animateTransition = true;
    /**
     * Set when a single result was opened automatically; the next onResume consumes it and leaves
     * this screen.
     */
    private boolean closeOnResume = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animateTransition = true;
        // The adapter starts empty and gets its rows only through setData in doFilter.
        mAdapter = new RestaurantsAdapter(getContext(), new ArrayList<Restaurant>());
        mAdapter.setOnAdapterItemClickListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View verticalLayout = inflater.inflate(R.layout.fragment_restaurants2, container, false);
        ButterKnife.bind(this, verticalLayout);
        return verticalLayout;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows fade in from alpha 0.25 over 500 ms, only the first time each position is shown, so
        // scrolling back does not replay the fade.
        final AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapter, 0.25f);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        mListView.setAdapter(animationAdapter);
        mListView.removeItemDecoration(mDecoration);

        // A logged-in user goes straight to OrderActivity; otherwise MainActivity opens with the
        // back arrow and checkout extras.
        mFab.setOnClickListener((v) -> {
            if (App.getAccountManager().isUserLoggedIn()) {
                startActivity(new Intent(getContext(), OrderActivity.class));
            } else {
                final Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("backArrowEnabled", true);
                intent.putExtra("toCheckout", true);
                startActivity(intent);
            }
        });

        // Loading starts only after the adapter is attached, since onDataLoaded shows either the
        // list or the empty message.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(getActivity(), Analytics.RESTAURANTS_LIST);
        // After returning from an auto-opened restaurant, the flag is cleared and the animation
        // turned off. The back press is posted so it runs after onResume finishes, not inside it.
        if (closeOnResume) {
            closeOnResume = false;
            animateTransition = false;
            new Handler().post(() -> RestaurantsFragment2.this.getActivity().onBackPressed());
        } else {
            // RELOAD_DATA triggers one reload; it is then removed so later resumes do not repeat
            // it. getArguments() must not be null here.
            if (getArguments().getBoolean(RELOAD_DATA)) {
                loadData();
                getArguments().remove(RELOAD_DATA);
            }
        }
    }

    private void loadData() {
        // The preloaded list is used only when the arguments hold no request and the list has at
        // least one entry; otherwise the request path runs.
        final List<Restaurant> restaurantResults =
                (List<Restaurant>) getActivity().getIntent().getSerializableExtra("restaurants");

        if (getArguments().getSerializable(RESTAURANTS_REQUEST) == null && restaurantResults != null
                && restaurantResults.size() > 0) {
            // The preloaded list holds every takeout type; only the chosen one is listed.
            onDataLoaded(filterRestaurants(restaurantResults, Basket.getInstance().getPreferredDeliveryType()));
        } else {
            loadRestaurantsList(getArguments());
        }
    }

    @Override
    public void setupToolbar() {
        if (toolbar != null && getActivity() != null) {
            toolbar.setVisibility(View.VISIBLE);
            ViewCompat.setElevation((View) toolbar.getParent(), 0f);
            toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            showToolbarSearchView(false);
            setToolbarTitle(0);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (animateTransition) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            // Zero-length animation so the fragment disappears without a transition
            final Animation animation = new Animation() {
            };
            animation.setDuration(0);
            return animation;
        }
    }

    @Override
    public void onAdapterItemClick(Object object, int position) {
        // Registers and marks busy the idling resource named CAPPUCCINO_OPEN_RESTAURANT just
        // before the restaurant screen starts.
        Cappuccino.newIdlingResourceWatcher(CAPPUCCINO_OPEN_RESTAURANT);
        Cappuccino.markAsBusy(CAPPUCCINO_OPEN_RESTAURANT);
        Intent intent = new Intent(getActivity(), RestaurantActivity.class);
        intent.putExtra(RESTAURANT_EXTRA, (Restaurant) object);
        startActivity(intent);
    }

    private void onDataLoaded(final Collection<?> collection) {
        // Both callers pass the List returned by filterRestaurants, so this cast holds.
        final List<Restaurant> restaurantList = (List<Restaurant>) collection;
        if (restaurantList.isEmpty()) {
            showEmptyMessage();
            return;
        }
        // Worked cases: 0 results show the empty message; 1 result opens that restaurant after 300
        // ms; 2 or more, or any non-empty result while screen grabbing, go through the filter.
        if (restaurantList.size() > 1 || App.isScreenGrabbing()) {
            // Replaces, not appends, so doFilter and openFilter see only the latest load.
            mLoaded = restaurantList;
            doFilter();
        } else {
            // A single result opens the restaurant directly and closes this list on return
            new Handler().postDelayed(() -> {
                // The user may have left this list in the meantime
                if (!isAdded()) return;
                RestaurantsFragment2.this.closeOnResume = true;
                Cappuccino.newIdlingResourceWatcher(CAPPUCCINO_OPEN_RESTAURANT);
                Cappuccino.markAsBusy(CAPPUCCINO_OPEN_RESTAURANT);
                Intent intent = new Intent(getActivity(), RestaurantActivity.class);
                intent.putExtra(RESTAURANT_EXTRA, restaurantList.get(0));
                startActivity(intent);
            }, 300);
        }
    }

    @TaskStartMethod
    private void loadRestaurantsList(final Bundle arguments) {
        // When offline, a dialog is shown and nothing loads; the progress indicator is not
        // started.
        if (!Connectivity.isConnected(getActivity())) {
            CustomDialog.connectionErrorDialog().show(getActivity());
            return;
        }
        showProgress();
        final RestaurantRequest request = (RestaurantRequest) arguments.getSerializable(RESTAURANTS_REQUEST);
        if (request == null) {
            showEmptyMessage();
            return;
        }
        // A null response, an empty list or a failure (the exception e is not inspected) all show
        // the empty message. Filtering by takeout type may still leave nothing, which onDataLoaded
        // handles.
        Callback<RestaurantsResponse> responseCallback = (restaurantsResponse, e) -> {
            if (restaurantsResponse != null && !CollectionUtils.isEmpty(restaurantsResponse.getRestaurants())) {
                onDataLoaded(filterRestaurants(restaurantsResponse.getRestaurants(), Basket.getInstance().getPreferredDeliveryType()));
            } else {
                showEmptyMessage();
            }
        };
        TaskManager.startTask(this, new Task<RestaurantsResponse>(responseCallback) {
            @Override
            protected RestaurantsResponse doInBackground() throws Exception {
                final Response<RestaurantsResponse> response;
                // A pickup flag that is true uses getRestaurants; false or absent uses
                // searchRestaurants.
                if (BooleanUtils.toBoolean(request.getCustomerPickup())) {
                    response = RestClient.getRestaurants(request);
                } else {
                    response = RestClient.searchRestaurants(request);
                }
                // A null response becomes a null result, which the callback treats as empty.
                return (response != null ? response.getData() : null);
            }
        });
    }

    /**
     * Lists the loaded restaurants that pass the filter, in its order.
     */
    @Override
    public void doFilter() {
        RestaurantsFilter filter = RestaurantsFilter.getInstance();
        // The filter acts as the predicate. Copying into a new list means sorting never reorders
        // mLoaded, so clearing the filter restores the load order.
        List<Restaurant> shown = new ArrayList<>(CollectionUtils.select(mLoaded, filter));
        if (filter.getComparator() != null) {
            Collections.sort(shown, filter.getComparator());
        }
        mAdapter.setData(shown);
        // An empty result after filtering shows the empty message even though mLoaded may hold
        // restaurants.
        if (shown.isEmpty()) {
            showEmptyMessage();
        } else {
            showList();
        }
    }

    /**
     * Shows the filter over the list, with the cuisines of the loaded restaurants; each change
     * applies at once.
     */
    public void openFilter() {
        // The filter is a shared instance; this fragment becomes its listener each time the filter
        // opens.
        RestaurantsFilter.getInstance().setOnFilterSettingsChangedListener(this);
        // The set merges categories shared by several restaurants, relying on RestaurantCategory
        // equality.
        Set<RestaurantCategory> categories = new HashSet<>();
        for (Restaurant restaurant : mLoaded) {
            categories.addAll(restaurant.getRestaurantCategories());
        }
        FilterFragment filter = new FilterFragment();
        getFragmentManager().beginTransaction()
                .add(R.id.container, filter, FilterFragment.TAG)
                .addToBackStack(FilterFragment.TAG)
                .commit();
        // Runs the add at once, so the filter's views exist before addCategories and setupView use
        // them.
        getFragmentManager().executePendingTransactions();
        filter.addCategories(categories);
        filter.setupView();
    }

    @Override
    public void showEmptyMessage() {
        showEmptyMessage(R.drawable.fork_and_knife, R.string.no_restaurants_message,
                R.string.no_restaurants_submessage, false);
    }

    /**
     * Keeps only restaurants whose takeout types include deliveryType, in their original order;
     * for example, with a pickup preference, delivery-only restaurants are dropped.
     */
    private List<Restaurant> filterRestaurants(final List<Restaurant> oldList, final TakeoutType deliveryType) {
        final List<Restaurant> newList = new ArrayList<>();
        for (final Restaurant rest : oldList) {
            if (rest.getTakeoutTypes().contains(deliveryType)) newList.add(rest);
        }
        return newList;
    }
}
