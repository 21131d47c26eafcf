/*
 * Tests the restaurant screen's menu, info, reviews, search and pre-order states, and the product
 * screen's steps into the shared Basket. Menus are fetched from the backend through RestClient.
 * Products are looked up by name and passed with their restaurant as intent extras. Several tests
 * move the backend clock with backend.setNow to reach closed and pre-order states. Basket is a
 * singleton, so tests that assert on it clear it first.
 */
package com.dorrivik.lekste;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorrivik.lekste.activity.ProductActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.domain.Product;
import com.dorrivik.lekste.domain.ProductCategory;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.util.RestClient;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RestaurantTest extends AppTestBase {

    private RestaurantActivity open(Restaurant restaurant) {
        // The restaurant is passed under the "restaurant_extra" key, the same key productScreen
        // uses.
        return launch(RestaurantActivity.class, new Intent().putExtra("restaurant_extra", restaurant));
    }

    private static Product product(Restaurant restaurant, String name) {
        // Scans every category of the live menu and returns the first product whose name matches
        // exactly. If none matches, the test fails with the name as the message.
        for (ProductCategory category : RestClient.getMenucard(new RestaurantRequest(restaurant)).getData().getProductCategories()) {
            for (Product product : category.getProducts()) {
                if (product.getName().equals(name)) {
                    return product;
                }
            }
        }
        throw new AssertionError(name);
    }

    private static void next(Activity activity, int button) {
        // The product screen reveals its buttons step by step, so the click waits until the button
        // is shown.
        waitFor("the button", () -> activity.findViewById(button).isShown());
        activity.findViewById(button).performClick();
    }

    @Test
    public void theRestaurantShowsItsMenuInfoAndReviews() {
        RestaurantActivity activity = open(restaurant(1));
        ((android.view.View) shown(activity, "Pizza (2)").getParent()).performClick();
        // Expanding the category row lists its products and their price ranges.
        shown(activity, "Margherita");
        shown(activity, "75.00 - 140.00 DKK");

        // Pager page 1 holds the info with the address; page 2 holds the reviews.
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        shown(activity, "Vesterbrogade 12, 1620 København V");
        pager.setCurrentItem(2);
        shown(activity, "The best margherita in town");
    }

    @Test
    public void aRestaurantWithoutDeliveryShowsItsOpeningHours() {
        RestaurantActivity activity = open(restaurant(3));
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The opening-hours container may not exist until the info page is built, so it is checked
        // for null before isShown.
        waitFor("the opening hours", () -> activity.findViewById(R.id.open_hours_container) != null
                && activity.findViewById(R.id.open_hours_container).isShown());
    }

    @Test
    public void everyVersionCanBeTappedAndNextWaitsForOne() {
        ProductActivity activity = productScreen(restaurant(1), "Margherita");
        // Confirm starts the choice steps, beginning with the versions.
        activity.findViewById(R.id.confirm).performClick();
        android.widget.RadioButton family = (android.widget.RadioButton) shown(activity, "Family");
        // Both radio buttons need a width before tap can compute a touch point inside them.
        waitFor("both versions laid out", () -> family.getWidth() > 0 && shown(activity, "Normal").getWidth() > 0);
        // Next stays hidden until a version is chosen.
        assertFalse(activity.findViewById(R.id.next).isShown());

        tap(family);
        assertTrue(family.isChecked());
        waitFor("next", () -> activity.findViewById(R.id.next).isShown());
    }

    /**
     * A finger's touch at the middle of the view, delivered through the window as the device does.
     */
    private static void tap(android.view.View view) {
        // The touch point is the view's window position plus half its size: a 200 × 100 view at
        // (40, 300) is touched at (140, 350).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Events go to the root so the hierarchy routes them by coordinates, as with a real touch.
        android.view.View root = view.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time, and the up is stamped 50 ms later.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click that the up event posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenuSearchKeepsTheMatchingProducts() {
        RestaurantActivity activity = open(restaurant(1));
        ((android.view.View) shown(activity, "Pizza (2)").getParent()).performClick();
        shown(activity, "Margherita");
        // search is called on the activity directly. The wait ends once the non-matching product
        // has left the view tree.
        activity.search("pepperoni");
        waitFor("the filtered menu", () -> withText(activity.getWindow().getDecorView(), "Margherita") == null);
        shown(activity, "Pepperoni");
    }

    private static ProductActivity productScreen(Restaurant restaurant, String name) {
        return launch(ProductActivity.class, new Intent()
                .putExtra("product_extra", product(restaurant, name)).putExtra("restaurant_extra", restaurant));
    }

    @Test
    public void aProductWithItsVersionAndExtrasGoesIntoTheBasket() {
        Restaurant napoli = restaurant(1);
        Basket.getInstance().clear();
        ProductActivity activity = productScreen(napoli, "Margherita");

        // Steps: version Family, then extra Cheese, then extra Garlic, then add to basket.
        activity.findViewById(R.id.confirm).performClick();
        shown(activity, "Family").performClick();
        next(activity, R.id.next);
        shown(activity, "Cheese").performClick();
        next(activity, R.id.next);
        shown(activity, "Garlic").performClick();
        next(activity, R.id.add_to_basket);

        waitFor("the product screen to close", activity::isFinishing);
        // The product screen must close with RESULT_OK and leave one basket line worth 155.0.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, Basket.getInstance().getBasketSize());
        assertEquals(155.0, Basket.getInstance().getValue(), 0.001);
    }

    @Test
    public void aClosedRestaurantSaysSo() {
        // Burger Barn takes no pre-orders and its pickup ends at 22:45
        backend.setNow(NOON.withHour(23).withMinute(30));
        RestaurantActivity activity = open(restaurant(3));
        // The closed notice is a dialog tagged "dialog" that carries the closed title.
        android.app.Dialog dialog = dialog(activity, "dialog").getDialog();
        assertEquals(activity.getString(R.string.restaurant_closed_title), text(dialog, R.id.title));
    }

    @Test
    public void aRestaurantClosedForNowTakesPreOrders() {
        // Sushi Kyoto opens at 11:00 and takes orders for the next day too
        backend.setNow(NOON.withHour(8));
        RestaurantActivity activity = open(restaurant(2));
        // The pre-order notice must name the restaurant's opening time.
        waitFor("the pre-order notice", () -> activity.findViewById(R.id.pre_order_remind).isShown());
        assertEquals(activity.getString(R.string.restaurant_pre_order_only, "11:00"),
                ((android.widget.TextView) activity.findViewById(R.id.pre_order_remind)).getText().toString());
    }

    @Test
    public void aRestaurantWithPickupFromTomorrowOnlyTakesPreOrders() throws Exception {
        // Burger Barn is open until 23:00, but its pickup today ends at 22:45
        backend.setNow(NOON.withHour(22).withMinute(40));
        // readerForUpdating merges the JSON into the fetched restaurant, changing only
        // PreorderDays to 1 before the screen opens.
        Restaurant barn = apputils.library.utility.Json.getMapper().readerForUpdating(restaurant(3)).readValue("{\"PreorderDays\": 1}");
        RestaurantActivity activity = open(barn);
        waitFor("the pre-order notice", () -> activity.findViewById(R.id.pre_order_remind).isShown());
        assertEquals(activity.getString(R.string.restaurant_pre_order_only, "09:50"),
                ((android.widget.TextView) activity.findViewById(R.id.pre_order_remind)).getText().toString());
    }

    @Test
    public void thePreOrderBasketBarGoesWithTheBasket() {
        backend.setNow(NOON.withHour(8));
        Restaurant kyoto = restaurant(2);
        // A controller is kept so that the screen can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<RestaurantActivity> screen = org.robolectric.Robolectric
                .buildActivity(RestaurantActivity.class, new Intent().putExtra("restaurant_extra", kyoto)).setup();
        RestaurantActivity activity = screen.get();
        waitFor("the pre-order notice", () -> activity.findViewById(R.id.pre_order_remind).isShown());
        Basket.getInstance().clear();
        // The basket is filled by hand with one 110.0 item from this restaurant.
        Basket.getInstance().setRestaurant(kyoto);
        Basket.getInstance().add(com.dorrivik.lekste.domain.OrderItem.from(1, product(kyoto, "Maki mix"),
                product(kyoto, "Maki mix").getProductVersions().get(0), java.util.Collections.emptyList(), "", "", 110.0));
        // Calling onActivityResult directly plays the return from the product screen, which must
        // show the pre-order basket bar.
        activity.onActivityResult(RestaurantActivity.REQUEST_ADD_TO_BASKET, Activity.RESULT_OK, null);
        assertTrue(activity.findViewById(R.id.pre_order_basket_layout).isShown());

        // the basket is emptied at checkout, and the user comes back
        Basket.getInstance().clear();
        // Pausing and resuming must make the screen re-read the now empty basket and hide the bar.
        screen.pause().resume();
        assertFalse(activity.findViewById(R.id.pre_order_basket_layout).isShown());
    }

    @Test
    public void aMenuSearchWithoutMatchShowsTheEmptyList() {
        RestaurantActivity activity = open(restaurant(1));
        shown(activity, "Pizza (2)");
        activity.search("sushi");
        // A search that matches nothing must show the list's empty message.
        shown(activity, activity.getString(R.string.empty_list_message));
    }

    @Test
    public void aChoiceLeftEmptyAddsTheProductWithoutIt() {
        Restaurant napoli = restaurant(1);
        Basket.getInstance().clear();
        ProductActivity activity = productScreen(napoli, "Margherita");
        activity.findViewById(R.id.confirm).performClick();
        // Only the version is chosen, and both later steps are passed with next, so nothing else
        // is added and the value is 75.0.
        shown(activity, "Normal").performClick();
        next(activity, R.id.next);
        next(activity, R.id.next);
        next(activity, R.id.add_to_basket);

        waitFor("the product screen to close", activity::isFinishing);
        assertEquals(75.0, Basket.getInstance().getValue(), 0.001);
    }

    @Test
    public void aProductOfAnotherRestaurantAsksBeforeEmptyingTheBasket() {
        Restaurant napoli = restaurant(1);
        Restaurant kyoto = restaurant(2);
        Basket.getInstance().clear();
        Basket.getInstance().setRestaurant(napoli);
        // The basket already holds a 25.0 item from another restaurant.
        Basket.getInstance().add(com.dorrivik.lekste.domain.OrderItem.from(1, product(napoli, "Cola"),
                product(napoli, "Cola").getProductVersions().get(0), java.util.Collections.emptyList(), "", "", 25.0));

        ProductActivity activity = productScreen(kyoto, "Maki mix");
        activity.findViewById(R.id.confirm).performClick();
        android.app.Dialog dialog = dialog(activity, "yes_no_dialog").getDialog();
        // Confirming a product from a different restaurant must ask before the basket is emptied.
        assertEquals(activity.getString(R.string.warning_basket_not_empty), text(dialog, R.id.message));
        dialog.findViewById(R.id.yes).performClick();

        waitFor("the product screen to close", activity::isFinishing);
        assertEquals(kyoto.getId(), Basket.getInstance().getRestaurant().getId());
        // Answering yes switches the basket to the new restaurant. The value of 110.0 is the new
        // item alone, so the 25.0 item is gone.
        assertEquals(110.0, Basket.getInstance().getValue(), 0.001);
    }
}
