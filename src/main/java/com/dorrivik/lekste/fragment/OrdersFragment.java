/*
 * Lists either the user's recent orders or their favorites, chosen by a boolean in the fragment
 * arguments, and lets the user toggle a favorite, leave feedback or reorder. Orders load on a
 * background task, and both a favorite toggle and saved feedback end by reloading the list.
 * Reordering starts in orderAgain. When the shared Basket already holds items, a yes/no dialog
 * carries the order in its arguments and onYesSelected hands it to placeOrder. placeOrder fetches
 * the full order, the restaurant and the address in turn, refills the Basket singleton and opens
 * OrderActivity on success.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.ViewUtil;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.adapter.OrderAdapter;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.GetOrderRequest;
import com.dorrivik.lekste.domain.request.GetOrdersRequest;
import com.dorrivik.lekste.domain.request.GetRestaurantRequest;
import com.dorrivik.lekste.domain.request.IdRequest;
import com.dorrivik.lekste.domain.request.UpdateOrderFavoriteRequest;
import com.dorrivik.lekste.domain.response.GetOrdersResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Used for displaying both recent orders and favorites
 */

public class OrdersFragment extends ListFragment implements FeedbackFragment.OnFeedbackSavedListener,
        CustomDialog.OnSelectedListener {

    public static final String RECENT_ORDERS_TAG = "recent_orders_fragment";
    public static final String FAVORITES_TAG = "favorites_fragment";
    /**
     * Argument key read by loadFavorites; when the key is absent, Bundle.getBoolean yields false,
     * so the fragment shows recent orders.
     */
    public static final String FAVORITES = "favorites";
    /**
     * Key under which orderAgain stores the order in the warning dialog's arguments; onYesSelected
     * reads it back from the Intent extras.
     */
    private static final String ORDER = "order";
    private OrderAdapter mAdapter;
    private FragmentManager mManager;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager hosts the feedback dialog, so showFeedbackFragment looks up and
        // replaces dialogs within this fragment only.
        mManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lighter_grey));
        mAdapter = new OrderAdapter(this, mListView);
        mListView.setAdapter(mAdapter);
        loadOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics screen name follows the mode, so favorites and history are logged
        // separately.
        Analytics.logScreen(getActivity(), loadFavorites() ? Analytics.FAVOURITES : Analytics.ORDER_HISTORY);
    }

    /**
     * Picks the image and texts for the current mode. The text colours are applied after the base
     * call so they override whatever it sets.
     */
    @Override
    public void showEmptyMessage() {
        if (loadFavorites()) {
            showEmptyMessage(R.drawable.favorites_empty, R.string.no_favorites_message, R.string.no_favorites_submessage, true);
        } else {
            showEmptyMessage(R.drawable.order_history_empty, R.string.no_orders_message, R.string.no_orders_submessage, true);
        }
        mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_text));
        mSubMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
    }

    private boolean loadFavorites() {
        return getArguments().getBoolean(FAVORITES);
    }

    @TaskStartMethod
    private void loadOrders() {
        showProgress();

        final Callback<Response<GetOrdersResponse>> callback = (response, exception) -> {
            // Three outcomes end at the empty message: an error response, a response with no
            // orders, or orders that Utils.filterOrders reduces to nothing.
            if (!Utils.isResponseError(response, getActivity()) && !CollectionUtils.isEmpty(response.getData().getOrders())) {
                List<Order> orders = Utils.filterOrders(response.getData().getOrders());
                if (CollectionUtils.isEmpty(orders)) {
                    showEmptyMessage();
                    return;
                }

                mAdapter.setData(orders);
                showList();
                return;
            }
            showEmptyMessage();
        };

        TaskManager.startTask(this, new Task<Response<GetOrdersResponse>>(callback) {
            @Override
            protected Response<GetOrdersResponse> doInBackground() throws Exception {
                GetOrdersRequest request = new GetOrdersRequest();
                // Order items are requested together with the orders, and the favorites flag
                // selects which list the server returns.
                request.setOrderItems(true);
                request.setFavorites(loadFavorites());

                return RestClient.getOrders(request);
            }
        });
    }

    @TaskStartMethod
    public void changeOrderStatus(final Order order) {
        showProgress();

        final UpdateOrderFavoriteRequest request = new UpdateOrderFavoriteRequest();
        request.setOrderId(order.getId());
        // The request flips the order's current flag. On success the whole list is reloaded so the
        // adapter shows the server's state; on failure showList only clears the progress view.
        request.setFavorite(!order.getFavorite());

        final Callback<Response> callback = (response, exception) -> {
            if (Utils.isResponseError(response, getActivity())) {
                showList();
                return;
            }
            loadOrders();
        };

        TaskManager.startTask(this, new Task<Response>(callback) {
            @Override
            protected Response doInBackground() throws Exception {
                return RestClient.updateOrderFavorite(request);
            }
        });
    }

    @TaskStartMethod
    private void placeOrder(final Order order, final Integer restaurantId) {
        // This check runs before any network call, so an order without items never touches the
        // Basket.
        if (CollectionUtils.isEmpty(order.getOrderItems())) {
            CustomDialog.errorDialog(R.string.invalid_order).show(getActivity());
            return;
        }
        showProgress();

        final Callback<Response<?>> callback = (response, exception) -> {
            // The list is restored on both success and failure so the progress view never stays
            // up.
            showList();
            if (!Utils.isResponseError(response, getActivity())) {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                startActivity(intent);
            }
        };

        TaskManager.startTask(this, new Task<Response<?>>(callback) {
            @Override
            protected Response<?> doInBackground() throws Exception {
                UserAddress address;
                Order fullOrder;
                GetRestaurantRequest getRestaurantRequest = new GetRestaurantRequest();
                getRestaurantRequest.setId(restaurantId);
                // Location is added to the restaurant request only when the Basket already has an
                // address.
                if (Basket.getInstance().getUserAddress() != null) {
                    getRestaurantRequest.setLatitude(Basket.getInstance().getUserAddress().getLatitude());
                    getRestaurantRequest.setLongitude(Basket.getInstance().getUserAddress().getLongitude());
                }

                // The order, the restaurant and the address are fetched in that order. Any null or
                // non-OK response is returned unchanged, so the callback's error check reports it
                // and the Basket is left as it was.
                Response<Order> orderResponse = RestClient.getOrder(new GetOrderRequest(order.getId()));
                if (orderResponse != null && orderResponse.getStatusCode().equals(StatusCode.OK)) {
                    fullOrder = orderResponse.getData();
                } else {
                    return orderResponse;
                }

                Response<Restaurant> response = RestClient.getRestaurant(getRestaurantRequest);
                if (response == null || !response.getStatusCode().equals(StatusCode.OK)) {
                    return response;
                }

                Response<UserAddress> addressResponse;
                // An address id of 0 skips the address request. An address is built locally from
                // fixed values and wrapped in an OK response, so the callback treats it as
                // success.
                if (fullOrder.getUserAddressId() == 0) {
                    address = new UserAddress("", "", "", 1.0, 1.0, false, "", "", "");
                    addressResponse = new Response<>();
                    addressResponse.setStatusCode(StatusCode.OK);
                    addressResponse.setType(UserAddress.class);
                    addressResponse.setData(address);
                } else {
                    addressResponse = RestClient.getUserAddress(new IdRequest(fullOrder.getUserAddressId()));
                    if (addressResponse != null && addressResponse.getStatusCode().equals(StatusCode.OK)) {
                        address = addressResponse.getData();
                    } else {
                        return addressResponse;
                    }
                }

                // The Basket is cleared only after all three fetches have succeeded. It is then
                // refilled with the restaurant, the address and the order's items, and marked as a
                // reorder with the order's takeout type as its preferred delivery type.
                Basket basket = Basket.getInstance();
                basket.clear();

                Basket.getInstance().setRestaurant(response.getData());
                basket.setUserAddress(address);
                basket.addMany(fullOrder.getOrderItems());

                basket.setReorder(true);
                basket.setPreferredDeliveryType(fullOrder.getTakeoutType());

                // On this path the response is always OK, which makes the callback open
                // OrderActivity.
                return addressResponse;
            }
        });
    }

    /**
     * Any fragment already tagged "dialog" is removed in the same transaction as the new one is
     * shown. The transaction goes on the back stack, so Back reverses it.
     */
    public void showFeedbackFragment(final Order order) {
        FeedbackFragment fragment = FeedbackFragment.getInstance(order, this);

        FragmentTransaction transaction = mManager.beginTransaction();

        Fragment previous = mManager.findFragmentByTag("dialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);

        fragment.show(transaction, "dialog");
    }

    public void orderAgain(final Order order) {
        // Only a null address id is rejected here. An id of 0 passes and is handled inside
        // placeOrder with a locally built address.
        if (order.getUserAddressId() == null) {
            CustomDialog.errorDialog(R.string.order_address_invalid).show(getActivity());
            return;
        }
        // A non-empty basket would be overwritten by placeOrder, so the user must confirm first.
        // The "no" and neutral choices do nothing.
        if (Basket.getInstance().basketHasItems()) {
            CustomDialog warningDialog = CustomDialog
                    .yesNoDialog(R.string.label_warning, R.string.warning_basket_not_empty, false)
                    .setOnSelectedListener(this);

            warningDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialogStyle);

            final Bundle arguments = new Bundle();
            arguments.putSerializable(ORDER, order);
            warningDialog.setArguments(arguments);
            warningDialog.show(getActivity());
        } else {
            placeOrder(order, order.getRestaurantId());
        }
    }

    @Override
    public void onFeedbackSaved() {
        loadOrders();
    }

    @Override
    public void onYesSelected(final int requestCode, @Nullable final Intent data) {
        // Reads back the order stored under ORDER in orderAgain and reorders it from its own
        // restaurant.
        final Order order = (Order) data.getExtras().getSerializable(ORDER);
        placeOrder(order, order.getRestaurantId());
    }

    @Override
    public void onNoSelected(final int requestCode, @Nullable final Intent data) {
    }

    @Override
    public void onNeutralSelected(final int requestCode, @Nullable Intent data) {
    }

    /**
     * The toolbar gets elevation and the primary colour, hides search and logo, and takes its
     * title from the current mode before being shown.
     */
    @Override
    public void setupToolbar() {
        ViewCompat.setElevation((View) toolbar.getParent(), ViewUtil.dpToPx(4));
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        showToolbarSearchView(false);
        showToolbarLogo(false);
        setToolbarTitle(loadFavorites() ? R.string.label_favorites : R.string.label_order_history);
        super.showToolbar(true);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
