package com.dorrivik.lekste.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.fragment.AddressBookFragment;
import com.dorrivik.lekste.fragment.AddressFragment;

/**
 * The user's addresses, and the form of the one tapped.
 */
public class AddressBookActivity extends AbstractActivity {

    private Toolbar mToolbar;
    private AddressBookFragment mAddressBookFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            mAddressBookFragment = new AddressBookFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, mAddressBookFragment, AddressBookFragment.TAG)
                    .commit();
        } else {
            mAddressBookFragment = (AddressBookFragment) getSupportFragmentManager().findFragmentByTag(AddressBookFragment.TAG);
        }
        // Back from the form shows the list again, reloaded.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0 && mAddressBookFragment.isAdded()) {
                mAddressBookFragment.loadAddressList();
            }
        });
    }

    /**
     * Opens the address's form over the list.
     *
     * @param addToBackStack back returns to the list
     */
    public void showAddressForm(UserAddress address, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, AddressFragment.getInstance(address, mAddressBookFragment), AddressFragment.TAG);
        if (addToBackStack) {
            transaction.addToBackStack(AddressFragment.TAG);
        }
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setupToggle(boolean enable) {
    }
}
