package com.dorrivik.lekste.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.fragment.BasketFragment;
import com.dorrivik.lekste.fragment.DeliveryFragment;
import com.dorrivik.lekste.fragment.PaymentFragment;
import com.dorrivik.lekste.util.Analytics;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.widget.CustomDialog;

import dk.danskebank.mobilepay.sdk.MobilePay;

import org.joda.time.DateTime;

/**
 * The checkout: the basket, then the delivery details, then the payment. The steps share this
 * activity's order request; a paid order opens its confirmation.
 */
public class OrderActivity extends AbstractActivity {

    private Toolbar mToolbar;
    private CreateOrderRequest mCreateOrderRequest;
    private Order mOrder;
    /**
     * When the user last chose a delivery time.
     */
    private DateTime mTimeSelectionTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCreateOrderRequest = new CreateOrderRequest();
        mCreateOrderRequest.setRestaurantId(Basket.getInstance().getRestaurant().getId());
        mCreateOrderRequest.setDeliveryType(Basket.getInstance().getPreferredDeliveryType());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new BasketFragment())
                    .commit();
        }
    }

    public CreateOrderRequest getCreateOrderRequest() {
        return mCreateOrderRequest;
    }

    public Order getOrder() {
        return mOrder;
    }

    public void setOrder(Order order) {
        mOrder = order;
    }

    public DateTime getOrderTimeSelectionTime() {
        return mTimeSelectionTime;
    }

    public void setUserTimeSelectionTime(DateTime time) {
        mTimeSelectionTime = time;
    }

    /**
     * Basket, then delivery, then payment; the previous step stays on the back stack.
     */
    public void showNextStep() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment next = current instanceof BasketFragment ? new DeliveryFragment() : new PaymentFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, next)
                .addToBackStack(next.getClass().getSimpleName())
                .commit();
    }

    /**
     * Back to the first step, the basket.
     */
    public void showBasket() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * One step back; leaves the checkout from the first step.
     */
    public void forceBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        forceBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            forceBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public: the payment steps report a card payment through it. A paid order (the payment page,
     * a card payment, or MobilePay) opens the confirmation, empties the basket and ends the
     * checkout.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PaymentFragment.PAYMENT_REQUEST && resultCode == RESULT_OK) {
            showConfirmation();
        } else if (requestCode == PaymentFragment.MOBILEPAY_PAYMENT_REQUEST_CODE) {
            MobilePay.getInstance().handleResult(resultCode, data, mMobilePayCallback);
        }
    }

    private void showConfirmation() {
        Analytics.logPurchase(this, mOrder);
        startActivity(ProgressActivity.newInstance(this, mOrder, Basket.getInstance().getRestaurant()));
        Basket.getInstance().clear();
        finish();
    }

    /**
     * A payment that MobilePay reports counts once the backend has the order as paid; a cancel
     * stays on the payment step.
     */
    private final MobilePay.ResultCallback mMobilePayCallback = new MobilePay.ResultCallback() {
        @Override
        public void onSuccess() {
            checkPaymentStatus();
        }

        @Override
        public void onFailure() {
            CustomDialog.errorDialog(R.string.payment_transaction_failed).show(OrderActivity.this);
        }

        @Override
        public void onCancel() {
        }
    };

    @TaskStartMethod
    private void checkPaymentStatus() {
        TaskManager.startTask(this, new Task<OrderStatusCode>((status, e) -> {
            if (status == OrderStatusCode.Paid) {
                showConfirmation();
            } else {
                mMobilePayCallback.onFailure();
            }
        }) {
            @Override
            protected OrderStatusCode doInBackground() {
                return RestClient.checkPaymentStatus(mOrder.getId());
            }
        });
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setupToggle(boolean enable) {
    }
}
