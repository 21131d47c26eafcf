/*
 * Robolectric tests of card payment through Stripe. Stripe's servers are never contacted: after
 * StripeActivity is launched, StripeTokens replaces the token creator of the activity's Stripe
 * client with one that succeeds or fails at once. The tests save a card, show a Stripe error, pay
 * an order with a card saved through RestClient, and send the user to the store when MobilePay is
 * missing. Basket is a shared singleton, so the checkout tests clear it first.
 */
package com.dorrivik.lekste;

import android.content.Intent;
import android.widget.EditText;

import com.dorrivik.lekste.activity.CreditCardActivity;
import com.dorrivik.lekste.activity.StripeActivity;
import com.stripe.android.Stripe;
import com.stripe.android.StripeTokens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class StripeTest extends AppTestBase {

    /**
     * Once the backend's default payment type is set to 108, CreditCardActivity.getIntent resolves
     * to StripeActivity. The assert checks that routing before the activity is launched.
     */
    private StripeActivity cards() throws Exception {
        backend.setDefaultPaymentType(108);
        signIn();
        Intent intent = CreditCardActivity.getIntent(RuntimeEnvironment.getApplication());
        assertEquals(StripeActivity.class.getName(), intent.getComponent().getClassName());
        return launch(StripeActivity.class, intent);
    }

    /**
     * Reads the private mStripe field by reflection, so it must run after launch, when the field
     * holds the client that the card form uses.
     */
    private static Stripe stripe(StripeActivity activity) throws Exception {
        java.lang.reflect.Field field = StripeActivity.class.getDeclaredField("mStripe");
        field.setAccessible(true);
        return (Stripe) field.get(activity);
    }

    /**
     * The card form appears only after add_card is clicked, hence the wait. The last four digits,
     * 4242, are what the saved-card assertion looks for.
     */
    private static void enterCard(StripeActivity activity) {
        click(activity.findViewById(R.id.add_card));
        waitFor("the card form", () -> activity.findViewById(R.id.card_number) != null && activity.findViewById(R.id.card_number).isShown());
        ((EditText) activity.findViewById(R.id.card_number)).setText("4242424242424242");
        ((EditText) activity.findViewById(R.id.card_date)).setText("12/35");
        ((EditText) activity.findViewById(R.id.cvv)).setText("123");
        click(activity.findViewById(R.id.save_card));
    }

    @Test
    public void aStripeTokenBecomesASavedCard() throws Exception {
        StripeActivity activity = cards();
        // The answer is installed before the card is entered, so the tokenizing started by
        // save_card gets tok_visa.
        StripeTokens.answer(stripe(activity), "tok_visa");
        enterCard(activity);
        // Closing the info dialog lets the list show the new card, masked to its last four digits.
        click(dialog(activity, "info_dialog").getDialog().findViewById(R.id.ok));
        shown(activity, activity.getString(R.string.label_card_number_hidden, "4242"));
    }

    @Test
    public void aStripeErrorIsShown() throws Exception {
        StripeActivity activity = cards();
        // The exception's message must come through unchanged as the latest toast.
        StripeTokens.fail(stripe(activity), new Exception("Stripe cannot be reached"));
        enterCard(activity);
        waitFor("the message", () -> "Stripe cannot be reached".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSavedStripeCardPaysTheOrder() throws Exception {
        backend.setDefaultPaymentType(108);
        signIn();
        com.dorrivik.lekste.domain.request.StripeCreatePaymentMethodRequest saved = new com.dorrivik.lekste.domain.request.StripeCreatePaymentMethodRequest();
        saved.setSourceToken("tok_mastercard");
        // Saving tok_mastercard through RestClient puts a card ending in 4444 on the account
        // before checkout, which the list is expected to show.
        com.dorrivik.lekste.util.RestClient.createStripePaymentMethod(saved);

        // Basket is a process-wide singleton, so items left over from another test would change
        // the order.
        com.dorrivik.lekste.util.Basket.getInstance().clear();
        CheckoutTest.addToBasket(restaurant(1), "Pepperoni", 2);
        com.dorrivik.lekste.util.Basket.getInstance().setUserAddress(CheckoutTest.istedgade());
        com.dorrivik.lekste.activity.OrderActivity order = CheckoutTest.checkout(com.dorrivik.lekste.domain.TakeoutType.DELIVERY);
        com.dorrivik.lekste.fragment.PaymentFragment payment = CheckoutTest.toPayment(order);
        CheckoutTest.choose(payment, "Credit card");
        ((android.widget.CheckBox) payment.getView().findViewById(R.id.terms)).setChecked(true);
        // With "Credit card" chosen and the terms accepted, saving starts StripeActivity, which is
        // launched from the recorded intent below.
        click(payment.getView().findViewById(R.id.buttonSave));

        StripeActivity cards = launch(StripeActivity.class, nextStartedActivity());
        // The masked label sits two levels below the clickable row, so the click goes to its
        // grandparent.
        click((android.view.View) shown(cards, cards.getString(R.string.label_card_number_hidden, "4444")).getParent().getParent());
        android.support.v4.app.Fragment list = cards.getSupportFragmentManager().findFragmentById(R.id.credit_cards_fragment);
        // A one-element array lets the lambda hand the dialog it finds back out.
        android.support.v4.app.DialogFragment[] confirm = new android.support.v4.app.DialogFragment[1];
        waitFor("the confirmation", () -> (confirm[0] = (android.support.v4.app.DialogFragment) list.getChildFragmentManager()
                .findFragmentByTag("yes_no_dialog")) != null && confirm[0].getDialog() != null);
        click(confirm[0].getDialog().findViewById(R.id.yes));
        waitFor("the card screen to return", cards::isFinishing);
        // Robolectric does not pass results back between activities, so StripeActivity's result is
        // handed to OrderActivity by hand.
        org.robolectric.Shadows.shadowOf(order).receiveResult(cards.getIntent(), android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(cards).getResultIntent());
        assertEquals(com.dorrivik.lekste.activity.ProgressActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Order 1 is the order placed above; the backend must report it as paid.
        assertEquals(com.dorrivik.lekste.domain.OrderStatusCode.Paid, com.dorrivik.lekste.util.RestClient.checkPaymentStatus(1));
    }

    @Test
    public void mobilePayNotInstalledSendsTheUserToInstallIt() {
        signIn();
        com.dorrivik.lekste.util.Basket.getInstance().clear();
        CheckoutTest.addToBasket(restaurant(2), "Maki mix", 2);
        com.dorrivik.lekste.activity.OrderActivity order = CheckoutTest.checkout(com.dorrivik.lekste.domain.TakeoutType.PICKUP);
        com.dorrivik.lekste.fragment.PaymentFragment payment = CheckoutTest.toPayment(order);
        CheckoutTest.choose(payment, "MobilePay");
        ((android.widget.CheckBox) payment.getView().findViewById(R.id.terms)).setChecked(true);
        click(payment.getView().findViewById(R.id.buttonSave));
        // Choosing MobilePay when it is not installed opens its store page by package name.
        assertEquals("market://details?id=dk.danskebank.mobilepay", nextStartedActivity().getDataString());
    }
}
