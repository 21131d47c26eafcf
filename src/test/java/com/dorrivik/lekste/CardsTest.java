/*
 * Tests the saved-cards screen, reached through CreditCardActivity.getIntent, and paying a
 * checkout order by card. The tests sign in first, enter a number, expiry date and fixed CVV with
 * enterCard, and read the outcome from dialogs and from the label that shows a card's last four
 * digits. The checkout tests reuse CheckoutTest's helpers to reach the payment step. They take the
 * card screen's result intent by hand and hand it to the order screen with receiveResult, then ask
 * the backend for the payment status.
 */
package com.dorrivik.lekste;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorrivik.lekste.activity.BrainTreeActivity;
import com.dorrivik.lekste.activity.CreditCardActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardsTest extends AppTestBase {

    /**
     * The saved-cards screen, as the drawer's payment entry opens it.
     */
    private static BrainTreeActivity cards() {
        // getIntent decides which activity handles cards; the assert pins it to BrainTreeActivity
        // so that the launch below matches.
        Intent intent = CreditCardActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(BrainTreeActivity.class.getName(), intent.getComponent().getClassName());
        return launch(BrainTreeActivity.class, intent);
    }

    private static void enterCard(Activity activity, String number, String date) {
        click(activity.findViewById(R.id.add_card));
        // The field is looked up again on each poll because it may not exist until the add tap
        // shows the form.
        waitFor("the card form", () -> activity.findViewById(R.id.card_number) != null && activity.findViewById(R.id.card_number).isShown());
        ((EditText) activity.findViewById(R.id.card_number)).setText(number);
        ((EditText) activity.findViewById(R.id.card_date)).setText(date);
        ((EditText) activity.findViewById(R.id.cvv)).setText("123");
        click(activity.findViewById(R.id.save_card));
    }

    /**
     * Counts adapter items rather than laid-out rows.
     */
    private static int savedCards(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aNewCardIsSavedAndListed() {
        signIn();
        BrainTreeActivity activity = cards();
        // The add prompt is what the screen shows with no saved card, as the delete test also
        // expects after deleting.
        shown(activity, activity.getString(R.string.add_credit_card_message));
        enterCard(activity, "4111111111111111", "12/35");

        Dialog created = dialog(activity, "info_dialog").getDialog();
        click(created.findViewById(R.id.ok));
        // The card is listed masked with the last four digits of the number entered, here 1111.
        shown(activity, activity.getString(R.string.label_card_number_hidden, "1111"));
    }

    @Test
    public void aSavedCardIsDeletedAfterConfirmation() {
        signIn();
        BrainTreeActivity activity = cards();
        enterCard(activity, "5555555555554444", "12/35");
        click(dialog(activity, "info_dialog").getDialog().findViewById(R.id.ok));
        shown(activity, activity.getString(R.string.label_card_number_hidden, "4444"));

        click(activity.findViewById(R.id.delete_card));
        // Deleting asks first; only the yes button removes the card and brings the prompt back.
        click(dialog(activity, "yes_no_dialog").getDialog().findViewById(R.id.yes));
        shown(activity, activity.getString(R.string.add_credit_card_message));
    }

    @Test
    public void aNewBraintreeFragmentIsAttachedWhenHandedBack() throws Exception {
        signIn();
        BrainTreeActivity activity = cards();
        shown(activity, activity.getString(R.string.add_credit_card_message));
        // Fetches a client token from the backend directly so the fragment can be built outside
        // the screen's own flow.
        String token = com.dorrivik.lekste.util.RestClient.getBtClientToken(true).getData().getClientToken();
        com.dorrivik.lekste.util.CustomBrainTreeFragment fragment = com.dorrivik.lekste.util.CustomBrainTreeFragment.newInstance(activity, token);
        // newInstance must add the fragment to the activity it is given.
        assertTrue(fragment.isAdded());
        // it goes on to fetch its configuration, which the card calls wait for
        Object[] configuration = new Object[1];
        // The listener fires once the configuration arrives, so the wait shows that the fragment
        // reached the backend.
        fragment.addListener((com.braintreepayments.api.interfaces.ConfigurationListener) fetched -> configuration[0] = fetched);
        waitFor("the configuration", () -> configuration[0] != null);
    }

    @Test
    public void anExpiredCardIsRefused() {
        signIn();
        BrainTreeActivity activity = cards();
        // An expiry in the past; either field may carry the error, so the wait accepts both.
        enterCard(activity, "4111111111111111", "01/20");
        waitFor("the refusal", () -> ((EditText) activity.findViewById(R.id.card_date)).getError() != null
                || ((EditText) activity.findViewById(R.id.card_number)).getError() != null);
        assertEquals(0, savedCards(activity));
    }

    /**
     * Places a Pepperoni order at the payment step and starts the card payment; returns the
     * card screen that the checkout opens.
     */
    private static BrainTreeActivity payByCard(com.dorrivik.lekste.activity.OrderActivity[] order) {
        // Starts from an empty basket so the order holds only the two Pepperonis.
        com.dorrivik.lekste.util.Basket.getInstance().clear();
        CheckoutTest.addToBasket(restaurant(1), "Pepperoni", 2);
        com.dorrivik.lekste.util.Basket.getInstance().setUserAddress(CheckoutTest.istedgade());
        order[0] = CheckoutTest.checkout(com.dorrivik.lekste.domain.TakeoutType.DELIVERY);
        com.dorrivik.lekste.fragment.PaymentFragment payment = CheckoutTest.toPayment(order[0]);
        CheckoutTest.choose(payment, "Credit card");
        ((android.widget.CheckBox) payment.getView().findViewById(R.id.terms)).setChecked(true);
        // With the card category chosen and the terms ticked, saving must start the card screen.
        click(payment.getView().findViewById(R.id.buttonSave));
        Intent card = nextStartedActivity();
        // The later assertions expect a result intent with a nonce from a card screen started with
        // this extra.
        assertTrue(card.getBooleanExtra("came_from_checkout_extra", false));
        return launch(BrainTreeActivity.class, card);
    }

    @Test
    public void aNewCardPaysTheOrder() {
        signIn();
        com.dorrivik.lekste.activity.OrderActivity[] order = new com.dorrivik.lekste.activity.OrderActivity[1];
        BrainTreeActivity activity = payByCard(order);
        // no saved card yet: the form opens at once
        waitFor("the card form", () -> activity.findViewById(R.id.card_number) != null && activity.findViewById(R.id.card_number).isShown());
        ((EditText) activity.findViewById(R.id.card_number)).setText("4111111111111111");
        ((EditText) activity.findViewById(R.id.card_date)).setText("12/35");
        ((EditText) activity.findViewById(R.id.cvv)).setText("123");
        click(activity.findViewById(R.id.save_card));
        // In this mode, saving must finish the screen with a result that holds the nonce.
        waitFor("the card screen to return", activity::isFinishing);
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("nonce_extra"));

        // Hands the card screen's result to the order screen as the system would; the order must
        // then pay and open ProgressActivity.
        shadowOf(order[0]).receiveResult(activity.getIntent(), Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Intent confirmation = nextStartedActivity();
        assertEquals(com.dorrivik.lekste.activity.ProgressActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(com.dorrivik.lekste.domain.OrderStatusCode.Paid, com.dorrivik.lekste.util.RestClient.checkPaymentStatus(1));
    }

    @Test
    public void aDeclinedCardLeavesTheOrderUnpaid() {
        signIn();
        com.dorrivik.lekste.activity.OrderActivity[] order = new com.dorrivik.lekste.activity.OrderActivity[1];
        BrainTreeActivity activity = payByCard(order);
        waitFor("the card form", () -> activity.findViewById(R.id.card_number) != null && activity.findViewById(R.id.card_number).isShown());
        ((EditText) activity.findViewById(R.id.card_number)).setText("4000111111111115");
        ((EditText) activity.findViewById(R.id.card_date)).setText("12/35");
        ((EditText) activity.findViewById(R.id.cvv)).setText("123");
        click(activity.findViewById(R.id.save_card));
        waitFor("the card screen to return", activity::isFinishing);

        // The backend is expected to decline this card number, so the order screen shows
        // payment_transaction_failed and the order stays Pending.
        shadowOf(order[0]).receiveResult(activity.getIntent(), Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Dialog error = dialog(order[0], "error_dialog").getDialog();
        assertEquals(order[0].getString(R.string.payment_transaction_failed), text(error, R.id.message));
        assertEquals(com.dorrivik.lekste.domain.OrderStatusCode.Pending, com.dorrivik.lekste.util.RestClient.checkPaymentStatus(1));
    }
}
