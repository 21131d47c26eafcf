/*
 * Address form used inside AddressFragment: it shows and edits one UserAddress, suggests addresses
 * as the user types, and turns the form into a geocoded UserAddress on request. The starting
 * address comes from the arguments, and a clone of it is kept in mUserAddress. Picking a
 * suggestion fetches a full address on a TaskManager task and fills in the fields and coordinates.
 * getAddress, which AddressFragment calls from a background task, copies the fields into
 * mUserAddress, geocodes them and checks the result. onActivityCreated must run before either
 * path, because it creates the adapter that both use.
 */
package com.dorrivik.lekste.fragment;

import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.adapter.AddressAutocompleteAdapter2;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.UserType;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomInputLayout;
import com.dorrivik.lekste.widget.FilterAppCompatAutoCompleteTextView;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressInnerFragment extends Fragment {

    /**
     * Argument key that controls whether the comments field is shown. withComments treats a
     * missing key as true.
     */
    private static final String WITH_COMMENTS = "with_comments";

    @BindView(R.id.address)
    FilterAppCompatAutoCompleteTextView address;

    @BindView(R.id.address2)
    TextInputEditText address2;

    @BindView(R.id.city)
    TextInputEditText city;

    @BindView(R.id.district)
    TextInputEditText district;

    @BindView(R.id.input_layout_comments)
    CustomInputLayout commentsLayout;

    @BindView(R.id.comments)
    TextInputEditText comments;

    @BindView(R.id.company)
    TextInputEditText company;

    /**
     * The address being edited. It is null only when the fragment was created without an address
     * and neither a suggestion pick nor getAddress has run yet.
     */
    private UserAddress mUserAddress;
    private AddressAutocompleteAdapter2 adapter;

    /**
     * Marks a passed address as displayable before storing it, which changes the caller's own
     * object. A null address is stored as it is.
     */
    public static AddressInnerFragment getInstance(UserAddress userAddress, boolean isWithComments) {

        AddressInnerFragment fragment = new AddressInnerFragment();
        final Bundle args = new Bundle();
        if (userAddress != null) {
            userAddress.setDisplayable(true);
        }
        args.putSerializable("user_address_extra", userAddress);
        args.putBoolean(WITH_COMMENTS, isWithComments);
        fragment.setArguments(args);
        return fragment;
    }

    public UserAddress getAddressExtra() {
        return (UserAddress) getArguments().getSerializable("user_address_extra");
    }

    public boolean withComments() {
        return getArguments().getBoolean(WITH_COMMENTS, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getAddressExtra() != null) {
            mUserAddress = getAddressExtra().clone();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_inner_address, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        User user = App.getAccountManager().getUserData();

        adapter = new AddressAutocompleteAdapter2(getContext(), district, city);

        address.setAdapter(adapter);
        // Config.getSearchThreshold sets how many characters must be typed before suggestions
        // appear.
        address.setThreshold(Config.getSearchThreshold());
        // The picked suggestion's text goes into the field at once. getSelectedAddress then
        // fetches the full details in the background.
        address.setOnItemClickListener((adapterView, v, position, id) -> {
            final UserAddress userAddress = (UserAddress) adapterView.getItemAtPosition(position);
            address.setText(userAddress.getAddress());
            getSelectedAddress(userAddress);
        });

        if (mUserAddress != null) {
            address.setText(mUserAddress.getAddress());
            address2.setText(mUserAddress.getAddress2());
            district.setText(mUserAddress.getDistrict());
            city.setText(mUserAddress.getCity());
            comments.setText(mUserAddress.getComments());
        }

        // Company rule: for a company user with a non-empty company name, a new address (none, or
        // one without an id) gets that name. Otherwise the address's own company is shown, and
        // with no address the field stays empty.
        if (user.getUserType() == UserType.Company
                && user.getCompanyName() != null
                && !user.getCompanyName().isEmpty()
                && (mUserAddress == null || mUserAddress.getId() == null)) {
            company.setText(user.getCompanyName());
        } else if (mUserAddress != null) {
            company.setText(mUserAddress.getCompany());
        }

        if (!withComments()) {
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves a picked suggestion through adapter.getValidAddress on a task. Only latitude and
     * longitude go into mUserAddress here; the other values go into the fields and reach
     * mUserAddress when getAddress copies them.
     */
    @TaskStartMethod
    protected void getSelectedAddress(UserAddress userAddress) {

        final Callback<UserAddress> callback = new Callback<UserAddress>() {
            @Override
            public void onResponseReceived(UserAddress address, Exception e) {

                // With no resolved address, the field keeps the suggestion text set by the click
                // listener.
                if (address == null) {
                    return;
                }

                if (mUserAddress == null) {
                    mUserAddress = new UserAddress();
                }

                mUserAddress.setLatitude(address.getLatitude());
                mUserAddress.setLongitude(address.getLongitude());
                AddressInnerFragment.this.address.setText(address.getAddress());
                address2.setText(address.getAddress2());
                district.setText(address.getDistrict());
                city.setText(address.getCity());
                // If the result's company is empty, the company the user already has stays in
                // place.
                if (address.getCompany() != null && !address.getCompany().isEmpty()) {
                    AddressInnerFragment.this.company.setText(address.getCompany());
                }

                adapter.getFilter().filter(null);
            }
        };

        TaskManager.startTask(this, new Task<UserAddress>(callback) {

            @Override
            protected UserAddress doInBackground() throws Exception {
                return adapter.getValidAddress(userAddress.getAddress());
            }
        });
    }

    /**
     * Only the main address field is required, and StringUtils.isEmpty lets whitespace-only text
     * pass.
     */
    private boolean validate() {
        if (StringUtils.isEmpty(address.getText())) {
            setError(R.string.error_address_required);
            return false;
        }

        return true;
    }

    /**
     * getAddress runs on a background task, so the error is put on the field, and the field
     * focused, from the main thread.
     */
    private void setError(final int message) {
        address.post(() -> {
            address.setError(address.getContext().getString(message));
            address.requestFocus();
        });
    }

    /**
     * Runs off the main thread under AddressFragment's save task, so errors reach the field
     * through post. Once validation passes, mUserAddress keeps the copied field values even when
     * null is returned later.
     */
    public UserAddress getAddress() throws Exception {

        if (!validate()) {
            return null;
        }

        // Created without an address and without a picked suggestion: a new address
        if (mUserAddress == null) {
            mUserAddress = new UserAddress();
        }
        mUserAddress.setAddress(address.getText().toString());
        mUserAddress.setAddress2(address2.getText().toString());
        mUserAddress.setDistrict(district.getText().toString());
        mUserAddress.setCity(city.getText().toString());
        mUserAddress.setCompany(company.getText().toString());
        mUserAddress.setComments(comments.getText().toString());
        mUserAddress.setDisplayable(true);

        // Example: address "Main St 5", an empty district and city "Springfield" give "Main St 5,
        // Springfield". Empty parts add no comma.
        final String addressString = mUserAddress.getAddress()
                + (StringUtils.isEmpty(mUserAddress.getDistrict()) ? "" : ", " + mUserAddress.getDistrict())
                + (StringUtils.isEmpty(mUserAddress.getCity()) ? "" : ", " + mUserAddress.getCity());

        List<Address> addressList = adapter.geoCode(addressString, 1);

        // If the combined string finds nothing, the address field alone is geocoded.
        if (CollectionUtils.isEmpty(addressList)) {
            addressList = adapter.geoCode(mUserAddress.getAddress(), 1);
        }

        if (CollectionUtils.isEmpty(addressList)) {
            // Unlike setError, this path does not move focus to the field.
            address.post(() -> address.setError(address.getContext().getString(R.string.could_not_locate_address)));
            return null;
        }
        // A missing locality or postal code on the geocoded result is filled from the form's city
        // and from mUserAddress's zip, which has no form field, before the city/district check
        // uses the result.
        if (addressList.get(0).getLocality() == null) {
            addressList.get(0).setLocality(mUserAddress.getCity());
        }

        if (addressList.get(0).getPostalCode() == null) {
            addressList.get(0).setPostalCode(mUserAddress.getZip());
        }

        if (!adapter.isCityOrDistrictValid(new UserAddress(addressList.get(0)), mUserAddress.getCity(), mUserAddress.getDistrict())) {
            setError(R.string.could_not_locate_address);
            return null;
        }

        final Address addressFound = addressList.get(0);

        // On success, zip and district are replaced by the geocoded postal code and sub-locality.
        // A district typed by the user can therefore be overwritten, even with null when the
        // result has none.
        if (Utils.validateAddress(addressFound)) {
            mUserAddress.setLatitude(addressFound.getLatitude());
            mUserAddress.setLongitude(addressFound.getLongitude());
            mUserAddress.setZip(addressFound.getPostalCode());
            mUserAddress.setDistrict(addressFound.getSubLocality());
            return mUserAddress;
        }

        setError(R.string.could_not_locate_address);
        return null;
    }
}
