/*
 * Shows the basket during checkout and lets the user change quantities, remove items and edit who
 * each item is for. It starts by asking the base class to verify the basket with
 * verifyOrderItems(null, null). The result comes back through orderItemsValidated, which stores
 * the verified items, copies them into the order request and the basket, and rebuilds one row per
 * item. Each quantity change or removal starts another verification, so the list is rebuilt from
 * every fresh result. The isExpanded flag is shared by the row builder and the edit toggle and
 * decides whether rows show their view layout or their edit layout.
 */
package com.dorrivik.lekste.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableDouble;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.widget.CustomSnackbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.databinding.LayoutBasketItemBinding;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.widget.CustomDialog;
import com.dorrivik.lekste.widget.QuantityView;

import java.util.Iterator;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;

/**
 * Shows basket, allows user to edit order items
 */
public class BasketFragment extends BaseOrderFragment {

    @BindView(R.id.orderItemList)
    LinearLayout mOrderItemList;

    @BindView(R.id.edit_order)
    TextView mEditOrder;

    @BindView(R.id.people_eating_view)
    QuantityView mPeopleEatingView;

    /**
     * True while rows show their edit layout; addOrderItem also sets it when an item is
     * unavailable, so a rebuilt list can open in edit mode without a tap.
     */
    private boolean isExpanded = false;

    /**
     * Last result passed to orderItemsValidated; it stays null until the first verification
     * returns, and while it is null or empty verifyStep refuses to move on.
     */
    private VerifiedOrderItems verifiedOrderItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basket, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps a people count the order request already holds; a null request or null count
        // leaves the view at its own default.
        if(getOrderRequest() != null && getOrderRequest().getPeopleNumber() != null){
            mPeopleEatingView.setQuantity(getOrderRequest().getPeopleNumber());
        }

        // Rows are not built here; they appear only once the verification result reaches
        // orderItemsValidated.
        verifyOrderItems(null, null);

        mEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandCollapseEdit(!isExpanded);
            }
        });

        setToolbarTitle(R.string.your_order);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(getActivity(), Analytics.CHECKOUT_BASKET);
    }

    @Override
    protected void verifyStep() {
        // Moving on needs a non-empty basket and a non-empty verified list; any other case keeps
        // the user on this step with a short message anchored to buttonSave.
        if(mBasket.basketHasItems() && verifiedOrderItems != null && !CollectionUtils.isEmpty(verifiedOrderItems.getOrderItems())) {
            // The people count is copied into the request only here, so changes in the quantity
            // view are kept only when the user continues.
            getOrderRequest().setPeopleNumber(mPeopleEatingView.getQuantity());
            getOrderActivity().showNextStep();
        } else {
            CustomSnackbar.shortMessage(buttonSave, R.string.basket_cannot_be_empty);
        }
    }

    @Override
    protected void orderItemsValidated(final VerifiedOrderItems verifiedOrderItems) {
        // Stored before the check, so a null or empty result also blocks verifyStep afterwards.
        this.verifiedOrderItems = verifiedOrderItems;
        if(verifiedOrderItems != null && !CollectionUtils.isEmpty(verifiedOrderItems.getOrderItems())) {
            // The verified items replace the items in both the request and the basket, so prices
            // and availability come from the verification and not from the local basket.
            getOrderRequest().setDeliveryType(mBasket.getPreferredDeliveryType());
            getOrderRequest().setOrderItems(verifiedOrderItems.getOrderItems());
            // Old rows must go first, otherwise each verification would append a second copy of
            // the list.
            mOrderItemList.removeAllViews();
            mBasket.setOrderItems(verifiedOrderItems.getOrderItems());
            // hasNext is read after next, so every row but the last gets a separator; with three
            // items, rows one and two show it and row three does not.
            Iterator<OrderItem> iterator = mBasket.getOrderItems().iterator();
            while (iterator.hasNext()) {
                OrderItem orderItem = iterator.next();
                addOrderItem(orderItem, iterator.hasNext());
            }

            // Applies the current mode to the new rows; isExpanded may just have been set to true
            // by an unavailable item in addOrderItem.
            expandCollapseEdit(isExpanded);

            // The added and removed markers are cleared once the basket matches the verified list.
            mBasket.clearAdded();
            mBasket.clearRemoved();

        } else {
            // A missing or empty result empties the basket; only the neutral button of the warning
            // closes the activity, while the yes and no buttons do nothing.
            mBasket.clear();
            CustomDialog.infoDialog(R.string.label_warning, R.string.invalid_order)
                    .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                        @Override
                        public void onYesSelected(int requestCode, Intent payload) {

                        }

                        @Override
                        public void onNoSelected(int requestCode, Intent payload) {

                        }

                        @Override
                        public void onNeutralSelected(int requestCode, Intent payload) {
                            getActivity().finish();
                        }
                    }).show(getChildFragmentManager());
        }
        // Runs on both branches, so progress ends whether or not the verification returned items.
        hideProgress();
    }

    /**
     * Whole-order validation and order creation do nothing on this step beyond ending the progress
     * indicator.
     */
    @Override
    protected void orderValidated(Order order, boolean isVerified) {
        hideProgress();
    }

    @Override
    protected void orderCreated(Order order, PaymentMethod paymentMethod) {
        hideProgress();
    }

    private void addOrderItem(final OrderItem orderItem, boolean hasSeparator){
        // Attaching to mOrderItemList during inflation puts rows in the same order as the items,
        // which expandCollapseEdit relies on when it walks the children.
        final LayoutBasketItemBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.layout_basket_item, mOrderItemList, true);
        // BooleanUtils.toBoolean treats null as false, so an item with no availability flag is
        // also shown as unavailable.
        if(!BooleanUtils.toBoolean(orderItem.getAvailable())){
            binding.container.setBackgroundResource(R.drawable.bg_red_alert);
            binding.unavailable.setVisibility(View.VISIBLE);
            // Forces edit mode so the user can change or remove the unavailable item.
            isExpanded = true;
        }
        binding.setOwner(orderItem.getGroup());
        binding.setName(orderItem.getFullProductName());
        binding.setVersionName(orderItem.getProductVersionName());
        // The observable wrapper lets the quantity listener update the shown price in place
        // without rebuilding the row.
        final ObservablePrice price = new ObservablePrice(orderItem.getTotal());
        binding.setPrice(price);
        // Reads the field, so this may run only after orderItemsValidated has stored a non-null
        // result.
        binding.setCurrency(verifiedOrderItems.getCurrency());
        binding.setQuantity(orderItem.getQuantity());
        binding.viewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the read-only row opens the belongs-to dialog with startInEditMode
                // false.
                editBelongsTo(orderItem, false);
            }
        });
        binding.quantityView.setOnQuantityChangedListener(new QuantityView.OnQuantityChangedListener() {
            @Override
            public void onQuantityChanged(View view, int quantity) {
                orderItem.setQuantity(quantity);
                // The local price is price with extras times the new quantity, for example 4.50 at
                // quantity 3 shows 13.50, until the verification started next rebuilds the rows.
                price.total.set(orderItem.getPriceWithExtras() * quantity);
                verifyOrderItems(null, null);
            }
        });
        binding.removeFromBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog dialog = CustomDialog.yesNoDialog(R.string.remove_order_item_title, R.string.remove_order_item_text, true);
                dialog.setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    @Override
                    public void onYesSelected(int requestCode, Intent payload) {
                        // The row disappears at once; if items remain the basket is re-verified,
                        // otherwise the basket is cleared and the activity closes, since an empty
                        // basket cannot go on to checkout.
                        mBasket.remove(orderItem);
                        mOrderItemList.removeView(binding.getRoot());
                        if(mBasket.basketHasItems()) {
                            verifyOrderItems(null, null);
                        } else {
                            mBasket.clear();
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onNoSelected(int requestCode, Intent payload) {

                    }

                    @Override
                    public void onNeutralSelected(int requestCode, Intent payload) {

                    }
                });
                dialog.show(getChildFragmentManager());
            }
        });

        binding.editBelongsTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editBelongsTo(orderItem, true);
            }
        });

        binding.setComment(orderItem.getComments());

        binding.setSeparatorVisibility(hasSeparator ? View.VISIBLE : View.GONE);

        // Applies the bound values now, so the row shows its content immediately instead of
        // waiting for the next frame.
        binding.executePendingBindings();
    }

    /**
     * Any earlier dialog with the same tag is removed in the same transaction, so only one is
     * shown, and the back stack entry lets Back close it.
     */
    private void editBelongsTo(final OrderItem orderItem, boolean startInEditMode){
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("belongs_to_fragment");
        if (prev != null) {
            transaction.remove(prev);
        }

        transaction.addToBackStack(null);

        BelongsToFragment dialogFragment = BelongsToFragment.getInstance(orderItem, startInEditMode);
        dialogFragment.show(transaction, "belongs_to_fragment");
    }

    /**
     * Children that are not ViewGroups are skipped; each row must contain both a view_mode and an
     * edit_mode view.
     */
    private void expandCollapseEdit(boolean expand){
        if(expand){
            mEditOrder.setText(R.string.save_order);
        } else {
            mEditOrder.setText(R.string.edit_order);
        }
        for (int i = 0; i < mOrderItemList.getChildCount(); i++) {
            View view = mOrderItemList.getChildAt(i);
            if(view instanceof ViewGroup){
                if(expand){
                    view.findViewById(R.id.view_mode).setVisibility(View.GONE);
                    view.findViewById(R.id.edit_mode).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.view_mode).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.edit_mode).setVisibility(View.GONE);
                }
            }
        }
        // Stored last, so the next tap on the edit button passes the opposite value.
        isExpanded = expand;
    }

    /**
     * Holds a price in an ObservableDouble so that a data-bound layout holding it updates whenever
     * total is set.
     */
    public static class ObservablePrice {
        public final ObservableDouble total = new ObservableDouble();
        public ObservablePrice(double total){
            this.total.set(total);
        }
    }
}
