/*
 * Shows the extras choice for one product and quantity inside ProductActivity, listing the options
 * through ExtrasAdapter. It reacts to EventBus events from the adapter side: price updates rewrite
 * the total, and two events swap the footer between Next and Add to basket. Next hands control
 * back to the adapter, and Add to basket passes the chosen version and extras to the activity.
 * Events arrive only between onStart and onStop, and the list is built once, on the first
 * onResume.
 */
package com.dorrivik.lekste.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.adapter.extras.ExtrasAdapter;
import com.dorrivik.lekste.adapter.extras.SelectionsRepository;
import com.dorrivik.lekste.adapter.extras.ShowAddToBasketEvent;
import com.dorrivik.lekste.adapter.extras.ShowNextExtraEvent;
import com.dorrivik.lekste.adapter.extras.UpdateTotalPriceEvent;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExtrasFragment extends Fragment {

	/**
	 * Argument keys that newInstance writes and createList reads back.
	 */
	public static final String EXTRA_PRODUCT = "extra_product";
	public static final String EXTRA_QUANTITY = "extra_quantity";

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.list)
	RecyclerView mList;
	@BindView(R.id.total_price)
	TextView mTotalPrice;
	@BindView(R.id.next)
	Button mNext;
	@BindView(R.id.add_to_basket)
	Button mAddToBasket;

	private ExtrasAdapter mAdapter;

	/**
	 * The product and quantity travel in the arguments bundle, which the system restores when it
	 * re-creates the fragment, so createList can rebuild from them.
	 */
	public static ExtrasFragment newInstance(@NonNull Product product, @NonNull int quantity) {
		ExtrasFragment fragment = new ExtrasFragment();
		final Bundle args = new Bundle();
		args.putSerializable(EXTRA_PRODUCT, product);
		args.putInt(EXTRA_QUANTITY, quantity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_extras, container, false);
		ButterKnife.bind(this, root);
		// Bind the action bar items with the toolbar
		((ProductActivity) getActivity()).setSupportActionBar(toolbar);
		((ProductActivity) getActivity()).getSupportActionBar()
			.setDisplayHomeAsUpEnabled(true);
		((ProductActivity) getActivity()).getSupportActionBar()
			.setDisplayShowTitleEnabled(false);
		// The title goes into a custom TextView inside the toolbar because the toolbar's own title
		// display is turned off above.
		TextView title = (TextView) toolbar.findViewById(R.id.toolbarTitle);
		title.setText(R.string.label_extras);

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.logScreen(getActivity(), Analytics.EXTRAS_SELECTION);
		// Called on every resume, but the null check in createList makes only the first call build
		// the list.
		createList();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and released in onStop, so events posted while the fragment is
		// stopped are not delivered here.
		EventBus.getDefault()
			.register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault()
			.unregister(this);
	}

	private void createList() {
		// The guard keeps a single adapter, and with it the user's selections, across repeated
		// resumes.
		if (mAdapter == null) {
			Product product = (Product) getArguments().getSerializable(EXTRA_PRODUCT);
			int quantity = getArguments().getInt(EXTRA_QUANTITY);

			mAdapter = new ExtrasAdapter(this, product, quantity);
			final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // Divider lines use the light drawable and run between vertically stacked rows.
            ListFragment.DividerItemDecoration dividerItemDecoration = new ListFragment.DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.list_divider_light);
			mList.addItemDecoration(dividerItemDecoration);
			mList.setLayoutManager(layoutManager);
			mList.setItemAnimator(new DefaultItemAnimator());
			mList.setAdapter(mAdapter);
			// With a version step, Next waits for the ShowNextExtraEvent that choosing a version posts.
			if (mAdapter.getSelections().hasVersions()) {
				mNext.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns null when the host is any activity other than ProductActivity.
	 */
	public String getCurrency() {
		if (getActivity() instanceof ProductActivity) {
			return ((ProductActivity) getActivity()).getRestaurant()
				.getCurrency();
		}
		return null;
	}

	@Subscribe
	public void onTotalPriceUpdate(final UpdateTotalPriceEvent event) {
		// new Handler() binds to the calling thread's Looper, so the text update is queued to run
		// after the current event dispatch has finished.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Currency is looked up when the queued update runs, not when the event arrived;
				// outside ProductActivity it is null.
				String currency = getActivity() instanceof ProductActivity ?
					((ProductActivity) getActivity()).getRestaurant()
						.getCurrency() : null;
				mTotalPrice.setText(Utils.formatAmount(event.getPrice(), currency));
			}
		});
	}

	@Subscribe
	public void onShowNextExtraReceived(final ShowNextExtraEvent event) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Each event hides one button before showing the other, so at most one of Next and
				// Add to basket is visible after either event.
				mAddToBasket.setVisibility(View.GONE);
				mNext.setVisibility(View.VISIBLE);
			}
		});
	}

	@Subscribe
	public void onShowAddToBasketReceived(final ShowAddToBasketEvent event) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				mNext.setVisibility(View.GONE);
				mAddToBasket.setVisibility(View.VISIBLE);
			}
		});
	}

	@OnClick(R.id.next)
	public void onConfirmExtrasClick() {
		// All step logic lives in the adapter; the fragment keeps no step state of its own.
		mAdapter.onNextClicked();
	}

	@OnClick(R.id.add_to_basket)
	public void onAddToBasketClick() {
		// Outside ProductActivity the click does nothing.
		if (getActivity() instanceof ProductActivity) {
			// The selections hold both the chosen version and the repository of selected extras,
			// and both are handed to the activity together.
			SelectionsRepository selections = mAdapter.getSelections();
			((ProductActivity) getActivity()).onProductExtrasSelected(selections.getVersion(),
				selections.getSelectedExtrasRepository()
					.getSelectedExtras());
		}
	}
}
