/*
 * Drives the payment step of checkout: it lists payment categories, applies a voucher and, once
 * the terms are accepted, takes the order through validation, an ASAP time check and order
 * creation to the chosen payment screen. Order state lives in the order request and basket shared
 * through BaseOrderFragment. The voucher field, the selected category and the validation callbacks
 * orderValidated and orderItemsValidated decide what happens next. After a category is picked,
 * placeOrder either opens a chooser dialog or creates the order directly. orderCreated then sends
 * the user to a card screen, the MobilePay app or a web payment page.
 */
package com.dorrivik.lekste.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.FormUtils;
import apputils.library.utility.KeyboardUtil;
import apputils.library.widget.CustomSnackbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.activity.CreditCardActivity;
import com.dorrivik.lekste.activity.WebViewActivity;
import com.dorrivik.lekste.adapter.PaymentCategoriesAdapter;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.PaymentMethod;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import dk.danskebank.mobilepay.sdk.MobilePay;
import dk.danskebank.mobilepay.sdk.model.Payment;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class PaymentFragment extends BaseOrderFragment {
    /**
     * Bundle key under which PaymentMethodsFragment receives the category.
     */
    public static final String PAYMENT_CATEGORY = "payment_category";
    /**
     * Used with the activity's startActivityForResult, so its result reaches the host activity
     * rather than this fragment's onActivityResult.
     */
    public static final int PAYMENT_REQUEST = 1;
    /**
     * Filled in orderCreated with, in order, the language locale, the user's API token, the order
     * id and the payment method id.
     */
    private static final String PAYMENTS_PAGE = "api/payment/create/%s?API_TOKEN=%s&orderId=%s&paymentMethodId=%s";
    private static final String MOBILE_PAY_CALLBACK = "api/order/status/%s?API_TOKEN=%s&orderId=%s";

    /**
     * Started from the fragment itself, so it is the only request code handled in onActivityResult
     * below.
     */
    public static final int CREDIT_CARD_REQUEST = 17;
    /**
     * Like PAYMENT_REQUEST, launched through the activity, so its result lands there.
     */
    public static final int MOBILEPAY_PAYMENT_REQUEST_CODE = 1337;

    @BindView(R.id.paymentCategories)
    RecyclerView paymentCategories;

    @BindView(R.id.voucher_value_layout)
    LinearLayout voucherValueLayout;

    @BindView(R.id.voucher_title)
    TextView voucherTitle;

    @BindView(R.id.voucher_discount)
    TextView voucherDiscount;

    @BindView(R.id.voucher_input_layout)
    FrameLayout voucherInputLayout;

    @BindView(R.id.voucher)
    TextInputEditText voucher;

    @BindView(R.id.buttonApply)
    Button buttonApply;

    /**
     * Category picked by the user; null until setPaymentCategory runs, which verifyStep checks
     * before ordering.
     */
    private PaymentCategory paymentCategory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarTitle(R.string.payment_method);

        // Categories show as a three-column grid; the adapter is set later, once
        // loadPaymentCategories gets its answer.
        paymentCategories.setLayoutManager(new GridLayoutManager(getContext(), 3));
        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty voucher field only shows an error; otherwise the code is copied into
                // the order request and the order is validated again with it.
                if (!StringUtils.isEmpty(voucher.getText())) {
                    KeyboardUtil.hideSoftKeyboard(getActivity(), voucher);

                    getOrderRequest().setCouponCode(FormUtils.getValue(voucher));
                    validateOrder(false, false);
                } else {
                    voucher.setError(getString(R.string.voucher_required));
                }
            }
        });

        // Validates the order as soon as the screen opens; payment categories are fetched only
        // from orderValidated, through loadPaymentCategories.
        validateOrder(true, false);
        mTermsLayout.setVisibility(View.VISIBLE);
        mTermsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("show_toolbar", true);
                // The terms page URL is the authenticated server base plus the CMS terms path for
                // the current language's locale.
                intent.putExtra("url", Config.getWsServerWithAuthentication() + getString(R.string.cms_terms, PrefManager.getInstance().getLanguage().getLocale().toString()));
                intent.putExtra("title", getString(R.string.terms_and_conditions));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.logScreen(getActivity(), Analytics.CHECKOUT_PAYMENT);
    }

    @Override
    protected void verifyStep() {
        // Three gates in order: unchecked terms show a dialog whose buttons only close it, a
        // missing category shows a snackbar, and a category with no methods shows an error.
        if (!mTerms.isChecked()) {
            CustomDialog.infoDialog(null, getString(R.string.accept_terms)).setOnSelectedListener(new CustomDialog.OnSelectedListener() {
                @Override
                public void onYesSelected(int requestCode, Intent data) {

                }

                @Override
                public void onNoSelected(int requestCode, Intent data) {

                }

                @Override
                public void onNeutralSelected(int requestCode, Intent data) {

                }
            }).show(getChildFragmentManager());
        } else if (paymentCategory != null) {
            List<PaymentMethod> paymentMethods = paymentCategory.getPaymentMethods();
            if (paymentMethods == null || paymentMethods.isEmpty()) {
                CustomDialog.errorDialog(R.string.payment_category_no_methods).show(getActivity());
            } else {
                // Reads the voucher field again so validation uses whatever is typed now; the
                // first flag is true only when no coupon code is set, and the second is true here,
                // unlike the apply button and setPaymentCategory.
                getOrderRequest().setCouponCode(FormUtils.getValue(voucher));
                validateOrder(StringUtils.isEmpty(getOrderRequest().getCouponCode()), true);
            }
        } else {
            CustomSnackbar.shortMessage(buttonSave, R.string.payment_must_be_selected);
        }
    }

    @Override
    protected void orderItemsValidated(VerifiedOrderItems verifiedOrderItems) {
        // The stored delivery date has a 'T' between date and time, which is swapped for a space
        // so Config.dateTimeFormatter can parse it.
        DateTime currentDateTime = DateTime.parse(getOrderRequest().getDeliveryDate().replace("T", " "), Config.dateTimeFormatter);
        DateTime asap = Utils.getASAPTime(mBasket.getRestaurant(), verifiedOrderItems, getOrderRequest().getDeliveryType());
        // A null ASAP time is treated as the order having sat idle too long.
        if (asap == null) {
            displayIdleTooLongWarning();
        } else if (asap.withSecondOfMinute(0).isAfter(currentDateTime.withSecondOfMinute(0))) {
            getOrderActivity().setUserTimeSelectionTime(DateTime.now());
            getOrderRequest().setDeliveryDate(DateTimeFormat.forPattern(Config.SERVER_DATE_TIME_FORMAT_FULL).print(asap));
            getOrderRequest().setForNow(true);
            displayTimeAsapUpdatedWarning(asap);
        } else {
            placeOrder(false);
        }
    }

    @Override
    protected void orderValidated(Order order, boolean voucherApplied) {
        // True goes on to payment; false only loads the categories and refreshes the voucher
        // display from the order that came back.
        if (voucherApplied) {
            placeOrder(true);
        } else {
            loadPaymentCategories();
            setupVoucher(order);
        }
    }

    private void placeOrder(boolean checkIfIdle) {
        // When the order has gone idle, items are verified again for the selected date and time
        // instead of paying now; orderItemsValidated then calls placeOrder(false), which skips
        // this check.
        if (checkIfIdle && super.checkIfIdle()) {
            verifyOrderItems(getSelectedDate(), getSelectedTime());
        } else {
            List<PaymentMethod> paymentMethods = paymentCategory.getPaymentMethods();
            // Braintree and Stripe always use the first method with no chooser. MobilePay requires
            // the app first, otherwise the download intent opens and nothing is ordered; when it
            // is installed, and for any other type, the method count decides below.
            switch (PaymentType.forValue(paymentCategory.getPaymentTypeId())) {
                case BraintreePayments:
                case Stripe:
                    createOrderOnServer(paymentMethods.get(0));
                    return;
                case MobilePay:
                    if (!MobilePay.getInstance().isMobilePayInstalled(getContext())) {
                        startActivity(MobilePay.getInstance().createDownloadMobilePayIntent(getContext()));
                        return;
                    }
                    break;
            }

            // Several methods open PaymentMethodsFragment as a dialog; an earlier fragment tagged
            // "dialog" is removed in the same transaction so only one shows, and the back stack
            // entry lets Back close it.
            if (paymentMethods.size() > 1) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
                if (fragment != null) {
                    transaction.remove(fragment);
                }
                transaction.addToBackStack(null);

                PaymentMethodsFragment dialog = PaymentMethodsFragment.newInstance(paymentCategory, this);
                dialog.show(transaction, "dialog");
            } else {
                createOrderOnServer(paymentMethods.get(0));
            }
        }
    }

    private String getSelectedDate() {
        // The selected date-time pair holds the display date at index 0 and the display time at
        // index 1; the localized "today" label becomes the current day in server format.
        String selectedDate = getOrderRequest().getSelectedDateTime()[0];
        String date;
        if (selectedDate.equals(getString(R.string.today))) {
            date = DateTimeFormat.forPattern(Config.SERVER_DAY_FORMAT).print(DateTime.now());
        } else {
            date = Utils.convertDateToServerFormat(selectedDate);
        }
        return date;
    }

    private String getSelectedTime() {
        return Utils.convertTimeToServerFormat(getOrderRequest().getSelectedDateTime()[1]);
    }

    @Override
    protected void orderCreated(Order order, PaymentMethod paymentMethod) {
        // The web payment URL is built for every type but used only by the default branch.
        String url = Config.getWsServerWithAuthentication();
        url += String.format(PAYMENTS_PAGE, PrefManager.getInstance().getLanguage().getLocale().toString(),
                App.getAccountManager().getUserData().getToken(), order.getId(), String.valueOf(paymentMethod.getId()));

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // Card types go to CreditCardActivity through this fragment, so their result comes back to
        // onActivityResult here; every other type except MobilePay opens the web payment page.
        switch (PaymentType.forValue(paymentMethod.getPaymentTypeId())) {
            case MobilePay:
                // createPayment keeps the progress shown until its answer comes.
                createPayment(order, paymentMethod.getId());
                return;
            case BraintreePayments:
            case Stripe:
                intent = CreditCardActivity.getIntent(getActivity());
                // getIntent can return null, in which case no screen opens and only the progress
                // is hidden.
                if (intent != null) {
                    intent.putExtra("came_from_checkout_extra", true);
                    startActivityForResult(intent, CREDIT_CARD_REQUEST);
                }
                break;
            default:
                intent.putExtra("url", url);

                // Launched from the activity, so the web page's result is handled there under
                // PAYMENT_REQUEST.
                getActivity().startActivityForResult(intent, PAYMENT_REQUEST);
                break;
        }

        hideProgress();
    }

    @TaskStartMethod
    private void createPayment(final Order order, final int paymentMethodId) {
        // Progress stays up across the network call and is hidden first thing in the callback,
        // whatever the outcome.
        showProgress();

        final Callback<Response> callback = new Callback<Response>() {
            @Override
            public void onResponseReceived(Response result, Exception exception) {
                hideProgress();

                // On an error response the flow stops here; only a good response opens the
                // MobilePay app.
                if (Utils.isResponseError(result, getActivity())) {
                    return;
                } else {
                    payWithMobilePay(order);
                }
            }
        };

        TaskManager.startTask(this, new Task<Response>(callback) {
            @Override
            protected Response doInBackground() throws Exception {
                // Runs off the main thread and asks the server to create the payment for this
                // order and method before the app is launched.
                return RestClient.createPayment(order.getId(), paymentMethodId);
            }
        });
    }

    public void payWithMobilePay(Order order) {
        Payment payment = new Payment();
        payment.setProductPrice(BigDecimal.valueOf(order.getTotal().doubleValue()));
        payment.setOrderId(String.valueOf(order.getId()));

        Intent paymentIntent = MobilePay.getInstance().createPaymentIntent(payment);
        // Started from the activity, so the MobilePay result arrives there under
        // MOBILEPAY_PAYMENT_REQUEST_CODE.
        getActivity().startActivityForResult(paymentIntent, MOBILEPAY_PAYMENT_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the card screen's result is handled: on RESULT_OK its extras go to the
        // createPayment overload that takes a Bundle, and any other result does nothing.
        switch (requestCode) {
            case CREDIT_CARD_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    createPayment(data.getExtras());
                }
                break;
        }
    }

    public void setPaymentCategory(PaymentCategory paymentCategory) {
        // Stores the category and its payment type, then validates again with the current voucher
        // text and false as the second flag, like the apply button.
        this.paymentCategory = paymentCategory;
        getOrderRequest().setPaymentType(PaymentType.forValue(paymentCategory.getPaymentTypeId()));

        getOrderRequest().setCouponCode(FormUtils.getValue(voucher));
        validateOrder(StringUtils.isEmpty(getOrderRequest().getCouponCode()), false);
    }

    private void setupVoucher(Order order) {
        // An order carrying a coupon code swaps the input for the applied-voucher panel; otherwise
        // the input is shown and the panel hidden.
        if (order != null && !StringUtils.isEmpty(order.getCouponCode())) {
            voucherValueLayout.setVisibility(View.VISIBLE);
            voucherInputLayout.setVisibility(View.GONE);

            // Percentage types format the value as a percent and money types as an amount in the
            // order's currency; the delivery variants use the delivery wording.
            switch (order.getCouponDiscountType()) {
                case Percentage:
                    voucherTitle.setText(getString(R.string.voucher_discount, Utils.formatPercent(order.getCouponDiscountValue())));
                    break;
                case MoneyValue:
                    voucherTitle.setText(getString(R.string.voucher_discount, Utils.formatAmount(order.getCouponDiscountValue(), order.getCurrency())));
                    break;
                case DeliveryPercentage:
                    voucherTitle.setText(getString(R.string.voucher_discount_delivery, Utils.formatPercent(order.getCouponDiscountValue())));
                    break;
                case DeliveryMoneyValue:
                    voucherTitle.setText(getString(R.string.voucher_discount_delivery, Utils.formatAmount(order.getCouponDiscountValue(), order.getCurrency())));
                    break;
            }

            // The final discount shows negated, so a couponFinal of 5 becomes "-" followed by 5
            // formatted in the order's currency; with no final value the previous text stays.
            if (order.getCouponFinal() != null)
                voucherDiscount.setText("-" + Utils.formatAmount(order.getCouponFinal(), order.getCurrency()));

            // Shown each time this runs with a coupon on the order.
            CustomSnackbar.longMessage(mTotal, R.string.voucher_applied);
        } else {
            voucherValueLayout.setVisibility(View.GONE);
            voucherInputLayout.setVisibility(View.VISIBLE);
        }
    }

    @TaskStartMethod
    private void loadPaymentCategories() {
        // An existing adapter means the categories were already loaded, so they are fetched only
        // once per view.
        if (paymentCategories.getAdapter() != null) {
            return;
        }

        showProgress();

        final Callback<List<PaymentCategory>> callback = new Callback<List<PaymentCategory>>() {
            @Override
            public void onResponseReceived(List<PaymentCategory> result, Exception exception) {
                hideProgress();

                // A null or empty result shows a connection error and sets no adapter, so a later
                // call tries again.
                if (result == null || result.isEmpty()) {
                    CustomDialog.connectionErrorDialog().show(getActivity());
                    return;
                }

                // Bonus categories are not offered as a payment choice
                Iterator<PaymentCategory> iterator = result.iterator();
                while (iterator.hasNext()) {
                    PaymentCategory category = iterator.next();
                    PaymentType type = PaymentType.forValue(category.getPaymentTypeId());
                    if (type.equals(PaymentType.Bonus)) {
                        iterator.remove();
                    }
                }

                PaymentCategoriesAdapter adapter = new PaymentCategoriesAdapter(getContext(), PaymentFragment.this, result);
                paymentCategories.setAdapter(adapter);
            }
        };

        TaskManager.startTask(this, new Task<List<PaymentCategory>>(callback) {
            @Override
            protected List<PaymentCategory> doInBackground() throws Exception {
                // The second argument is true for every takeout type except DELIVERY.
                return RestClient.getPaymentCategories(mBasket.getRestaurant().getId(), getOrderRequest().getDeliveryType() != TakeoutType.DELIVERY);
            }
        });
    }

}
