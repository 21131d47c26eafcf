/*
 * Walks an order through the checkout's steps of basket, delivery, payment and payment page, and
 * provides the helpers that CardsTest reuses. addToBasket fills the basket through the real
 * product screen, and checkout opens OrderActivity with a preferred delivery type. step waits
 * until the container holds a given fragment with its view, so each step is reached through the
 * previous step's save button. Amounts are read from the order screen as formatted text: two
 * Pepperonis give a 170.00 DKK subtotal and a 199.00 DKK total. Payment ends either through the
 * page's JavaScript bridge or through activity results passed in by hand.
 */
package com.dorrivik.lekste;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.activity.ProgressActivity;
import com.dorrivik.lekste.activity.WebViewActivity;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.fragment.BasketFragment;
import com.dorrivik.lekste.fragment.DeliveryFragment;
import com.dorrivik.lekste.fragment.PaymentFragment;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTestBase {

    /**
     * Adds a product of a single version, quantity times, as its product screen does.
     */
    protected static void addToBasket(Restaurant restaurant, String name, int quantity) {
        // Scans every category and keeps the last product with exactly that name; a name missing
        // from the menu leaves product null.
        Product product = null;
        for (ProductCategory category : RestClient.getMenucard(new RestaurantRequest(restaurant)).getData().getProductCategories()) {
            for (Product candidate : category.getProducts()) {
                if (candidate.getName().equals(name)) {
                    product = candidate;
                }
            }
        }
        // The product and restaurant reach the product screen only as these extras.
        ProductActivity activity = launch(ProductActivity.class, new Intent()
                .putExtra("product_extra", product).putExtra("restaurant_extra", restaurant));
        // The loop starts at 1, so quantity 2 taps more once, on the basis that the screen opens
        // with one unit.
        for (int i = 1; i < quantity; i++) {
            click(activity.findViewById(R.id.more));
        }
        click(activity.findViewById(R.id.confirm));
        // The product screen finishing marks the item as added.
        waitFor("the product in the basket", activity::isFinishing);
    }

    /**
     * Istedgade 20, as the address search picks it.
     */
    protected static UserAddress istedgade() {
        return new UserAddress("", "Istedgade 20", "", 55.6706, 12.5573, true, "1650", "København", "Vesterbro");
    }

    protected static OrderActivity checkout(TakeoutType type) {
        // Set before the launch, so the type is in place when OrderActivity is created.
        Basket.getInstance().setPreferredDeliveryType(type);
        return launch(OrderActivity.class, new Intent());
    }

    /**
     * Polls the container until it holds a fragment of the type with its view created, then
     * returns it cast; isInstance also rejects an empty container.
     */
    protected static <T> T step(OrderActivity order, Class<T> type) {
        Object[] current = new Object[1];
        waitFor(type.getSimpleName(), () -> type.isInstance(current[0] = order.getSupportFragmentManager()
                .findFragmentById(R.id.container)) && ((android.support.v4.app.Fragment) current[0]).getView() != null);
        return type.cast(current[0]);
    }

    private static String total(OrderActivity order) {
        return ((TextView) order.findViewById(R.id.total)).getText().toString();
    }

    @Test
    public void theBasketShowsTheVerifiedItemsAndFollowsAQuantityChange() {
        signIn();
        Restaurant napoli = restaurant(1);
        Basket.getInstance().clear();
        addToBasket(napoli, "Pepperoni", 2);
        Basket.getInstance().setUserAddress(istedgade());

        OrderActivity order = checkout(TakeoutType.DELIVERY);
        BasketFragment basket = step(order, BasketFragment.class);
        waitFor("the totals", () -> total(order).length() > 0);
        // Two Pepperonis at 85.00 each give 170.00 DKK.
        assertEquals("170.00 DKK", ((TextView) order.findViewById(R.id.subtotal)).getText().toString());

        click(order.findViewById(R.id.edit_order));
        // Takes the more button of the first quantity view, the basket's only line here.
        click(basket.getView().findViewById(R.id.quantity_view).findViewById(R.id.more));
        // One more Pepperoni gives 3 × 85.00 = 255.00 DKK, and the basket size counts units, so it
        // is 3.
        waitFor("the new subtotal", () -> "255.00 DKK".equals(((TextView) order.findViewById(R.id.subtotal)).getText().toString()));
        assertEquals(3, Basket.getInstance().getBasketSize());
    }

    /**
     * From the basket through the delivery step to the payment step, delivering to Istedgade 20.
     */
    protected static PaymentFragment toPayment(OrderActivity order) {
        step(order, BasketFragment.class);
        // Waits until the total text is non-empty before pressing save on the basket step.
        waitFor("the totals", () -> total(order).length() > 0);
        click(order.findViewById(R.id.buttonSave));
        // deliveryStep waits until the time spinner has its adapter, so the delivery step is saved
        // with times loaded.
        click(deliveryStep(order).getView().findViewById(R.id.buttonSave));
        return step(order, PaymentFragment.class);
    }

    /**
     * The delivery step, once it offers its times.
     */
    private static DeliveryFragment deliveryStep(OrderActivity order) {
        DeliveryFragment delivery = step(order, DeliveryFragment.class);
        waitFor("the times", () -> ((android.widget.Spinner) delivery.getView().findViewById(R.id.time)).getAdapter() != null);
        return delivery;
    }

    /**
     * Finds the row showing the category name and taps the radio button in its parent; if the
     * category is not among the laid-out rows, withText returns null.
     */
    protected static void choose(PaymentFragment payment, String category) {
        android.support.v7.widget.RecyclerView categories = payment.getView().findViewById(R.id.paymentCategories);
        waitFor("the payment categories", () -> categories.getChildCount() > 0);
        View row = withText(categories, category);
        ((android.view.View) row.getParent()).findViewById(R.id.radio).performClick();
    }

    /**
     * Pays in cash with the terms accepted: the order is created and its payment page opens.
     */
    private static void payInCash(PaymentFragment payment) {
        choose(payment, "Cash");
        ((android.widget.CheckBox) payment.getView().findViewById(R.id.terms)).setChecked(true);
        click(payment.getView().findViewById(R.id.buttonSave));
    }

    @Test
    public void paidOnThePaymentPageTheOrderIsConfirmed() throws Exception {
        signIn();
        Restaurant napoli = restaurant(1);
        Basket.getInstance().clear();
        addToBasket(napoli, "Pepperoni", 2);
        Basket.getInstance().setUserAddress(istedgade());
        OrderActivity order = checkout(TakeoutType.DELIVERY);

        PaymentFragment payment = toPayment(order);
        payInCash(payment);

        Intent page = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = launch(WebViewActivity.class, page);
        // The page settles the order, then tells the app through its bridge.
        String html = fetch(shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The page itself must call the bridge's onSuccess.
        assertTrue(html.contains("Android.onSuccess"));
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getJavascriptInterface("Android");
        // The shadow keeps the object registered as "Android", so its onSuccess is called by
        // reflection as the page's script would.
        bridge.getClass().getMethod("onSuccess", String.class).invoke(bridge, "paid");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        // Feeds the page's success to the order screen under its payment request code; the order
        // must then empty the basket and start ProgressActivity.
        order.onActivityResult(PaymentFragment.PAYMENT_REQUEST, Activity.RESULT_OK, null);
        Intent confirmation = nextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), confirmation.getComponent().getClassName());
        assertEquals(0, Basket.getInstance().getBasketSize());
        ProgressActivity progress = launch(ProgressActivity.class, confirmation);
        assertTrue(((TextView) progress.findViewById(R.id.deliveryTime)).getText().length() > 0);
        assertEquals(com.dorrivik.lekste.domain.OrderStatusCode.Paid, RestClient.checkPaymentStatus(1));

        // Back from the confirmation must lead to FirstActivity offering pickup, delivery and
        // eat-in again.
        progress.onBackPressed();
        com.dorrivik.lekste.activity.FirstActivity first = launch(com.dorrivik.lekste.activity.FirstActivity.class, nextStartedActivity());
        waitFor("the options after the order", () -> first.findViewById(R.id.pickup).isShown()
                && first.findViewById(R.id.deliver).isShown() && first.findViewById(R.id.eatin).isShown());
    }

    /**
     * Loads a page as the web view does, with the credentials that the URL carries.
     */
    private static String fetch(String url) throws Exception {
        // Rebuilds the URL from protocol, host, port and file only, so the user info is dropped
        // while path and query stay.
        java.net.URL parsed = new java.net.URL(url);
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(parsed.getProtocol(),
                parsed.getHost(), parsed.getPort(), parsed.getFile()).openConnection();
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Searches the delivery fragment's child fragment manager for the tag "dialog", which the
     * activity-level dialog helper would not search; it waits until the dialog exists but not
     * until it is showing.
     */
    private static android.app.Dialog deliveryDialog(OrderActivity order) {
        DeliveryFragment delivery = step(order, DeliveryFragment.class);
        android.support.v4.app.DialogFragment[] found = new android.support.v4.app.DialogFragment[1];
        waitFor("the delivery dialog", () -> (found[0] = (android.support.v4.app.DialogFragment)
                delivery.getChildFragmentManager().findFragmentByTag("dialog")) != null && found[0].getDialog() != null);
        return found[0].getDialog();
    }

    /**
     * Signs in, fills the basket and saves the basket step, so the order screen moves on to
     * delivery; callers choose the product and address that the delivery checks judge.
     */
    private OrderActivity toDelivery(String product, int quantity, UserAddress address) {
        signIn();
        Basket.getInstance().clear();
        addToBasket(restaurant(1), product, quantity);
        Basket.getInstance().setUserAddress(address);
        OrderActivity order = checkout(TakeoutType.DELIVERY);
        step(order, BasketFragment.class);
        waitFor("the totals", () -> total(order).length() > 0);
        click(order.findViewById(R.id.buttonSave));
        return order;
    }

    @Test
    public void belowTheMinimumForDeliveryTheStepSaysSo() {
        // One Cola is expected to stay below the delivery minimum, so the step shows
        // cant_deliver_basked_title.
        OrderActivity order = toDelivery("Cola", 1, istedgade());
        assertEquals(order.getString(R.string.cant_deliver_basked_title), text(deliveryDialog(order), R.id.title));
    }

    @Test
    public void anAddressOutsideTheDeliveryRangeIsRefused() {
        // The test expects this address to lie outside the restaurant's delivery range.
        OrderActivity order = toDelivery("Pepperoni", 2, new UserAddress("", "Roskildevej 300", "", 55.6780, 12.4380, true,
                "2610", "Rødovre", "Rødovre"));
        assertEquals(order.getString(R.string.cant_deliver_address_title), text(deliveryDialog(order), R.id.title));
    }

    private PaymentFragment paymentStep() {
        signIn();
        Basket.getInstance().clear();
        addToBasket(restaurant(1), "Pepperoni", 2);
        Basket.getInstance().setUserAddress(istedgade());
        return toPayment(checkout(TakeoutType.DELIVERY));
    }

    @Test
    public void aReusedPaymentRowShowsTheChoiceOfItsOwnCategory() {
        // The same signed-in, two-Pepperoni delivery order as the other payment tests, stopped at
        // the payment step.
        PaymentFragment payment = paymentStep();
        choose(payment, "Cash");
        android.support.v7.widget.RecyclerView categories = payment.getView().findViewById(R.id.paymentCategories);
        android.support.v7.widget.RecyclerView.ViewHolder cash = categories.findContainingViewHolder(withText(categories, "Cash"));
        android.support.v7.widget.RecyclerView.ViewHolder card = categories.findContainingViewHolder(withText(categories, "Credit card"));
        int cashPosition = cash.getAdapterPosition();
        int cardPosition = card.getAdapterPosition();

        // scrolled away and back, each row comes back showing the other category
        categories.getAdapter().bindViewHolder(cash, cardPosition);
        // Binds each row holder to the other's position, as recycling does; the checked radio must
        // follow the position's category, not the holder's earlier binding.
        categories.getAdapter().bindViewHolder(card, cashPosition);
        assertFalse(((android.widget.RadioButton) cash.itemView.findViewById(R.id.radio)).isChecked());
        assertTrue(((android.widget.RadioButton) card.itemView.findViewById(R.id.radio)).isChecked());
    }

    @Test
    public void aVoucherLowersTheTotalAndAnUnknownOneIsRefused() {
        PaymentFragment payment = paymentStep();
        OrderActivity order = (OrderActivity) payment.getActivity();
        // 199.00 is the 170.00 food subtotal plus the 29.00 delivery fee.
        waitFor("the totals", () -> "199.00 DKK".equals(total(order)));

        ((TextView) payment.getView().findViewById(R.id.voucher)).setText("NOPE");
        click(payment.getView().findViewById(R.id.buttonApply));
        // An unknown code is answered with order_coupon_invalid in an error dialog.
        assertEquals(order.getString(R.string.order_coupon_invalid), text(dialog(order, "error_dialog").getDialog(), R.id.message));

        ((TextView) payment.getView().findViewById(R.id.voucher)).setText("WELCOME10");
        // 10% of 170.00 is 17.00, so the total goes from 199.00 to 182.00.
        click(payment.getView().findViewById(R.id.buttonApply));
        // 10% off the 170.00 of food, the delivery fee of 29.00 stays
        waitFor("the voucher", () -> "182.00 DKK".equals(total(order)));
        // Once a voucher applies, its value row must be visible.
        assertTrue(payment.getView().findViewById(R.id.voucher_value_layout).isShown());
    }

    /**
     * Sends the delivery step with the address typed into its form.
     */
    private static TextView typeAddress(OrderActivity order, String street, String district) {
        // Waits for the delivery times, types the street and district into the form and saves;
        // returns the address field so that callers can read its error.
        DeliveryFragment delivery = deliveryStep(order);
        TextView field = delivery.getView().findViewById(R.id.address);
        field.setText(street);
        ((TextView) delivery.getView().findViewById(R.id.district)).setText(district);
        click(delivery.getView().findViewById(R.id.buttonSave));
        return field;
    }

    @Test
    public void aTypedAddressThatCannotBeLocatedShowsItsErrorAndOnceCorrectedIsPaid() {
        OrderActivity order = toDelivery("Pepperoni", 2, istedgade());
        TextView field = typeAddress(order, "Nowhere 1", "Vesterbro");
        // String.valueOf turns an unset error into "null", so the comparison holds only once the
        // error text is set.
        waitFor("the error on the field", () -> order.getString(R.string.could_not_locate_address).equals(String.valueOf(field.getError())));

        // Typed again with a street that can be located, the step must move on to payment.
        typeAddress(order, "Istedgade 20", "Vesterbro");
        PaymentFragment payment = step(order, PaymentFragment.class);
        payInCash(payment);
        assertEquals(WebViewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRemovedCommentAndContactNumberAreNeitherCheckedNorSent() {
        OrderActivity order = toDelivery("Pepperoni", 2, istedgade());
        View form = deliveryStep(order).getView();
        // Each optional field is opened, filled and closed again; the closed text must be neither
        // checked nor put into the create-order request.
        click(form.findViewById(R.id.add_comment));
        ((TextView) form.findViewById(R.id.comment)).setText("Ring twice");
        click(form.findViewById(R.id.add_comment));
        click(form.findViewById(R.id.add_contact_number));
        ((TextView) form.findViewById(R.id.contact_phone)).setText("12");
        click(form.findViewById(R.id.add_contact_number));
        click(form.findViewById(R.id.buttonSave));

        // Reaching payment shows that the two-digit phone in the closed field stopped nothing.
        step(order, PaymentFragment.class);
        assertTrue(org.apache.commons.lang3.StringUtils.isEmpty(order.getCreateOrderRequest().getComments()));
        assertTrue(org.apache.commons.lang3.StringUtils.isEmpty(order.getCreateOrderRequest().getContactPhone()));
    }

    @Test
    public void anAddressBookThatCannotBeFetchedClosesTheProgress() {
        OrderActivity order = toDelivery("Pepperoni", 2, istedgade());
        DeliveryFragment delivery = deliveryStep(order);
        // the session ends elsewhere, so the address book is refused
        RestClient.invalidateUser(new com.dorrivik.lekste.domain.request.InvalidateUserRequest("another-device"));
        // Saving now needs the address book, which the backend refuses for the ended session; an
        // error dialog must appear and the progress dialog must go away.
        click(delivery.getView().findViewById(R.id.buttonSave));
        dialog(order, "error_dialog");
        waitFor("the progress to close", () -> order.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null);
    }

    @Test
    public void aTypedAddressWithItsCityAndNoDistrictIsAccepted() {
        OrderActivity order = toDelivery("Pepperoni", 2, istedgade());
        // The district is left empty, and the step must still reach payment.
        typeAddress(order, "Istedgade 20", "");
        step(order, PaymentFragment.class);
    }

    @Test
    public void aMobilePayReturnWithoutPaymentLeavesTheOrderUnpaidOnThePaymentStep() {
        PaymentFragment payment = paymentStep();
        OrderActivity order = (OrderActivity) payment.getActivity();
        payInCash(payment);
        // Consumes the payment page's intent, so the next started activity is the one MobilePay
        // opens.
        nextStartedActivity();

        // the order is created; MobilePay is opened for it and comes back
        payment.payWithMobilePay(order.getOrder());
        // RESULT_OK with an empty intent carries no payment, so the order must stay Pending on the
        // payment step with the basket kept.
        shadowOf(order).receiveResult(nextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(order.getString(R.string.payment_transaction_failed), text(dialog(order, "error_dialog").getDialog(), R.id.message));
        assertEquals(com.dorrivik.lekste.domain.OrderStatusCode.Pending, RestClient.checkPaymentStatus(order.getOrder().getId()));
        assertTrue(order.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PaymentFragment);
        assertTrue(Basket.getInstance().getBasketSize() > 0);
    }

    @Test
    public void anErrorOnThePaymentPageReturnsToThePaymentStep() throws Exception {
        // Opens the payment page directly, with no order screen behind it.
        WebViewActivity web = launch(WebViewActivity.class, new Intent().putExtra("url", "http://127.0.0.1:18086/api/payment/create/en_GB"));
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getJavascriptInterface("Android");
        // Calls the bridge's onError as the page's script would; the message must appear in an
        // info dialog.
        bridge.getClass().getMethod("onError", String.class).invoke(bridge, "The payment failed");
        android.app.Dialog error = dialog(web, "info_dialog").getDialog();
        assertEquals("The payment failed", text(error, R.id.message));
        click(error.findViewById(R.id.ok));
        waitFor("the page to close", web::isFinishing);
        // Closing after the error returns RESULT_CANCELED to the opener.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
    }
}
