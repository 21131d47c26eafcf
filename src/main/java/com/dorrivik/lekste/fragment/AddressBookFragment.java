/*
 * Shows the user's saved addresses in a list and opens the address form when one is tapped.
 * onCreate builds one adapter over mUserAddresses. onActivityCreated attaches the adapter to the
 * list and starts loadAddressList, which fetches addresses on a TaskManager task and then either
 * fills the adapter or shows the empty-state screen. After AddressFragment saves an address it
 * calls onAddressListChanged on its listener, and this fragment reloads the list whenever it is
 * that listener.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.AddressBookActivity;
import com.dorrivik.lekste.adapter.UserAddressesAdapter;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.UserAddressesResponse;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AddressBookFragment extends ListFragment implements OnAdapterItemClickListener, AddressFragment.OnAddressListChangedListener {

    public static final String TAG = AddressBookFragment.class.getCanonicalName();

    /**
     * Starts empty. Each loaded response's visible addresses replace it, and setData passes the
     * new list to the adapter.
     */
    private List<UserAddress> mUserAddresses = new ArrayList<>();
    private UserAddressesAdapter mAdapter;

    public AddressBookFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance, before the view exists, so
        // onActivityCreated can attach it to the list view.
        mAdapter = new UserAddressesAdapter(mUserAddresses);
        mAdapter.setOnAdapterItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mListView comes from ListFragment. The adapter is attached before loadAddressList runs
        // so that the callback's setData updates a list already on screen.
        mListView.setAdapter(mAdapter);
        loadAddressList();
        setToolbarTitle(R.string.label_address_book);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(getActivity(), Analytics.ADDRESS_BOOK);
    }

    @Override
    public void setupToolbar() {

    }

    @Override
    public void showEmptyMessage() {
        // Passes the address-book image, message and submessage to the base class's four-argument
        // overload.
        showEmptyMessage(R.drawable.address_book_empty, R.string.no_addresses_message, R.string.no_addresses_submessage, true);
    }

    /**
     * Shows progress, then runs the request on a TaskManager task. The callback receives the
     * UserAddressesResponse, or null when RestClient returned no Response, and chooses between the
     * list and the empty-state screen.
     */
    @TaskStartMethod
    public void loadAddressList() {
        showProgress();
        Callback<UserAddressesResponse> callback = new Callback<UserAddressesResponse>() {
            @Override
            public void onResponseReceived(UserAddressesResponse response, Exception exception) {

                // A null response and a list without visible addresses both lead to the
                // empty-state screen. The exception argument is not inspected.
                if (response == null || CollectionUtils.isEmpty(response.getVisibleUserAddresses())) {
                    showEmptyMessage();
                    return;
                }

                // Only the visible addresses are handed to the adapter.
                mUserAddresses = response.getVisibleUserAddresses();
                mAdapter.setData(mUserAddresses);
                showList();
            }
        };

        TaskManager.startTask(this, new Task<UserAddressesResponse>(callback) {
            @Override
            protected UserAddressesResponse doInBackground() throws Exception {
                final RestaurantRequest request = new RestaurantRequest();
                final Response<UserAddressesResponse> response = RestClient.getUserAddresses(request);
                return response != null ? response.getData() : null;
            }
        });
    }

    /**
     * The adapter hands back a UserAddress. The cast to AddressBookActivity means this fragment
     * must be hosted by that activity, or the click throws ClassCastException.
     */
    @Override
    public void onAdapterItemClick(final Object object, int position) {
        ((AddressBookActivity) getActivity()).showAddressForm((UserAddress) object, true);
    }

    @Override
    public void onAddressListChanged() {
        loadAddressList();
    }
}
