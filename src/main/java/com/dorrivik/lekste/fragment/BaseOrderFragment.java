/*
 * Drives the shared checkout steps of an order flow: pricing the basket, validating and creating
 * the order on the server, and charging it through the default payment provider. Each server call
 * goes through TaskManager as a background Task that builds a request, paired with a Callback.
 * Unless Utils.isResponseError reports a failure, the Callback fills the price views and passes
 * the result to an abstract hook that a subclass implements. State is shared through the hosting
 * OrderActivity. verifyOrderItems and createOrderOnServer read and write its CreateOrderRequest,
 * and its Order is stored after validation and after creation. The payment methods read that
 * stored order's id, so validateOrder or createOrderOnServer must have set an order first.
 */
package com.dorrivik.lekste.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apputils.library.connectivity.Connectivity;
import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Logger;

import butterknife.BindView;

import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.request.BtTransactionRequest;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.domain.request.StripeTransactionRequest;
import com.dorrivik.lekste.domain.request.VerifyOrderItemsRequest;
import com.dorrivik.lekste.domain.response.BtTransactionResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.StripeTransactionResponse;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * Subclasses supply verifyStep for the save button and the three result hooks; all price rows and
 * totals are written into the bound view fields below.
 */
public abstract class BaseOrderFragment extends AbstractFragment {

    private static final String TAG = "BaseOrderFragment";

    /**
     * Minutes after the user picked a time that checkIfIdle tolerates before it treats today's
     * choice as stale.
     */
    public static final int AVAILABLE_IDLE_TIME = 5;

    @BindView(R.id.buttonSave)
    ImageButton buttonSave;
    @BindView(R.id.subtotal)
    TextView mSubtotal;
    @BindView(R.id.deliveryFee)
    TextView mDeliveryFee;
    @BindView(R.id.deliveryFeeHolder)
    LinearLayout mDeliveryFeeHolder;
    @BindView(R.id.item_discount)
    TextView mItemDiscount;
    @BindView(R.id.item_discount_holder)
    LinearLayout mItemDiscountHolder;
    @BindView(R.id.delivery_discount)
    TextView mDeliveryDiscount;
    @BindView(R.id.deliveryDiscountHolder)
    LinearLayout mDeliveryDiscountHolder;
    @BindView(R.id.delivery)
    LinearLayout mDelivery;
    @BindView(R.id.payment_fee)
    TextView mPaymentFee;
    @BindView(R.id.payment_fee_layout)
    LinearLayout mPaymentFeeLayout;
    @BindView(R.id.terms)
    CheckBox mTerms;
    @BindView(R.id.terms_link)
    TextView mTermsLink;
    @BindView(R.id.terms_layout)
    LinearLayout mTermsLayout;
    @BindView(R.id.bonus_layout)
    LinearLayout mBonusLayout;
    @BindView(R.id.bonus_points)
    TextView mBonus;
    @BindView(R.id.total)
    TextView mTotal;
    /**
     * Process-wide basket instance; its items, restaurant and user address feed the verification
     * request.
     */
    protected Basket mBasket = Basket.getInstance();


