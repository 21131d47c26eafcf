package com.dorrivik.lekste.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.fragment.AddressBookFragment;
import com.dorrivik.lekste.fragment.AddressFragment;

/**
 * The user's addresses, the form of the one tapped, and the form to add one.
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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_address_book, menu);
        return true;
    }

    /**
     * Opens the address's form over the list; without an address, the form to add one. A saved
     * form reloads the list.
     *
     * @param addToBackStack back returns to the list
     */
    public void showAddressForm(UserAddress address, boolean addToBackStack) {
        AddressFragment form = address == null ? AddressFragment.getInstance() : AddressFragment.getInstance(address, mAddressBookFragment);
        form.setOnAddressListChangedListener(mAddressBookFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, form, AddressFragment.TAG);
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
        if (item.getItemId() == R.id.action_add_address) {
            showAddressForm(null, true);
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
