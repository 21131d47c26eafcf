package com.dorrivik.lekste.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.fragment.DrawerFragment;
import com.dorrivik.lekste.fragment.OrdersFragment;
import com.dorrivik.lekste.fragment.RestaurantsFragment2;
import com.dorrivik.lekste.fragment.SearchFragment;

/**
 * The main screen: the address search and the restaurant list (or the order history), with the
 * drawer and its menu.
 */
public class ActionsActivity extends SessionActivity {

    public static final String USER_UPDATE_ACTION = "com.dorrivik.user_update";
    private static final int REQUEST_PROFILE = 31;
    private static final int REQUEST_LOGIN = 32;

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;

    /**
     * The sync refreshes the user in the background and announces it with this broadcast.
     */
    private final BroadcastReceiver mUserUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDrawerHeader();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.open_drawer, R.string.close_drawer);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        if (savedInstanceState == null) {
            // Pickup and eat-in open straight on the list that FirstActivity passed in the intent.
            if (getIntent().getBooleanExtra("open_pickup", false)) {
                initFragment(RestaurantsFragment2.TAG, new Bundle(), 0);
            } else {
                initFragment(SearchFragment.TAG, null, 0);
            }
        }
        registerReceiver(mUserUpdateReceiver, new IntentFilter(USER_UPDATE_ACTION));
        getSupportFragmentManager().addOnBackStackChangedListener(this::invalidateOptionsMenu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_actions, menu);
        return true;
    }

    /**
     * The filter is offered over the restaurant list.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_filter).setVisible(
                getSupportFragmentManager().findFragmentById(R.id.container) instanceof RestaurantsFragment2);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (item.getItemId() == R.id.action_filter && current instanceof RestaurantsFragment2) {
            ((RestaurantsFragment2) current).openFilter();
            return true;
        }
        return mToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mUserUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Shows the screen of the tag in the content area. Every screen after the first goes on the
     * back stack.
     *
     * @param args      the fragment's arguments; null gives empty ones
     * @param animation a transition animation resource, 0 for the default
     */
    public void initFragment(String tag, Bundle args, int animation) {
        Fragment fragment;
        switch (tag) {
            case RestaurantsFragment2.TAG:
                fragment = new RestaurantsFragment2();
                break;
            case OrdersFragment.RECENT_ORDERS_TAG:
            case OrdersFragment.FAVORITES_TAG:
                fragment = new OrdersFragment();
                if (args == null) {
                    args = new Bundle();
                }
                args.putBoolean(OrdersFragment.FAVORITES, OrdersFragment.FAVORITES_TAG.equals(tag));
                break;
            default:
                fragment = new SearchFragment();
        }
        fragment.setArguments(args != null ? args : new Bundle());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animation != 0) {
            transaction.setCustomAnimations(animation, 0, 0, animation);
        }
        transaction.replace(R.id.container, fragment, tag);
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The drawer's menu entries and its header.
     */
    public void onDrawerItemClick(View view) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // The header and every entry belong to a signed-in user: a guest is asked to sign in.
        if (!isUserLogged()) {
            startActivityForResult(new Intent(this, MainActivity.class)
                    .putExtra(MainActivity.BACK_ENABLED, true), REQUEST_LOGIN);
            return;
        }
        switch (view.getId()) {
            case R.id.drawer_header:
                startActivityForResult(new Intent(this, ProfileActivity.class), REQUEST_PROFILE);
                break;
            case R.id.drawer_item_payment_info:
                Intent cards = CreditCardActivity.getIntent(this);
                if (cards != null) {
                    startActivity(cards);
                }
                break;
            case R.id.drawer_item_order_history:
                initFragment(OrdersFragment.RECENT_ORDERS_TAG, null, 0);
                break;
            case R.id.drawer_item_favorites:
                initFragment(OrdersFragment.FAVORITES_TAG, null, 0);
                break;
            case R.id.drawer_item_address_book:
                startActivity(new Intent(this, AddressBookActivity.class));
                break;
            case R.id.drawer_item_inbox:
                startActivity(new Intent(this, InboxActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFILE && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("require_login", false)) {
            // A changed password or a log-out ends the session here too.
            logoutUser();
            recreate();
        } else if (requestCode == REQUEST_PROFILE || requestCode == REQUEST_LOGIN) {
            refreshDrawerHeader();
        }
    }

    private void refreshDrawerHeader() {
        DrawerFragment drawer = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_fragment);
        if (drawer != null) {
            drawer.setupUserHeader();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * true shows the drawer's toggle, false the back arrow.
     */
    @Override
    public void setupToggle(boolean enable) {
        mToggle.setDrawerIndicatorEnabled(enable);
    }
}
