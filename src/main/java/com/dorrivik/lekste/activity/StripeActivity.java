/*
 * Implements the card screens' payment calls against Stripe: listing, removing and adding cards.
 * Card details are turned into a Stripe token on the device, using the publishable key from the
 * settings. The token is then either sent to the server to save the card or passed straight to
 * doPayment for a one-off payment. Each server call shows progress and runs its request on a
 * background Task through TaskManager. Its callback hides progress and checks the response with
 * Utils.isResponseError, returning early on error. Stripe card errors are mapped to the form field
 * that failed, so the card fragment can mark that field.
 */
package com.dorrivik.lekste.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import apputils.library.taskmanager.Callback;
import apputils.library.taskmanager.Task;
import apputils.library.taskmanager.TaskManager;
import apputils.library.taskmanager.TaskStartMethod;

import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.CreditCard;
import com.dorrivik.lekste.domain.request.StripeCreatePaymentMethodRequest;
import com.dorrivik.lekste.domain.request.StripeRemoveRequest;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.StripeCreatePaymentMethodResponse;
import com.dorrivik.lekste.domain.response.StripePaymentMethodsResponse;
import com.dorrivik.lekste.fragment.CreditCardFragment;
import com.dorrivik.lekste.util.PrefManager;
import com.dorrivik.lekste.util.RestClient;
import com.dorrivik.lekste.util.Utils;
import com.dorrivik.lekste.widget.CustomDialog;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class StripeActivity extends CreditCardActivity {

    /**
     * Built in onCreate, so createCreditCard must not run before onCreate has finished.
     */
    private Stripe mStripe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStripe = new Stripe(this, PrefManager.getInstance().getSettings().getStripePublishableKey());
    }

    @TaskStartMethod
    @Override
    public void getPaymentMethods() {

        showProgress();

        Callback callback = new Callback<Response<StripePaymentMethodsResponse>>(){

            @Override
            public void onResponseReceived(Response<StripePaymentMethodsResponse> result, Exception err) {

                hideProgress();

                // On an error response, handling stops here and the list is left as it was.
                if (Utils.isResponseError(result, StripeActivity.this)){
                    return;
                }

                StripePaymentMethodsResponse response = result.getData();

                onCreditCardsReceived(response.getCreditCardsForList());

                // With no saved cards and an arrival from checkout, the add-card form opens at
                // once and the empty list is hidden.
                if(response.getCreditCardList().size() == 0 && cameFromCheckout()){
                    addCard();
                    listHolder.setVisibility(View.GONE);
                }
            }
        };
        TaskManager.startTask(this, new Task<Response<StripePaymentMethodsResponse>>(callback){

            @Override
            protected Response<StripePaymentMethodsResponse> doInBackground() throws Exception {
                return RestClient.getStripePaymentMethods();
            }
        });

    }

    @TaskStartMethod
    @Override
    public void removePaymentMethod(final CreditCard card) {

        showProgress();

        Callback callback = new Callback<Response>(){

            @Override
            public void onResponseReceived(Response result, Exception err) {

                hideProgress();

                if (Utils.isResponseError(result, StripeActivity.this)){
                    return;
                }

                // After a successful removal, the list is fetched again from the server rather
                // than edited locally.
                getPaymentMethods();
            }
        };

        TaskManager.startTask(this, new Task<Response>(callback){

            @Override
            protected Response doInBackground() throws Exception {

                StripeRemoveRequest request = new StripeRemoveRequest();
                // Only the card's ID goes to the server, which does the removal.
                request.setCardID(card.getID());

                return RestClient.removeStripePaymentMethod(request);
            }
        });
    }

    /**
     * Saves a card on the server from a Stripe token. On success, the new card ID goes to the
     * parent's onCreditCardCreated with true.
     */
    @TaskStartMethod
    private void createStripePaymentMethod(final String cardToken) {

        showProgress();

        Callback callback = new Callback<Response<StripeCreatePaymentMethodResponse>>(){

            @Override
            public void onResponseReceived(Response<StripeCreatePaymentMethodResponse> result, Exception err) {

                hideProgress();

                if (Utils.isResponseError(result, StripeActivity.this)){
                    return;
                }

                StripeActivity.super.onCreditCardCreated(result.getData().getCardID(), true);
            }
        };

        TaskManager.startTask(this, new Task<Response>(callback){

            @Override
            protected Response doInBackground() throws Exception {
                StripeCreatePaymentMethodRequest request = new StripeCreatePaymentMethodRequest();
                request.setSourceToken(cardToken);
                return RestClient.createStripePaymentMethod(request);
            }
        });
    }

    @Override
    public void createCreditCard(String number, String expMonth, String expYear, String cvv, final boolean saveCard) {

        // Month and year are parsed with Integer.parseInt, so non-numeric text throws
        // NumberFormatException here, before progress is shown or Stripe is called.
        Card card = new Card(number, Integer.parseInt(expMonth), Integer.parseInt(expYear), cvv);

        showProgress();

        // Tokenization is asynchronous. Progress is hidden here only on error; on success it is
        // left visible for the next step.
        mStripe.createToken(card, new TokenCallback() {
            @Override
            public void onSuccess(Token token) {

                // With saveCard the token becomes a stored card; otherwise it is spent on a
                // one-off payment.
                if (saveCard){
                    createStripePaymentMethod(token.getId());
                } else {
                    doPayment(token.getId(), true);
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgress();
                StripeActivity.this.onError(e);
            }
        });
    }

    /**
     * When the card form fragment is in the container, the error is shown inline so the failing
     * field can be marked. On any other screen, a dialog shows the exception's message.
     */
    public void onError(Exception e) {

        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);

        if (fragment instanceof CreditCardFragment) {
            ((CreditCardFragment)fragment).displayError(getErrorType(e));
        } else {
            CustomDialog
                    .errorDialog(e.getLocalizedMessage())
                    .show(this);
        }
    }

    /**
     * Maps a Stripe card error to a form field by its param: "number" gives NUMBER, "cvc" gives
     * CVV, and either expiry field gives EXP_DATE. For example, a CardException with param
     * "exp_year" returns EXP_DATE. Any other param, and any exception that is not a CardException,
     * falls through to DEFAULT.
     */
    public CreditCardFragment.CardError getErrorType(Exception e){

        if (e instanceof CardException){

            String param = ((CardException) e).getParam();

            // Card errors without a field fall through to the default error
            if (param != null) {
                switch (param){

                    case "number":
                        return CreditCardFragment.CardError.NUMBER;

                    case "cvc":
                        return CreditCardFragment.CardError.CVV;

                    case "exp_month":
                    case "exp_year":
                        return CreditCardFragment.CardError.EXP_DATE;
                }
            }
        }

        // DEFAULT is a single enum constant, so the text set below lives on that shared instance
        // until the next call sets it again.
        CreditCardFragment.CardError error = CreditCardFragment.CardError.DEFAULT;

        error.setErrorText(e.getLocalizedMessage());

        return error;
    }
}
