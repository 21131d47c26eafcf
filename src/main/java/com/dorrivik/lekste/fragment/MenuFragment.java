/*
 * Shows one restaurant's menu card as a list and opens a product screen when a product is tapped.
 * The restaurant travels in the fragment arguments written by newInstance. onActivityCreated
 * builds the adapter and starts a background fetch of the menu card, whose callback fills the
 * adapter and reports the product count to the host activity. A click looks up the tapped
 * product's category to attach any ordering warning, then waits until the host RestaurantActivity
 * knows whether the restaurant is closed before launching ProductActivity for a result.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.util.TimingLogger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.ViewUtil;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.adapter.MenuAdapter;
import com.dorrivik.lekste.domain.Menucard;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.interfaces.OnAdapterItemClickListener;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MenuFragment extends ListFragment implements OnAdapterItemClickListener {

    private static final String TAG = "MenuFragment";
    private MenuAdapter mAdapter;

    /**
     * Use this factory rather than the plain constructor, because getRestaurantExtra reads the
     * restaurant back from these arguments and a fragment built without them has no Bundle to
     * read.
     */
    public static MenuFragment newInstance(Restaurant restaurant) {
        MenuFragment fragment = new MenuFragment();

        Bundle args = new Bundle();
        args.putSerializable("restaurant_extra", restaurant);
        fragment.setArguments(args);

        return fragment;
    }

    public Restaurant getRestaurantExtra() {
        return (Restaurant) getArguments().getSerializable("restaurant_extra");
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mListLayout.setPadding(0, 0, 0, 0);

        // The adapter must exist before loadMenuList runs, since both the fetch callback and the
        // click handler go through mAdapter.
        mAdapter = new MenuAdapter(this, mListView);
        mAdapter.setOnAdapterItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));

        loadMenuList();
    }

    @Override
    public void setupToolbar() {
        ViewCompat.setElevation((View) toolbar.getParent().getParent(), ViewUtil.dpToPx(4));
    }

    /**
     * Delegates to the adapter's Filter; it is only usable after onActivityCreated, because
     * mAdapter is null until then.
     */
    public void filter(final String filter) {
        mAdapter.getFilter().filter(filter);
    }

    @TaskStartMethod
    private void loadMenuList() {
        showProgress();

        // On an error response the method returns before the product count is reported. When the
        // card has no categories, the count still comes from whatever data the adapter already
        // holds.
        final Callback<Response<Menucard>> callback = (response, exception) -> {
            if (Utils.isResponseError(response, getActivity())) {
                showEmptyMessage();
                return;
            }
            Menucard menuCard = response.getData();
            if (CollectionUtils.isEmpty(menuCard.getProductCategories())) {
                showEmptyMessage();
            } else {
                showList();
                List<ProductCategory> products = menuCard.getProductCategories();
                mAdapter.setData(products);
            }
            setRestaurantMenuItemsCount(mAdapter.getProductCount());
        };

        TaskManager.startTask(this, new Task<Response<Menucard>>(callback) {
            @Override
            protected Response<Menucard> doInBackground() throws Exception {
                // The restaurant is read from the arguments on the background thread and wrapped
                // in the request.
                Restaurant restaurant = getRestaurantExtra();
                return RestClient.getMenucard(new RestaurantRequest(restaurant));
            }
        });
    }

    @Override
    public void onAdapterItemClick(final Object object, final int position) {
        TimingLogger timings = new TimingLogger(Config.LOGGER_TAG, "MenuFragment - onAdapterItemClick");

        Product product = (Product) object;
        Intent intent = new Intent(getActivity(), ProductActivity.class);
        intent.putExtra("product_extra", product);
        // An empty warning is the default; it is replaced only when a matching category refuses
        // orders.
        intent.putExtra("delivery_warning", "");

        // The labeled loop compares products by id across every category and stops at the first
        // category that contains the product and reports it is unavailable. isAvailableToOrder
        // writes its reason into the StringBuilder, which is trimmed before use; categories that
        // accept orders let the scan continue.
        categories:
        for (ProductCategory category : mAdapter.getOriginalValues()) {
            for (Product categoryProduct : category.getProducts()) {
                if (categoryProduct.getId().equals(product.getId())) {
                    StringBuilder deliveryTypeWarning = new StringBuilder();
                    boolean productAvailableForOrderCreation = category.isAvailableToOrder(getRestaurantExtra(), getContext(), deliveryTypeWarning);
                    if (!productAvailableForOrderCreation) {
                        intent.putExtra("delivery_warning", deliveryTypeWarning.toString().trim());
                        break categories;
                    }
                }
            }
        }

        ((RestaurantActivity) getActivity()).markBusy();
        // A null result means the host has not yet decided whether the restaurant is closed. Each
        // retry reruns this whole method, including the category scan and markBusy.
        if (((RestaurantActivity) getActivity()).isRestaurantClosed() == null) {
            Log.i(TAG, "Thread not finished calculations");
            // The click is handled again in 100 ms; the main thread stays free meanwhile.
            mListView.postDelayed(() -> onAdapterItemClick(object, position), 100);
            return;
        }
        intent.putExtra("restaurant_closed", ((RestaurantActivity) getActivity()).isRestaurantClosed());

        intent.putExtra("restaurant_extra", getRestaurantExtra());
        // The product screen is started from the activity, so its result returns to
        // RestaurantActivity under REQUEST_ADD_TO_BASKET.
        getActivity().startActivityForResult(intent, RestaurantActivity.REQUEST_ADD_TO_BASKET);

        // Timings are logged only on the path that launches the screen; the retry path returns
        // first.
        timings.addSplit("Menu item click");
        timings.dumpToLog();
    }

    /**
     * The instanceof check makes this a no-op under any other host, unlike the click handler,
     * which casts directly.
     */
    public void setRestaurantMenuItemsCount(final int itemCount) {
        if (getActivity() instanceof RestaurantActivity) {
            ((RestaurantActivity) getActivity()).setRestaurantMenuItemsCount(itemCount);
        }
    }
}