    @Override
    public void setupToolbar() {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    protected abstract void verifyStep();

    /**
     * Returns the activity's single request object, not a copy, so writes through it are seen by
     * every later step.
     */
    protected CreateOrderRequest getOrderRequest() {
        return getOrderActivity().getCreateOrderRequest();
    }

    /**
     * Casts the host, so this fragment only works inside OrderActivity; any other host throws
     * ClassCastException here.
     */
    protected OrderActivity getOrderActivity() {
        return (OrderActivity) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // buttonSave must already be bound when this runs, or this line throws
        // NullPointerException.
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap shows the connection dialog and never reaches verifyStep.
                if (!Connectivity.isConnected(getContext())) {
                    CustomDialog.connectionErrorDialog().show(getActivity());
                    return;
                }
                verifyStep();
            }
        });
    }

    @TaskStartMethod
    protected void verifyOrderItems(final String date, final String time) {
        // With an empty basket no progress is shown, no request is sent and no hook is called.
        if (!mBasket.basketHasItems()) {
            return;
        }
        showProgress();
        Callback<Response<VerifiedOrderItems>> callback = (response, ex) -> {
            // Progress is hidden here only on error; the success path below leaves it showing.
            if (Utils.isResponseError(response, getActivity())) {
                hideProgress();
                return;
            }
            final VerifiedOrderItems items = response.getData();
            mSubtotal.setText(Utils.formatAmount(items.getItemOriginal(), items.getCurrency()));
            fillItemDiscount(items.getItemDiscount(), items.getCurrency());
            // Delivery pricing needs all three conditions: delivery chosen, delivery offered and
            // delivery allowed for the address. Otherwise the pickup total is shown. The delivery
            // discount is original minus final, so 3.00 and 1.00 show as -2.00.
            if (getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY && items.getDelivery() && items.getDeliveryAllowed()) {
                mDelivery.setVisibility(View.VISIBLE);
                fillDeliveryFee(items.getDeliveryOriginal(), items.getCurrency());
                fillDeliveryDiscount(items.getDeliveryOriginal() - items.getDeliveryFinal(), items.getCurrency());
                fillTotalPrice(items.getTotalForDelivery(), items.getCurrency());
            } else {
                mDelivery.setVisibility(View.GONE);
                fillTotalPrice(items.getTotalForPickup(), items.getCurrency());
            }
            mBonusLayout.setVisibility(View.GONE);

            orderItemsValidated(items);
        };
        TaskManager.startTask(this, new Task<Response<VerifiedOrderItems>>(callback) {
            @Override
            protected Response<VerifiedOrderItems> doInBackground() throws Exception {
                final VerifyOrderItemsRequest request = new VerifyOrderItemsRequest();
                request.setRestaurantId(mBasket.getRestaurant().getId());
                if (mBasket.getUserAddress() != null) {
                    request.setLatitude(mBasket.getUserAddress().getLatitude());
                    request.setLongitude(mBasket.getUserAddress().getLongitude());
                }

                // Empty means no date is sent; it stays empty when the ASAP choice can still be
                // served today.
                String deliveryDate = "";
                if (StringUtils.isEmpty(date) || StringUtils.isEmpty(time)) { // ASAP option
                    final Map<String, List<DateTime>> ranges = Utils.getDeliveryRanges(mBasket.getRestaurant(),
                            null, getOrderRequest().getDeliveryType());
                    // If nothing remains today, the first available slot from the ranges is sent
                    // in place of ASAP.
                    if (!Utils.isDeliveryAvailableToday(ranges)) {
                        deliveryDate = Utils.getFirstDateTimeFormatted(ranges);
                    }
                } else {
                    // Joins date and time with 'T', the form that checkIfIdle later undoes with
                    // replace before parsing.
                    deliveryDate = date + "T" + time;
                }
                if (!deliveryDate.isEmpty()) {
                    request.setDeliveryDate(deliveryDate);
                    // Also writes the shared request from the background task; an ASAP order
                    // served today leaves any earlier date there untouched.
                    getOrderRequest().setDeliveryDate(deliveryDate);
                    Logger.i(TAG, "Selected time: " + deliveryDate);
                }

                // Sends the current items plus the added and removed lists so the server can price
                // the changes together.
                request.setOrderItems(mBasket.getOrderItems());
                request.setItemsToAdd(mBasket.getAddedOrderItems());
                request.setItemsToRemove(mBasket.getRemovedOrderItems());

                return RestClient.verifyOrderItems(request);
            }
        });
    }

    @TaskStartMethod
    protected void validateOrder(final boolean ignoreVoucher, final boolean showConfirmation) {
        showProgress();
        Callback<Response<Order>> callback = (response, ex) -> {
            hideProgress();
            if (Utils.isResponseError(response, getActivity())) {
                return;
            }
            final Order order = response.getData();
            getOrderActivity().setOrder(order);
            mSubtotal.setText(Utils.formatAmount(order.getItemOriginal(), order.getCurrency()));
            // Here the discount is derived as original minus final, so 20.00 and 17.50 show -2.50,
            // and zero hides the row.
            fillItemDiscount(order.getItemOriginal() - order.getItemFinal(), order.getCurrency());
            // Unlike verifyOrderItems, only the chosen type decides whether the delivery block is
            // shown.
            if (getOrderRequest().getDeliveryType() == TakeoutType.DELIVERY) {
                mDelivery.setVisibility(View.VISIBLE);
                fillDeliveryFee(order.getDeliveryOriginal(), order.getCurrency());
                fillDeliveryDiscount(order.getDeliveryOriginal() - order.getDeliveryFinal(), order.getCurrency());
            } else {
                mDelivery.setVisibility(View.GONE);
            }
            fillTotalPrice(order.getTotal(), order.getCurrency());
            fillPaymentFee(order);
            mBonusLayout.setVisibility(View.GONE);
            orderValidated(order, showConfirmation);
        };
        TaskManager.startTask(this, new Task<Response<Order>>(callback) {
            @Override
            protected Response<Order> doInBackground() throws Exception {
                // Deep copy through Java serialization, so blanking the coupon affects only this
                // request and the shared one keeps its code; CreateOrderRequest must be
                // Serializable for this to compile.
                CreateOrderRequest request = SerializationUtils.clone(getOrderRequest());
                if (ignoreVoucher) {
                    request.setCouponCode("");
                }
                return RestClient.validateOrder(request);
            }
        });
    }

    @TaskStartMethod
    public void createOrderOnServer(final PaymentMethod paymentMethod) {
        showProgress();
        Callback<Response<Order>> callback = new Callback<Response<Order>>() {
            @Override
            public void onResponseReceived(Response<Order> response, Exception ex) {
                hideProgress();
                if (Utils.isResponseError(response, getActivity())) {
                    return;
                }
                final Order order = response.getData();
                getOrderActivity().setOrder(order);
                orderCreated(order, paymentMethod);
            }
        };
        TaskManager.startTask(this, new Task<Response<Order>>(callback) {
            @Override
            protected Response<Order> doInBackground() throws Exception {
                // make coupons check on server
                Order order = getOrderActivity().getOrder();
                // Takes the coupon from the last order the server returned, not from the request,
                // and clears it when there is no stored order or no code.
                if (order != null && !StringUtils.isEmpty(order.getCouponCode())) {
                    getOrderRequest().setCouponCode(order.getCouponCode());
                } else {
                    getOrderRequest().setCouponCode("");
                }
                // Mutates the shared request in place, unlike validateOrder, so the coupon and
                // payment type persist for any later call.
                getOrderRequest().setPaymentType(PaymentType.forValue(paymentMethod.getPaymentTypeId()));
                return RestClient.createOrder(getOrderRequest());
            }
        });
    }

    /**
     * Called after the price views are filled from a successful verification.
     */
    protected abstract void orderItemsValidated(VerifiedOrderItems items);

    /**
     * Receives the order already stored in the activity, plus the flag passed to validateOrder.
     */
    protected abstract void orderValidated(Order order, boolean showConfirmation);

    /**
     * Receives the created order and the payment method whose type id was sent with it.
     */
    protected abstract void orderCreated(Order order, PaymentMethod paymentMethod);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Chooses the provider from saved settings, not from the order. Any type other than Braintree
     * or Stripe logs, shows a generic error and sends no request.
     */
    void createPayment(final Bundle bundle) {
        PaymentType paymentType = PrefManager.getInstance().getSettings().getDefaultPaymentType();
        if (paymentType == PaymentType.BraintreePayments) {
            createBtPayment(bundle);
        } else if (paymentType == PaymentType.Stripe) {
            createStripePayment(bundle);
        } else {
            Log.e(TAG, "Error happen creating payment. No default payment method provided");
            Toast.makeText(getActivity(), getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
        }
    }

    @TaskStartMethod
    void createBtPayment(final Bundle bundle) {
        showProgress();

        Callback<Response<BtTransactionResponse>> callback = new Callback<Response<BtTransactionResponse>>() {
            @Override
            public void onResponseReceived(Response<BtTransactionResponse> response, Exception exception) {
                hideProgress();
                if (Utils.isResponseError(response, getActivity())) {
                    return;
                }
                // imitate that braintree transaction from dropin was successful.
                getOrderActivity().onActivityResult(PaymentFragment.PAYMENT_REQUEST, Activity.RESULT_OK, null);
            }
        };
        TaskManager.startTask(this, new Task<Response<BtTransactionResponse>>(callback) {
            @Override
            protected Response<BtTransactionResponse> doInBackground() throws Exception {
                BtTransactionRequest request = new BtTransactionRequest();
                // Needs an order stored in the activity; a null order throws here, inside the
                // background task.
                request.setOrderId(getOrderActivity().getOrder().getId());
                // A saved token wins over a nonce when the bundle holds both keys.
                if (bundle.containsKey("token_extra")) {
                    request.setPaymentMethodToken(bundle.getString("token_extra"));
                    request.setCreatePaymentMethod(false);
                } else {
                    request.setPaymentMethodNonce(bundle.getString("nonce_extra"));
                    request.setCreatePaymentMethod(false);
                }

                return RestClient.createBtPayment(request);
            }
        });
    }

    @TaskStartMethod
    void createStripePayment(final Bundle bundle) {
        showProgress();

        Callback<Response<StripeTransactionResponse>> callback = new Callback<Response<StripeTransactionResponse>>() {
            @Override
            public void onResponseReceived(Response<StripeTransactionResponse> response, Exception exception) {
                hideProgress();
                if (Utils.isResponseError(response, getActivity())) {
                    return;
                }
                // imitate a successful payment result.
                getOrderActivity().onActivityResult(PaymentFragment.PAYMENT_REQUEST, Activity.RESULT_OK, null);
            }
        };
        TaskManager.startTask(this, new Task<Response<StripeTransactionResponse>>(callback) {
            @Override
            protected Response<StripeTransactionResponse> doInBackground() throws Exception {
                StripeTransactionRequest request = new StripeTransactionRequest();
                request.setOrderId(getOrderActivity().getOrder().getId());
                // Only the token key is read; a bundle without it sends a null token, since
                // Bundle.getString returns null for a missing key.
                request.setSourceToken(bundle.getString("token_extra"));

                return RestClient.createStripePayment(request);
            }
        });
    }

    protected void fillTotalPrice(Double total, String currency) {
        mTotal.setText(Utils.formatAmount(total, currency));
    }

    @Override
    protected void hideProgress() {
        // Progress belongs to the activity, so show and hide calls from any step act on one shared
        // indicator.
        getOrderActivity().hideProgress();
    }

    @Override
    protected void showProgress() {
        getOrderActivity().showProgress();
    }

    /**
     * Returns true for ASAP, where no date is stored, and false for any date other than today. For
     * today it returns true when no selection time was recorded or when at least
     * AVAILABLE_IDLE_TIME whole minutes have passed.
     */
    protected boolean checkIfIdle() {
        final String deliveryDate = getOrderRequest().getDeliveryDate();
        if (StringUtils.isEmpty(deliveryDate)) {
            return true;
        } else if (!Utils.isToday(DateTime.parse(deliveryDate.replace("T", " "), Config.dateTimeFormatter))) {
            return false;
        }
        final DateTime selectionTime = getOrderActivity().getOrderTimeSelectionTime();
        if (selectionTime == null) {
            return true;
        }
        // Counts whole minutes, truncated. A time picked at 12:00 gives 4 and false at 12:04:59,
        // and gives 5 and true at 12:05:00.
        return Minutes.minutesBetween(selectionTime, DateTime.now()).getMinutes() >= AVAILABLE_IDLE_TIME;
    }

    protected void displayTimeAsapUpdatedWarning(DateTime dateTime) {
        String message = "";
        // The title depends on the order type; a type not listed leaves the title empty, and a
        // null type throws NullPointerException.
        switch (getOrderRequest().getDeliveryType()) {
            case DELIVERY:
                message = getString(R.string.label_delivery_time);
                break;
            case PICKUP:
                message = getString(R.string.label_pickup_time);
                break;
            case EAT_IN:
                message = getString(R.string.label_eat_in);
                break;
        }
        // Shown through the child fragment manager, with the new time rendered by the app's time
        // formatter.
        CustomDialog.infoDialog(message, getString(R.string.idle_time_changing, dateTime.toString(Config.getTimeFormatter())))
                .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    @Override
                    public void onYesSelected(int action, Intent intent) {

                    }

                    @Override
                    public void onNoSelected(int action, Intent intent) {

                    }

                    @Override
                    public void onNeutralSelected(int action, Intent intent) {

                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * Same dialog style, with a fixed warning title and text that take nothing from the order.
     */
    protected void displayIdleTooLongWarning() {
        CustomDialog.infoDialog(R.string.label_warning, getString(R.string.idle_too_long))
                .setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                    @Override
                    public void onYesSelected(int action, Intent intent) {

                    }

                    @Override
                    public void onNoSelected(int action, Intent intent) {

                    }

                    @Override
                    public void onNeutralSelected(int action, Intent intent) {

                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * Auto-unboxing makes a null discount throw NullPointerException. Zero or negative hides the
     * row, and a positive value shows it with a leading minus.
     */
    protected void fillItemDiscount(Double discount, String currency) {
        if (discount > 0) {
            mItemDiscountHolder.setVisibility(View.VISIBLE);
            mItemDiscount.setText("-" + Utils.formatAmount(discount, currency));
        } else {
            mItemDiscountHolder.setVisibility(View.GONE);
        }
    }

    protected void fillDeliveryFee(Double deliveryFee, String currency) {
        // Zero still shows as a formatted amount; only a negative fee hides the row.
        if (deliveryFee >= 0) {
            mDeliveryFee.setText(Utils.formatAmount(deliveryFee, currency));
            mDeliveryFeeHolder.setVisibility(View.VISIBLE);
        } else {
            mDeliveryFeeHolder.setVisibility(View.GONE);
        }
    }

    protected void fillDeliveryDiscount(Double discount, String currency) {
        if (discount > 0) {
            mDeliveryDiscountHolder.setVisibility(View.VISIBLE);
            mDeliveryDiscount.setText("-" + Utils.formatAmount(discount, currency));
        } else {
            mDeliveryDiscountHolder.setVisibility(View.GONE);
        }
    }

    protected void fillBonusPoints(Double bonus) {
        if (bonus > 0) {
            mBonusLayout.setVisibility(View.VISIBLE);
            // The bonus is multiplied by 100 and cast to int, which truncates, so 1.5 shows 150
            // and 0.004 shows 0. The number is formatted in the locale of the user's chosen
            // language.
            mBonus.setText(getString(R.string.bonus_points_from_order, NumberFormat.getNumberInstance(PrefManager.getInstance().getLanguage().getLocale())
                    .format((int) (bonus * 100))));
        } else {
            mBonusLayout.setVisibility(View.GONE);
        }
    }

    protected void fillPaymentFee(Order order) {
        // Unlike the other fill methods this handles null, and null, zero and negative all hide
        // the row.
        if (order.getPaymentFee() == null || order.getPaymentFee() <= 0) {
            mPaymentFeeLayout.setVisibility(View.GONE);
        } else {
            mPaymentFee.setText(Utils.formatAmount(order.getPaymentFee(), order.getCurrency()));
            mPaymentFeeLayout.setVisibility(View.VISIBLE);
        }
    }
}
