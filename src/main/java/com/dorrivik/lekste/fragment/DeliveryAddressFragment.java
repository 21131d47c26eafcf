/*
 * Edits a delivery address and turns it into a geocoded UserAddress. The fields start from a deep
 * copy of the address passed in the arguments. Picking an autocomplete suggestion starts a
 * background lookup whose result refills the fields and coordinates. getAddress validates the
 * fields, geocodes the combined text and, if the result passes the adapter's and Utils' checks,
 * copies its coordinates, postal code and sub-locality into the working copy. isAddressChanged
 * compares the typed street line with the original argument, which stays untouched because edits
 * go to the copy.
 */
package com.dorrivik.lekste.fragment;

import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.AddressAutocompleteAdapter2;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.FilterAppCompatAutoCompleteTextView;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

public class DeliveryAddressFragment extends Fragment {

    private static final String WITH_COMMENTS = "with_comments";

    private AddressAutocompleteAdapter2 adapter;

    @BindView(R.id.address_for_delivery)
    TextView addressForDelivery;
    @BindView(R.id.address)
    FilterAppCompatAutoCompleteTextView address;
    @BindView(R.id.address2)
    TextInputEditText address2;
    @BindView(R.id.district)
    TextInputEditText district;
    @BindView(R.id.city)
    TextInputEditText city;

    private UserAddress mUserAddress;

    /**
     * A null address becomes an empty UserAddress, so getAddressExtra on instances made here
     * returns a non-null object. The object passed in is itself marked displayable before it is
     * stored.
     */
    public static DeliveryAddressFragment getInstance(
            UserAddress userAddress, boolean withCommentsField) {
        DeliveryAddressFragment fragment = new DeliveryAddressFragment();

        if (userAddress == null) {
            userAddress = new UserAddress();
        }

        Bundle bundle = new Bundle();
        userAddress.setDisplayable(true);

        bundle.putSerializable("user_address_extra", userAddress);
        bundle.putBoolean(WITH_COMMENTS, withCommentsField);

        fragment.setArguments(bundle);

        return fragment;
    }

