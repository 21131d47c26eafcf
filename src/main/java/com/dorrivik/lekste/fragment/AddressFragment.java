/*
 * Add-or-edit screen for one delivery address. It picks the starting address, passes it to an
 * AddressInnerFragment child that holds the form, and saves the result. A tap on the save button
 * runs saveAddress, whose background task asks the child for a validated, geocoded address; on
 * success, continueSaveAddress creates or updates that address through RestClient. The saved copy
 * kept under PREFERENCE_DELIVERY_ADDRESS becomes the starting point of the next add form.
 * mUserAddress is shared by these steps: it is replaced first by the child's result and then by
 * the backend's copy.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Json;
import apputils.library.utility.ViewUtil;
import apputils.library.widget.CustomSnackbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

/**
 * Add/edit screen for a delivery address. The form lives in an AddressInnerFragment child; the
 * result is saved on the backend and stored as JSON in the default shared preferences.
 */
public class AddressFragment extends AbstractFragment {

    public static final String TAG = "address_fragment";
    public static final String PREFERENCE_DELIVERY_ADDRESS = "delivery_address";

    @BindView(R.id.buttonSave)
    FloatingActionButton mButtonSave;

    /**
     * Set only by the two-argument getInstance. With the no-argument getInstance it stays null,
     * and no list is told about a save.
     */
    private OnAddressListChangedListener mListener;
    private UserAddress mUserAddress;
    /**
     * Set in onCreate before getAddressExtra reads it, so getAddressExtra must not run any
     * earlier.
     */
    private SharedPreferences mPreferences;

    private AddressInnerFragment mInnerFragment;

    /**
     * The address, which may be null, goes into the arguments under user_address_extra. The
     * listener lives only in a field, not in the arguments Bundle.
     */
    public static AddressFragment getInstance(UserAddress userAddress, OnAddressListChangedListener listener) {

        AddressFragment fragment = new AddressFragment();
        final Bundle args = new Bundle();
        args.putSerializable("user_address_extra", userAddress);
        fragment.setArguments(args);
        fragment.setOnAddressListChangedListener(listener);
        return fragment;
    }

    public static AddressFragment getInstance() {
        return new AddressFragment();
    }

    /**
     * The address in the arguments; without one, the form adds an address: it parses the address
     * stored under PREFERENCE_DELIVERY_ADDRESS without its id, or returns a new empty UserAddress
     * if none is stored.
     */
    private UserAddress getAddressExtra() {
        if (getArguments() != null && getArguments().getSerializable("user_address_extra") != null) {
            return (UserAddress) getArguments().getSerializable("user_address_extra");
        }
        if (!mPreferences.contains(PREFERENCE_DELIVERY_ADDRESS)) {
            return new UserAddress();
        }

        UserAddress stored = Json.toObject(mPreferences.getString(PREFERENCE_DELIVERY_ADDRESS, null), UserAddress.class);
        // A stored address whose id was cleared counts as new: continueSaveAddress then creates it
        // instead of updating it, and setupToolbar shows the add title.
        stored.setId(null);
        return stored;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mUserAddress = getAddressExtra();
        // The child edits a clone of what it receives, so mUserAddress keeps the address as it was.
        mInnerFragment = AddressInnerFragment.getInstance(getAddressExtra(), true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_address, container, false);
        ButterKnife.bind(this, view);

        // isAdded keeps the same child from being added a second time when this instance creates
        // its view again.
        if (!mInnerFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.inner_container, mInnerFragment).commit();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mButtonSave.setOnClickListener(view -> {
            saveAddress();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(getActivity(), Analytics.ADDRESS_DETAILS);
    }

    @Override
    public void setupToolbar() {
        super.showToolbar(true);
        ViewCompat.setElevation(((View) toolbar.getParent()), ViewUtil.dpToPx(4));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Example: an address passed in from the list with an id gets the edit title. A fresh
        // UserAddress, or one read from preferences with its id cleared, gets the add title.
        setToolbarTitle(mUserAddress == null || mUserAddress.getId() == null ? R.string.label_add_address : R.string.label_edit_address);
    }

    /**
     * First step of a save. The child's getAddress runs on the task because it may geocode, and it
     * returns null when validation or geocoding fails.
     */
    @TaskStartMethod
    protected void saveAddress() {

        showProgress();

        final Callback<UserAddress> callback = new Callback<UserAddress>() {
            @Override
            public void onResponseReceived(UserAddress address, Exception e) {
                hideProgress();
                // A null result, which getAddress gives after setting its own field error, stops
                // the save with a snackbar.
                if (address == null) {
                    CustomSnackbar.shortMessage(getView(), R.string.address_required);
                    return;
                }

                mUserAddress = address;
                continueSaveAddress();
            }
        };

        TaskManager.startTask(this, new Task<UserAddress>(callback) {

            @Override
            protected UserAddress doInBackground() throws Exception {
                return mInnerFragment.getAddress();
            }
        });
    }

    /**
     * Sends the address to the backend: an update for an address with an id, else a new
     * displayable one. The list is told of the change once the backend has it.
     */
    @TaskStartMethod
    private void continueSaveAddress() {
        showProgress();
        // Captured before the request so that the callback's error text matches the call that was
        // made, since mUserAddress is replaced on success.
        final boolean isNew = mUserAddress.getId() == null;
        final Callback<Response<UserAddress>> callback = (response, e) -> {
            hideProgress();
            // Utils.isResponseError receives the response and the activity. When it reports an
            // error, the callback stops here.
            if (Utils.isResponseError(response, getActivity())) return;
            if (response.getData() == null) {
                CustomDialog.errorDialog(isNew ? R.string.user_address_creation_failed : R.string.user_address_update_failed).show(getActivity());
                return;
            }
            mUserAddress = response.getData();

            try {
                // Order matters: the saved copy goes into preferences and the listener reloads its
                // list before the activity's back handling leaves this screen.
                mPreferences.edit().putString(PREFERENCE_DELIVERY_ADDRESS, Json.fromObject(mUserAddress)).apply();
                if (mListener != null) {
                    mListener.onAddressListChanged();
                }
                getActivity().onBackPressed();
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getContext(), R.string.address_required, Toast.LENGTH_LONG).show();
            }
        };

        TaskManager.startTask(this, new Task<Response<UserAddress>>(callback) {
            @Override
            protected Response<UserAddress> doInBackground() throws Exception {
                // Runs on the task thread. Both calls send mUserAddress as it stood after
                // saveAddress's callback.
                return isNew ? RestClient.createUserAddress(mUserAddress) : RestClient.updateUserAddress(mUserAddress);
            }
        });
    }

    public void setOnAddressListChangedListener(OnAddressListChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * AddressBookFragment implements this by reloading its address list.
     */
    public interface OnAddressListChangedListener {

        void onAddressListChanged();
    }
}
