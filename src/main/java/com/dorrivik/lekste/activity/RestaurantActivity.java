/*
 * Shows one restaurant taken from the launching intent: a header with its logo, name and minimum
 * delivery price, a tabbed pager built by RestaurantPagesAdapter, and a basket button with a
 * pre-order basket bar. onCreate wires the toolbar search view, tabs and click listeners, then
 * checkIfOpen starts a background thread that sorts the restaurant into closed, pre-order only or
 * open and posts any view changes with runOnUiThread. showFab decides whether the basket button
 * and the pre-order bar are shown. It runs on tab change, on resume, after an add-to-basket result
 * and after the open-check shows its pre-order notice, because the bar depends on that notice
 * being visible. Toolbar searches go to the MenuFragment on the current page.
 */
package com.dorrivik.lekste.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TimingLogger;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.RestaurantPagesAdapter;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.RestaurantCategory;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.fragment.MenuFragment;
import com.dorrivik.lekste.fragment.VerificationDialog;
import com.dorrivik.lekste.interfaces.OnPerformSearchCallback;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.ToolbarSearchView;
import com.metova.cappuccino.Cappuccino;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public class RestaurantActivity extends AbstractActivity implements OnPerformSearchCallback, VerificationDialog.OnVerificationCallback {
    private static final String TAG = RestaurantActivity.class.getSimpleName();

    @BindView(R.id.app_bar) AppBarLayout mAppBar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tabs) TabLayout mTabLayout;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    @BindView(R.id.pre_order_remind) TextView mPreOrderRemind;
    @BindView(R.id.list_item_layout) LinearLayout mHeaderView;
    @BindView(R.id.pre_order_basket_layout) LinearLayout mPreOrderBasket;
    @BindView(R.id.pre_order_basket_btn) View mPreOrderBasketBtn;
    @BindView(R.id.fab) FloatingActionButton mFab;
    @BindView(R.id.order_to_get_discount) TextView mOrderToGetDiscount;
    @BindView(R.id.pre_order_total) TextView mPreOrderTotal;

    private RestaurantPagesAdapter mAdapter;
    private ToolbarSearchView mSearchView;

    /**
     * Index of the tab whose custom view is currently drawn as selected. onPageSelected redraws it
     * as unselected before moving the selection, so it must follow the last selected page; it
     * starts at 0 to match the first tab being built as selected.
     */
    private int previousTab = 0;

    /**
     * Stays null until the thread started by checkIfOpen has decided, so callers of
     * isRestaurantClosed must treat null as not known yet. It becomes true only when the
     * restaurant has no delivery, pickup or eat-in ranges, and false otherwise, also when that
     * thread fails.
     */
    private volatile Boolean mRestaurantClosed = null;

    /**
     * Request code checked in onActivityResult; only a RESULT_OK reply with this code refreshes
     * the basket button.
     */
    public static final int REQUEST_ADD_TO_BASKET = 1234;
    /**
     * Idling-resource name that markBusy registers and marks busy through Cappuccino.
     */
    public static final String CAPPUCCINO_OPEN_PRODUCT = "open_product";

    /**
     * getExtras() is dereferenced directly, so an intent with no extras throws
     * NullPointerException instead of returning null; a missing "restaurant_extra" key gives null.
     */
    public Restaurant getRestaurantExtra() {
        return (Restaurant) getIntent().getExtras().getSerializable("restaurant_extra");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splits are dumped at the end of onCreate; TimingLogger prints only when its tag is
        // loggable at VERBOSE.
        TimingLogger timings = new TimingLogger(Config.LOGGER_TAG, "RestaurantActivity - onCreate");
        // The app language is applied before the layout is inflated, so the resources resolve in
        // that language.
        App.changeLanguage(this);
        setContentView(R.layout.activity_restaurant);
        // Fills the @BindView fields; every view access below needs this first.
        ButterKnife.bind(this);

        // Add our search view to the toolbar
        mSearchView = new ToolbarSearchView(this);
        mSearchView.setOnPerformSearchCallback(this);
        // The search view fills the toolbar width and is centred; its layout params are read back
        // so a right margin can be added.
        toolbar.addView(mSearchView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        Toolbar.LayoutParams searchParams = (Toolbar.LayoutParams) mSearchView.getLayoutParams();
        searchParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.search_view_margin);
        mSearchView.setLayoutParams(searchParams);
        // Making the toolbar the action bar lets its up arrow reach onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Restaurant restaurant = getRestaurantExtra();

        // Without a restaurant onCreate stops here: mAdapter stays null and no listeners or
        // open-check are installed.
        if (restaurant == null) return;

        mAdapter = new RestaurantPagesAdapter(this, getSupportFragmentManager(), restaurant);
        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side alive off screen, so neighbouring tabs keep their fragments
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);

        // custom tab views, the first tab starts selected
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            // Only index 0 gets the selected tab view, which matches the initial previousTab of 0.
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(mAdapter.getTabView(tab, i == 0));
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swaps custom views: the old tab is redrawn as unselected and the new one as
                // selected.
                TabLayout.Tab tab = mTabLayout.getTabAt(previousTab);
                tab.setCustomView(mAdapter.getTabView(tab, false));

                tab = mTabLayout.getTabAt(position);
                tab.setCustomView(mAdapter.getTabView(tab, true));

                showFab(position);
                previousTab = position;

                // Only pages 0 and 1 log a screen view; other positions log nothing.
                if (position == 0) {
                    Analytics.logScreen(RestaurantActivity.this, Analytics.RESTAURANT);
                } else if (position == 1) {
                    Analytics.logScreen(RestaurantActivity.this, Analytics.RESTAURANT_INFO);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users go straight to OrderActivity. Others go to MainActivity with
                // flags asking for a back arrow and a continue-to-checkout step.
                if (App.getAccountManager().isUserLoggedIn()) {
                    startActivity(new Intent(RestaurantActivity.this, OrderActivity.class));
                } else {
                    Intent intent = new Intent(RestaurantActivity.this, MainActivity.class);
                    intent.putExtra("backArrowEnabled", true);
                    intent.putExtra("toCheckout", true);
                    startActivity(intent);
                }
            }
        });

        mPreOrderBasketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre-order basket button reuses the FAB's click handler, so both lead to the
                // same login-or-order path.
                mFab.callOnClick();
            }
        });

        // The open-check runs on its own thread, while the header is bound right away on the UI
        // thread.
        checkIfOpen(restaurant);
        bindRestaurantFields(restaurant);

        timings.addSplit("onCreate finished");
        timings.dumpToLog();
    }

    @Override
    public void onResume() {
        // Logged on every return to the activity, whatever tab is showing.
        Analytics.logScreen(this, Analytics.RESTAURANT);
        super.onResume();
        TimingLogger timings = new TimingLogger(Config.LOGGER_TAG, "RestaurantActivity - onResume");

        // The basket may have changed in another activity, so the button is refreshed.
        showFab(mViewPager.getCurrentItem());

        // The discount hint is shown only if the basket has items for this restaurant and the
        // message is non-empty; the app bar then takes its extended height to fit it. In every
        // other case the hint is hidden and the normal height is restored.
        if (Basket.getInstance().basketHasItems(getRestaurantExtra())) {
            String orderMoreToGetDiscount = Utils.orderMoreToGetDiscount(getRestaurantExtra(), Basket.getInstance().getValue());
            if (!orderMoreToGetDiscount.isEmpty()) {
                mOrderToGetDiscount.setText(orderMoreToGetDiscount);
                mOrderToGetDiscount.setVisibility(View.VISIBLE);
                setAppBarHeight((int) getResources().getDimension(R.dimen.restaurant_app_bar_height_extended));
            } else {
                mOrderToGetDiscount.setVisibility(View.GONE);
                setAppBarHeight((int) getResources().getDimension(R.dimen.restaurant_app_bar_height));
            }
        } else {
            mOrderToGetDiscount.setVisibility(View.GONE);
            setAppBarHeight((int) getResources().getDimension(R.dimen.restaurant_app_bar_height));
        }

        timings.addSplit("onResume finished");
        timings.dumpToLog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancels and other request codes leave the button as it is.
        if (requestCode == REQUEST_ADD_TO_BASKET && resultCode == Activity.RESULT_OK) {
            showFab(mViewPager.getCurrentItem());
        }
    }

    /**
     * A tab above 0 always hides both the button and the bar. On tab 0 the button shows only when
     * the basket has items for this restaurant, with a badge of the basket size. The pre-order bar
     * then shows only if the pre-order notice is already visible, which checkIfOpen sets.
     */
    final void showFab(int tab) {
        if (tab > 0) {
            mFab.hide();
            mPreOrderBasket.setVisibility(View.GONE);
            return;
        }

        Restaurant restaurant = getRestaurantExtra();
        if (Basket.getInstance().basketHasItems(restaurant)) {

            mFab.show();
            mFab.setImageDrawable(Utils.addBadge(this, R.drawable.shopping_cart, Basket.getInstance().getBasketSize()));
            mPreOrderBasket.setVisibility(mPreOrderRemind.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            // The total is the whole basket value, formatted in this restaurant's currency.
            mPreOrderTotal.setText(Utils.formatAmount(Basket.getInstance().getValue(), restaurant.getCurrency()));
        } else {
            mFab.hide();
            mPreOrderBasket.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the app bar height through its CoordinatorLayout params; calling setLayoutParams
     * again makes the new height take effect.
     */
    private void setAppBarHeight(int value) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();
        params.height = value;
        mAppBar.setLayoutParams(params);
    }

    /**
     * Decides among four outcomes off the UI thread. With no delivery, pickup or eat-in ranges it
     * shows the closed dialog. Outside open hours it shows a pre-order notice with the fastest
     * opening time. If open but with neither delivery nor pickup today, the notice uses a time
     * from the first range; otherwise nothing is shown.
     */
    private void checkIfOpen(final Restaurant restaurant) {
        // Kept so the lambdas can post to the UI thread and reach the fragment manager.
        final RestaurantActivity activity = RestaurantActivity.this;
        Thread thread = new Thread(() -> {
            try {
                // While screen grabbing is on, the restaurant counts as open and no ranges are
                // computed, so no dialog or notice appears.
                if (App.isScreenGrabbing()) {
                    mRestaurantClosed = false;
                    return;
                }

                Map<String, List<DateTime>> deliveryRanges = Utils.getDeliveryRanges(restaurant, null, TakeoutType.DELIVERY);
                Map<String, List<DateTime>> pickupRanges = Utils.getDeliveryRanges(restaurant, null, TakeoutType.PICKUP);
                Map<String, List<DateTime>> eatInRanges = Utils.getDeliveryRanges(restaurant, null, TakeoutType.EAT_IN);
                Map<String, List<DateTime>> openRanges = Utils.getDeliveryRanges(restaurant, null, TakeoutType.OPEN, 5);

                // Computed up front but consulted only when at least one of the three service
                // range maps is non-empty.
                boolean isOpen = Utils.isDateIsInRange(restaurant, openRanges);

                if (deliveryRanges.isEmpty() && pickupRanges.isEmpty() && eatInRanges.isEmpty()) {
                    // The dialog must be shown on the UI thread; its primary action ends up in
                    // onPrimaryAction, which finishes the activity.
                    activity.runOnUiThread(() -> VerificationDialog.newInstance(VerificationDialog.REASON.REST_CLOSED, activity)
                            .show(activity.getSupportFragmentManager(), "dialog"));
                    // Set after the dialog is posted, so a caller may still read null while the
                    // dialog is queued.
                    mRestaurantClosed = true;
                } else if (!isOpen) {
                    // Currently closed but with ranges: the notice names the fastest opening time
                    // taken from the OPEN ranges.
                    DateTime time = Utils.getFastestOpenTime(restaurant, openRanges);
                    // formatTime takes a list, so the single time is wrapped in an anonymous
                    // ArrayList subclass.
                    String when = Utils.formatTime(new ArrayList<DateTime>() {{
                        add(time);
                    }});
                    mRestaurantClosed = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPreOrderRemind.setVisibility(View.VISIBLE);
                            mPreOrderRemind.setText(activity.getString(R.string.restaurant_pre_order_only, when));
                            // showFab runs again now that the notice is visible, so the pre-order
                            // bar can appear if the basket has items.
                            showFab(mViewPager.getCurrentItem());
                        }
                    });
                } else if (!(Utils.isDeliveryAvailableToday(deliveryRanges) || Utils.isDeliveryAvailableToday(pickupRanges))) {

                    // Uses the first time of the first entry the map's iterator returns, minus 10
                    // minutes; a first time of 11:00 gives 10:50. Without delivery ranges the
                    // pickup ranges are used, and without those the eat-in ranges.
                    Map<String, List<DateTime>> firstRanges = !deliveryRanges.isEmpty() ? deliveryRanges
                            : !pickupRanges.isEmpty() ? pickupRanges : eatInRanges;
                    DateTime time = firstRanges.entrySet().iterator().next().getValue().get(0).minuteOfDay()
                            .getDateTime().minusMinutes(10);
                    final String when = Utils.formatTime(new ArrayList<DateTime>() {{
                        add(time);
                    }});
                    mRestaurantClosed = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPreOrderRemind.setVisibility(View.VISIBLE);
                            mPreOrderRemind.setText(activity.getString(R.string.restaurant_pre_order_only, when));
                            showFab(mViewPager.getCurrentItem());
                        }
                    });
                } else {
                    // Open, with delivery or pickup today: nothing extra is shown.
                    mRestaurantClosed = false;
                }

            } catch (Exception e) {
                Log.e(TAG, "Could not work out whether the restaurant is open", e);
                // Counts as open, so opening a product does not wait forever.
                mRestaurantClosed = false;
            }
        });
        // onCreate carries on at once with bindRestaurantFields while this thread runs.
        thread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The logo loads with the company logo drawable as placeholder. The minimum delivery price is
     * shown only when it is set and above zero; otherwise its view is hidden.
     */
    private void bindRestaurantFields(Restaurant restaurant) {
        if (restaurant != null) {
            ImageView imgView = (ImageView) mHeaderView.findViewById(R.id.image);
            Utils.loadBitmap(imgView, restaurant.getImageUrl(), Utils.getOptimalSize(this, true, false), false, R.drawable.company_logo, true);

            Set<String> uniqueCategoryNames = new LinkedHashSet<>();
            for (RestaurantCategory restaurantCategory : restaurant.getRestaurantCategories()) {
                uniqueCategoryNames.add(restaurantCategory.getName());
            }

            ((TextView) mHeaderView.findViewById(R.id.title)).setText(restaurant.getName());

            TextView deliveryMinLimit = (TextView) mHeaderView.findViewById(R.id.minDeliveryPrice);

            if (restaurant.getDeliveryMinLimit() != null && restaurant.getDeliveryMinLimit() > 0) {
                // min_price_for_delivery is a format pattern that takes the formatted amount.
                deliveryMinLimit.setText(String.format(getString(R.string.min_price_for_delivery),
                        Utils.formatAmount(restaurant.getDeliveryMinLimit(), restaurant.getCurrency())));
            } else {
                deliveryMinLimit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void search(String query) {
        MenuFragment tab = getMenuFragment();
        if (tab != null) {
            tab.filter(query);
        } else {
            mViewPager.setCurrentItem(0, false);
            tab = getMenuFragment();
            if (tab != null) {
                tab.filter(query);
            }
        }
    }

    @Override
    public void setupToggle(boolean enable) {
    }

    /**
     * Every reason's primary action closes the activity; REST_CLOSED is the reason this class
     * shows the dialog with.
     */
    @Override
    public void onPrimaryAction(VerificationDialog.REASON reason) {
        finish();
    }

    @Override
    public void onSecondaryAction(VerificationDialog.REASON reason) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * @param count number of search results to display in the toolbar.
     */
    public void setRestaurantMenuItemsCount(int count) {
        mSearchView.setResultsCount(count);
        // Marks the open_restaurant idling resource idle so UI tests waiting on it can go on.
        Cappuccino.markAsIdle("open_restaurant");
    }

    /**
     * Looks up the current page's fragment by a tag the adapter builds from the pager id and page
     * index. Returns null when no fragment has that tag or it is not a MenuFragment.
     */
    private MenuFragment getMenuFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mAdapter.getFragmentName(R.id.viewpager, mViewPager.getCurrentItem()));
        if (fragment instanceof MenuFragment) {
            return (MenuFragment) fragment;
        }

        return null;
    }

    public Boolean isRestaurantClosed() {
        return mRestaurantClosed;
    }

    /**
     * Registers a watcher for the open_product idling resource and marks it busy; tests waiting on
     * it block until it is marked idle.
     */
    public void markBusy() {
        Cappuccino.newIdlingResourceWatcher(RestaurantActivity.CAPPUCCINO_OPEN_PRODUCT);
        Cappuccino.markAsBusy(RestaurantActivity.CAPPUCCINO_OPEN_PRODUCT);
    }
}