    public UserAddress getAddressExtra() {
        return (UserAddress) getArguments().getSerializable("user_address_extra");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cloning keeps the argument as the unchanged original that isAddressChanged compares
        // against. Edits made through getAddress go only to the copy.
        mUserAddress = SerializationUtils.clone(getAddressExtra());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_address, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is given the district and city fields along with the context. Suggestions
        // appear once the typed text reaches the configured threshold.
        adapter = new AddressAutocompleteAdapter2(getContext(), district, city);
        address.setAdapter(adapter);
        address.setThreshold(Config.getSearchThreshold());
        address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local address shadows the field, which is why the field is reached as
                // DeliveryAddressFragment.this.address.
                UserAddress address = (UserAddress) parent.getItemAtPosition(position);
                DeliveryAddressFragment.this.address.setText(address.getAddress());

                getSelectedAddress(address);
            }
        });

        address.setText(mUserAddress.getAddress());
        address2.setText(mUserAddress.getAddress2());
        district.setText(mUserAddress.getDistrict());
        city.setText(mUserAddress.getCity());
    }

    /**
     * The street line is required, and at least one of city or district must be filled. The first
     * failure puts its error on the field and stops.
     */
    private boolean validate() {
        if (StringUtils.isEmpty(address.getText())) {
            setError(address, R.string.error_address_required);

            return false;
        }

        if (StringUtils.isEmpty(city.getText()) && StringUtils.isEmpty(district.getText())) {
            setError(city, R.string.error_city_required);

            return false;
        }

        return true;
    }

    /**
     * getAddress runs on a background task, so the error is put on the field from the main thread.
     */
    private void setError(final TextView field, final int message) {
        field.post(() -> field.setError(field.getContext().getString(message)));
    }

    /**
     * Returns null when validation, geocoding or either location check fails, after posting an
     * error to a field. Exceptions thrown by geocoding propagate to the caller.
     */
    public UserAddress getAddress() throws Exception {
        if (!validate()) {
            return null;
        }

        if (mUserAddress == null) {
            mUserAddress = new UserAddress();
        }

        mUserAddress.setAddress(address.getText().toString());
        mUserAddress.setAddress2(address2.getText().toString());
        mUserAddress.setDistrict(district.getText().toString());
        mUserAddress.setCity(city.getText().toString());

        mUserAddress.setDisplayable(true);

        // Empty parts are left out together with their separators, e.g. address 'Main 5', an empty
        // district and city 'Town' give 'Main 5, Town'.
        String text = mUserAddress.getAddress()
                + (StringUtils.isEmpty(mUserAddress.getDistrict()) ? "" : ", " + mUserAddress.getDistrict())
                + (StringUtils.isEmpty(mUserAddress.getCity()) ? "" : ", " + mUserAddress.getCity());

        // Only the first match is requested. If the full text finds nothing, the street line alone
        // is tried.
        List<Address> addressList = adapter.geoCode(text, 1);

        if (CollectionUtils.isEmpty(addressList)) {
            addressList = adapter.geoCode(mUserAddress.getAddress(), 1);
        }

        if (CollectionUtils.isEmpty(addressList)) {
            setError(this.address, R.string.could_not_locate_address);

            return null;
        }

        // A missing locality or postal code is filled from the user's city and zip before the
        // result is checked, so the checks see the user's own values where the geocoder gave none.
        if (addressList.get(0).getLocality() == null) {
            addressList.get(0).setLocality(mUserAddress.getCity());
        }
        if (addressList.get(0).getPostalCode() == null) {
            addressList.get(0).setPostalCode(mUserAddress.getZip());
        }

        if (!adapter.isCityOrDistrictValid(new UserAddress(addressList.get(0)), mUserAddress.getCity(), mUserAddress.getDistrict())) {
            setError(this.address, R.string.could_not_locate_address);
            return null;
        }

        Address retrievedAddress = addressList.get(0);

        if (!Utils.validateAddress(retrievedAddress)) {
            setError(this.address, R.string.could_not_locate_address);
            // Focus is requested through post as well, so it runs on the main thread after the
            // error is set.
            this.address.post(this.address::requestFocus);

            return null;
        }

        // The district the user typed is replaced by the geocoded sub-locality, which Address may
        // return as null.
        mUserAddress.setLatitude(retrievedAddress.getLatitude());
        mUserAddress.setLongitude(retrievedAddress.getLongitude());
        mUserAddress.setZip(retrievedAddress.getPostalCode());
        mUserAddress.setDistrict(retrievedAddress.getSubLocality());

        return mUserAddress;
    }

    /**
     * Only the street line is compared, ignoring case: 'Main 5' against 'main 5' counts as
     * unchanged. Without an original street line, any non-empty text counts as a change.
     */
    public boolean isAddressChanged() {
        if (getAddressExtra() == null || getAddressExtra().getAddress() == null) {
            return address != null && !address.getText().toString().isEmpty();
        } else {
            return !getAddressExtra().getAddress().equalsIgnoreCase(address.getText().toString());
        }
    }

    @TaskStartMethod
    protected void getSelectedAddress(final UserAddress userAddress) {
        Callback<UserAddress> getAddressCallback = new Callback<UserAddress>() {
            @Override
            public void onResponseReceived(UserAddress address, Exception error) {
                if (address == null) {
                    return;
                }

                if (mUserAddress == null) {
                    mUserAddress = new UserAddress();
                }

                mUserAddress.setLatitude(address.getLatitude());
                mUserAddress.setLongitude(address.getLongitude());

                DeliveryAddressFragment.this.address.setText(address.getAddress());
                DeliveryAddressFragment.this.address2.setText(address.getAddress2());
                DeliveryAddressFragment.this.district.setText(address.getDistrict());
                DeliveryAddressFragment.this.city.setText(address.getCity());

                // Runs the adapter's filter again with a null constraint once the fields hold the
                // resolved values.
                adapter.getFilter().filter(null);
            }
        };

        Task task = new Task<UserAddress>(getAddressCallback) {
            @Override
            protected UserAddress doInBackground() throws Exception {
                return adapter.getValidAddress(userAddress.getAddress());
            }
        };

        TaskManager.startTask(this, task);
    }
}
