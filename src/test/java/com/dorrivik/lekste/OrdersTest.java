/*
 * Tests the order history and favourites screens against the test backend. Each test signs in,
 * places orders through RestClient with placeOrder, then opens the main screen and reaches an
 * OrdersFragment through a drawer item. open and rows return the fragment and its list only once
 * the conditions given to waitFor hold, so later clicks and assertions act on rows that exist.
 * Results are checked on screen and, for favourites and ratings, by reading the backend again.
 */
package com.dorrivik.lekste;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.OrderActivity;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderItem;
import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.TakeoutType;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.domain.request.GetRestaurantRatingsRequest;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.fragment.OrdersFragment;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends AppTestBase {

    /**
     * Places and pays a pickup order of the product at Pizzeria Napoli, as the checkout does.
     */
    private static Order placeOrder(String productName, int quantity) throws Exception {
        Restaurant napoli = restaurant(1);
        Product product = null;
        // productName must match a menu product exactly. The loop never stops early, so if several
        // products share the name, the last one in menu order is used.
        for (ProductCategory category : RestClient.getMenucard(new RestaurantRequest(napoli)).getData().getProductCategories()) {
            for (Product candidate : category.getProducts()) {
                if (candidate.getName().equals(productName)) {
                    product = candidate;
                }
            }
        }
        // The request is filled as the checkout fills it: pickup, cash, and for now rather than
        // for a later time.
        CreateOrderRequest request = new CreateOrderRequest();
        request.setRestaurantId(napoli.getId());
        request.setDeliveryType(TakeoutType.PICKUP);
        request.setPaymentType(PaymentType.Cash);
        request.setForNow(true);
        // One order line with the product's first version, no extras and empty texts. Its price is
        // that version's price times quantity, e.g. 85.0 at quantity 2 gives 170.0.
        request.setOrderItems(Collections.singletonList(OrderItem.from(quantity, product, product.getProductVersions().get(0),
                Collections.emptyList(), "", "", product.getProductVersions().get(0).getPrice() * quantity)));
        Order order = RestClient.createOrder(request).getData();
        // The payment page is requested with the signed-in user's token and the new order's id, so
        // a user must be signed in before this helper runs.
        HttpURLConnection page = (HttpURLConnection) new URL(Config.getWsServer() + "api/payment/create/en_GB?API_TOKEN="
                + App.getAccountManager().getUserData().getToken() + "&orderId=" + order.getId() + "&paymentMethodId=1").openConnection();
        // getInputStream sends the request and waits for the response. Closing the stream ends the
        // exchange without reading the body.
        page.getInputStream().close();
        return order;
    }

    private static ActionsActivity actions() {
        return launch(ActionsActivity.class, new Intent());
    }

    private static OrdersFragment open(ActionsActivity actions, int drawerItem) {
        click(actions.findViewById(drawerItem));
        // A one-slot array lets the lambda store the fragment it inspected, because a captured
        // local must be effectively final.
        Fragment[] found = new Fragment[1];
        // The condition needs an OrdersFragment in the container and a created view, so callers
        // may look up views inside it.
        waitFor("the orders", () -> (found[0] = actions.getSupportFragmentManager().findFragmentById(R.id.container))
                instanceof OrdersFragment && found[0].getView() != null);
        return (OrdersFragment) found[0];
    }

    private static RecyclerView rows(OrdersFragment orders) {
        RecyclerView list = orders.getView().findViewById(R.id.list);
        // getChildCount counts only attached row views, so this waits until real rows exist and
        // the list is on screen.
        waitFor("the order rows", () -> list.getChildCount() > 0 && list.isShown());
        return list;
    }

    @Test
    public void theHistoryListsThePlacedOrdersWithTheirItems() throws Exception {
        signIn();
        placeOrder("Pepperoni", 2);
        placeOrder("Cola", 1);
        OrdersFragment orders = open(actions(), R.id.drawer_item_order_history);
        RecyclerView list = rows(orders);
        // Both orders must be listed. This is checked through the adapter, not by counting the
        // visible rows.
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicking a row expands it. The second row must then show the two-pizza order and its
        // line total, twice the first version's price.
        click(list.getChildAt(1));
        shown(orders.getActivity(), "Pepperoni");
        shown(orders.getActivity(), "170.00 DKK");
    }

    @Test
    public void withoutOrdersTheHistorySaysSo() {
        signIn();
        OrdersFragment orders = open(actions(), R.id.drawer_item_order_history);
        // With no orders placed, the fragment must show its empty message instead of rows.
        shown(orders.getActivity(), orders.getString(R.string.no_orders_message));
    }

    @Test
    public void aStarredOrderIsListedUnderFavourites() throws Exception {
        signIn();
        placeOrder("Pepperoni", 1);
        ActionsActivity actions = actions();
        OrdersFragment history = open(actions, R.id.drawer_item_order_history);
        // Starring only sends a request. The next step waits until the backend reports order 1 as
        // favourite, and only then is the favourites screen loaded.
        click(rows(history).getChildAt(0).findViewById(R.id.favourite_order));
        waitFor("the favourite", () -> RestClient.getOrder(new com.dorrivik.lekste.domain.request.GetOrderRequest(1)).getData().getFavorite());

        // Reusing the same activity swaps its container to the favourites list, which must hold
        // only the starred order.
        OrdersFragment favorites = open(actions, R.id.drawer_item_favorites);
        assertEquals(1, rows(favorites).getAdapter().getItemCount());
    }

    @Test
    public void aRatingShowsInTheRestaurantsReviews() throws Exception {
        signIn();
        placeOrder("Pepperoni", 1);
        OrdersFragment history = open(actions(), R.id.drawer_item_order_history);
        View row = rows(history).getChildAt(0);
        click(row);
        click(row.findViewById(R.id.leave_feedback));
        // The feedback dialog is a DialogFragment kept in the history fragment's child manager
        // under the tag "dialog".
        android.app.Dialog feedback = ((android.support.v4.app.DialogFragment) history.getChildFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
        ((android.widget.RatingBar) feedback.findViewById(R.id.rating_bar1)).setRating(5);
        ((android.widget.RatingBar) feedback.findViewById(R.id.rating_bar2)).setRating(4);
        ((android.widget.RatingBar) feedback.findViewById(R.id.rating_bar3)).setRating(3);
        ((android.widget.EditText) feedback.findViewById(R.id.message)).setText("Crisp and hot");
        click(feedback.findViewById(R.id.submit_review));

        GetRestaurantRatingsRequest ratings = new GetRestaurantRatingsRequest();
        ratings.setRestaurantId(1);
        // The new rating is read at index 0 of the restaurant's ratings and recognised by its
        // comment.
        waitFor("the review", () -> RestClient.getRestaurantRatings(ratings).getData().getRatings().get(0).getComment().equals("Crisp and hot"));
        // 4.0 is the mean of the three bars set above: (5 + 4 + 3) / 3.
        assertEquals(4.0, RestClient.getRestaurantRatings(ratings).getData().getRatings().get(0).getRatingValue(), 0.001);
    }

    @Test
    public void orderAgainFillsTheBasketAndOpensTheCheckout() throws Exception {
        signIn();
        placeOrder("Pepperoni", 2);
        // The basket is cleared so that the size asserted below can come only from the reorder.
        Basket.getInstance().clear();
        OrdersFragment history = open(actions(), R.id.drawer_item_order_history);
        View row = rows(history).getChildAt(0);
        click(row);
        click(row.findViewById(R.id.order_again));

        // Order again must start the checkout screen.
        Intent next = nextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // The basket must hold the 2 ordered pizzas and keep the pickup type the order was placed
        // with.
        assertEquals(2, Basket.getInstance().getBasketSize());
        assertEquals(TakeoutType.PICKUP, Basket.getInstance().getPreferredDeliveryType());
    }

    @Test
    public void aProductNoLongerOnTheMenuIsMarkedUnavailableInTheReorderedBasket() throws Exception {
        signIn();
        placeOrder("Pepperoni", 1);
        // The backend drops a menu product after the order is placed, so the reordered basket
        // holds an item the menu no longer offers.
        backend.removeProduct(1, 102);
        Basket.getInstance().clear();
        OrdersFragment history = open(actions(), R.id.drawer_item_order_history);
        View row = rows(history).getChildAt(0);
        click(row);
        click(row.findViewById(R.id.order_again));

        // The checkout is launched from the intent that order again started, as the app would
        // start it.
        OrderActivity order = launch(OrderActivity.class, nextStartedActivity());
        // The basket row for the missing product must carry the unavailable label.
        View unavailable = shown(order, order.getString(R.string.item_unavailable));
        assertTrue(unavailable.isShown());
    }
}
