/*
 * Runs the Braintree card flow behind the shared credit card screen. It fetches a client token
 * from the backend, builds a Braintree fragment from it, and then loads, removes or tokenizes
 * cards. Each network call runs as a background task: progress is shown first, then hidden in the
 * callback before the response is checked for errors. Listing cards needs a token first, so
 * getPaymentMethods chains the token request into the payment-methods request, and creating a card
 * may fetch a token before tokenizing. Nonces from Braintree go back to the base class, and
 * validation errors are shown field by field on the card entry fragment.
 */
package com.dorrivik.lekste.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;
import apputils.library.utility.Logger;

import com.braintreepayments.api.Card;
import com.braintreepayments.api.PaymentMethod;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.domain.request.BtRemoveRequest;
import com.dorrivik.lekste.domain.response.BtPaymentMethodsResponse;
import com.dorrivik.lekste.domain.response.BtTokenResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.fragment.CreditCardFragment;
import com.dorrivik.lekste.util.CustomBrainTreeFragment;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;

import org.apache.commons.collections4.CollectionUtils;

import java.util.List;

public class BrainTreeActivity extends CreditCardActivity implements
        PaymentMethodNonceCreatedListener,
        BraintreeErrorListener {

    private static final String TAG = BrainTreeActivity.class.getSimpleName();

    /**
     * Braintree fragment built from the latest client token. tokenize passes it to Card.tokenize,
     * so setUp must have set it before any card is tokenized.
     */
    private CustomBrainTreeFragment mBrainTreeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void getPaymentMethods() {
        // Passes true so the token is requested with the user token. The card list is requested
        // only after the token arrives and setUp has run.
        getBtClientToken(true, new BtTokenListener() {
            @Override
            public void tokenAcquired() {
                getBtPaymentMethods();
            }
        });
    }

    /**
     * Creates the Braintree fragment with this activity as host and asks it for existing payment
     * method nonces. If the token is invalid, the error is only logged and mBrainTreeFragment
     * keeps its previous value, which may be null.
     */
    private void setUp(String token) {
        try {
            mBrainTreeFragment = CustomBrainTreeFragment.newInstance(this, token);
            PaymentMethod.getPaymentMethodNonces(mBrainTreeFragment, true);
        } catch (InvalidArgumentException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Requests a client token off the main thread, passing hasUserToken straight to RestClient. On
     * success the token goes to setUp and then the listener, if one was given, is called. On an
     * error response Utils.isResponseError handles it and neither of them runs.
     */
    @TaskStartMethod
    public void getBtClientToken(final boolean hasUserToken, final BtTokenListener tokenListener) {
        showProgress();

        Callback<Response<BtTokenResponse>> callback = new Callback<Response<BtTokenResponse>>() {

            @Override
            public void onResponseReceived(Response<BtTokenResponse> result, Exception exception) {
                hideProgress();

                if (Utils.isResponseError(result, BrainTreeActivity.this)) {
                    return;
                }

                setUp(result.getData().getClientToken());

                if (tokenListener != null) {
                    tokenListener.tokenAcquired();
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<BtTokenResponse>>(callback) {

            @Override
            protected Response<BtTokenResponse> doInBackground() throws Exception {
                return RestClient.getBtClientToken(hasUserToken);
            }
        });
    }

    /**
     * Loads the saved cards from the backend and hands their list form to the base class, which
     * passes it to the list fragment.
     */
    @TaskStartMethod
    private void getBtPaymentMethods() {
        showProgress();

        Callback<Response<BtPaymentMethodsResponse>> callback = new Callback<Response<BtPaymentMethodsResponse>>() {

            @Override
            public void onResponseReceived(Response<BtPaymentMethodsResponse> result, Exception exception) {
                hideProgress();

                if (Utils.isResponseError(result, BrainTreeActivity.this)) {
                    return;
                }

                BtPaymentMethodsResponse response = result.getData();

                onCreditCardsReceived(response.getCreditCardsForList());

                // When the screen was opened from checkout and there is no saved card, the
                // add-card form opens at once and the list is hidden. For example, an empty card
                // list with the checkout extra set opens the form, while the same empty list
                // without the extra just shows the empty list.
                if (response.getCreditCardList().size() == 0 && cameFromCheckout()) {
                    addCard();

                    listHolder.setVisibility(View.GONE);
                }
            }
        };

        TaskManager.startTask(this, new Task<Response<BtPaymentMethodsResponse>>(callback) {

            @Override
            protected Response<BtPaymentMethodsResponse> doInBackground() throws Exception {
                return RestClient.getBtPaymentMethods();
            }
        });
    }

    /**
     * Asks the backend to remove the card, sending the card's ID as the payment method token. On
     * success it reloads the list so the screen matches the server.
     */
    @Override
    @TaskStartMethod
    public void removePaymentMethod(final CreditCard card) {
        showProgress();

        Callback<Response> callback = new Callback<Response>() {

            @Override
            public void onResponseReceived(Response result, Exception exception) {
                hideProgress();

                if (Utils.isResponseError(result, BrainTreeActivity.this)) {
                    return;
                }

                getBtPaymentMethods();
            }
        };

        TaskManager.startTask(this, new Task<Response>(callback) {

            @Override
            protected Response doInBackground() throws Exception {
                BtRemoveRequest request = new BtRemoveRequest();
                request.setPaymentMethodToken(card.getID());
                return RestClient.removeBtPaymentMethod(request);
            }
        });
    }

    /**
     * Braintree delivers the nonce for a tokenized card here. It is passed with false so the base
     * class returns it under the nonce extra rather than the token extra.
     */
    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        super.onCreditCardCreated(paymentMethodNonce.getNonce(), false);
    }

    /**
     * Builds a card from the entered fields with validation turned on. If hasClientToken is false,
     * a fresh token is first fetched without the user token and tokenizing waits for it. Otherwise
     * the existing fragment is used directly.
     */
    @Override
    public void createCreditCard(String cardNumber, String expirationMonth, String expirationYear, String cvv,
                                 final boolean hasClientToken) {
        final CardBuilder cardBuilder = new CardBuilder()
                .cardNumber(cardNumber)
                .expirationMonth(expirationMonth)
                .expirationYear(expirationYear)
                .cvv(cvv)
                .validate(true);
        if (hasClientToken) {
            tokenize(cardBuilder);
        } else {
            getBtClientToken(false, new BtTokenListener() {
                @Override
                public void tokenAcquired() {
                    tokenize(cardBuilder);
                }
            });
        }
    }

    /**
     * Braintree errors arrive here, and only ErrorWithResponse is handled. If the card form is not
     * on screen, the message is shown in a dialog; if it is, each field error is shown on the
     * form. Any other exception only hides the progress.
     */
    @Override
    public void onError(final Exception error) {
        super.hideProgress();

        if (error instanceof ErrorWithResponse) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container);

            if (!(fragment instanceof CreditCardFragment)) {
                CustomDialog.errorDialog(error.getMessage()).show(this);
                return;
            }

            if (error != null) {
                ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
                List<BraintreeError> cardErrors = errorWithResponse
                        .getFieldErrors();

                for (BraintreeError fieldError : cardErrors) {
                    displayError(fieldError, (CreditCardFragment) fragment);
                }
            }
        }
    }

    /**
     * Walks nested field errors depth first and shows only the leaves, since an error that holds
     * sub-errors does not itself name a single form field.
     */
    private void displayError(BraintreeError error, CreditCardFragment creditCardFragment) {
        if (!CollectionUtils.isEmpty(error.getFieldErrors())) {
            for (BraintreeError subError : error.getFieldErrors()) {
                displayError(subError, creditCardFragment);
            }
        } else {
            CreditCardFragment.CardError cardError = getErrorType(error);
            creditCardFragment.displayError(cardError);
        }
    }

    /**
     * Maps a Braintree field name to the form field to mark. For example, the field "cvv" gives
     * CVV, while a field not listed here gives DEFAULT, which carries the error's own message as
     * its text.
     */
    public CreditCardFragment.CardError getErrorType(BraintreeError error) {
        switch (error.getField()) {
            case "number":
                return CreditCardFragment.CardError.NUMBER;
            case "cvv":
                return CreditCardFragment.CardError.CVV;
            case "expirationMonth":
                return CreditCardFragment.CardError.EXP_DATE;
            default:
                CreditCardFragment.CardError cardError = CreditCardFragment.CardError.DEFAULT;
                cardError.setErrorText(error.getMessage());
                return cardError;
        }
    }

    /**
     * Starts Braintree tokenization through the fragment. The result comes back through
     * onPaymentMethodNonceCreated or onError.
     */
    private void tokenize(CardBuilder cardBuilder) {
        showProgress();

        Card.tokenize(mBrainTreeFragment, cardBuilder);

        hideProgress();
    }

    /**
     * Callback that runs once a client token has been received and passed to setUp.
     */
    interface BtTokenListener {
        void tokenAcquired();
    }
}
