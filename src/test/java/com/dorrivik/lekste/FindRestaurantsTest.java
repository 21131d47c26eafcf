/*
 * Drives the restaurant-finding flow under Robolectric. Each test launches the first screen and
 * clicks one of its options. It checks that the click started ActionsActivity and launches it with
 * that intent, then works the address search, the restaurant list fragment and its filter. The
 * private helpers are meant to chain as firstScreen, openFrom, searchAddress, list and names, so a
 * test follows the user's path. Assertions compare the comma-joined row titles, the next started
 * activity, or the address held by the Basket singleton, which some tests set or read directly.
 */
package com.dorrivik.lekste;

import android.content.Intent;
import android.location.Address;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrivik.lekste.activity.ActionsActivity;
import com.dorrivik.lekste.activity.FirstActivity;
import com.dorrivik.lekste.activity.RestaurantActivity;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.fragment.FilterFragment;
import com.dorrivik.lekste.fragment.RestaurantsFragment2;
import com.dorrivik.lekste.util.Basket;
import com.dorrivik.lekste.widget.AddressSearchView;
import com.google.android.gms.maps.model.LatLng;

import backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindRestaurantsTest extends AppTestBase {

    /**
     * Returns only once the container view is VISIBLE, so callers can click an option without
     * racing its display.
     */
    private FirstActivity firstScreen() {
        FirstActivity first = launch(FirstActivity.class, new Intent());
        waitFor("the options", () -> first.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        return first;
    }

    /**
     * option is a view id on the first screen, such as R.id.deliver, R.id.pickup or R.id.eatin.
     * The click must start ActionsActivity, and that same intent is launched so whatever the click
     * put in it reaches the new activity.
     */
    private ActionsActivity openFrom(FirstActivity first, int option) {
        first.findViewById(option).performClick();
        Intent next = nextStartedActivity();
        assertEquals(ActionsActivity.class.getName(), next.getComponent().getClassName());
        return launch(ActionsActivity.class, next);
    }

    private static RestaurantsFragment2 list(ActionsActivity actions) {
        // A one-element array lets the lambda keep the fragment it found, since a lambda cannot
        // assign a local variable.
        Fragment[] found = new Fragment[1];
        // The condition needs both the fragment and its view, because names() and the tests call
        // getView() on the result right away.
        waitFor("the restaurant list", () -> (found[0] = actions.getSupportFragmentManager()
                .findFragmentByTag(RestaurantsFragment2.TAG)) != null && found[0].getView() != null);
        return (RestaurantsFragment2) found[0];
    }

    /**
     * The names that the list shows, once it shows them.
     */
    private static String names(RestaurantsFragment2 list) {
        RecyclerView view = list.getView().findViewById(R.id.list);
        // Needs items in the adapter, laid-out children and a visible list_layout, so a list that
        // is empty or still loading is never read.
        waitFor("rows", () -> view.getAdapter().getItemCount() > 0 && view.getChildCount() > 0
                && list.getView().findViewById(R.id.list_layout).getVisibility() == View.VISIBLE);
        StringBuilder names = new StringBuilder();
        // Only laid-out children are read. For example, two children titled A and B give "A, B".
        for (int i = 0; i < view.getChildCount(); i++) {
            // The separator goes before every title but the first, decided by whether anything has
            // been appended yet.
            names.append(names.length() > 0 ? ", " : "")
                    .append(((TextView) view.getChildAt(i).findViewById(R.id.title)).getText());
        }
        return names.toString();
    }

    private static void searchAddress(ActionsActivity actions, String address) {
        AutoCompleteTextView input = actions.findViewById(R.id.address_input);
        waitFor("the search screen", () -> input != null);
        input.setText(address);
        actions.findViewById(R.id.submit_search).performClick();
    }

    @Test
    public void deliveryListsTheRestaurantsThatDeliverToTheAddress() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        AutoCompleteTextView input = actions.findViewById(R.id.address_input);
        // Suggestions are looked up off the main thread, as the device's filter does.
        Thread typing = new Thread(() -> ((android.widget.Filterable) input.getAdapter()).getFilter().filter("Istedgade 20"));
        typing.start();
        // The condition also waits for the thread to end, so the count is not read while filtering
        // may still be running.
        waitFor("suggestions", () -> !typing.isAlive() && input.getAdapter().getCount() > 0);
        assertEquals("Istedgade 20, 1650 København",
                ((UserAddress) input.getAdapter().getItem(0)).getAddress().trim().replace("  ", " "));

        searchAddress(actions, "Istedgade 20");
        assertEquals("Pizzeria Napoli, Sushi Kyoto", names(list(actions)));
    }

    @Test
    public void aSingleDeliveringRestaurantOpensDirectly() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        searchAddress(actions, "Amagerbrogade 150");
        // list() is called only to wait for the fragment. With a single result the next started
        // activity must be RestaurantActivity for it.
        list(actions);
        Intent next = nextStartedActivity();
        assertEquals(RestaurantActivity.class.getName(), next.getComponent().getClassName());
        // The restaurant travels as a Serializable extra under the key restaurant_extra.
        assertEquals("Pizzeria Napoli", ((Restaurant) next.getSerializableExtra("restaurant_extra")).getName());
    }

    @Test
    public void leavingTheListBeforeItsOnlyRestaurantOpensStaysOnTheSearch() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        searchAddress(actions, "Amagerbrogade 150");
        list(actions);
        // Going back as soon as the list appears and then waiting gives the list's pending work
        // time to act. The assertion then expects that no activity was started.
        actions.onBackPressed();
        // end is computed once, so the condition becomes true 1500 ms after this line.
        long end = System.currentTimeMillis() + 1500;
        waitFor("the list's work to end", () -> System.currentTimeMillis() > end);
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSavedDeliveryAddressIsResolvedAtTheStart() {
        // The basket's address is cleared first, so the later wait can only succeed if the app
        // fills it from the saved preference.
        Basket.getInstance().setUserAddress(null);
        // Stores the address, serialized by Json.fromObject, under delivery_address in the default
        // shared preferences before the screen opens.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("delivery_address", apputils.library.utility.Json.fromObject(CheckoutTest.istedgade())).commit();
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        waitFor("the address in the basket", () -> Basket.getInstance().getUserAddress() != null);
        // Expects withText to find nothing for the address-required string anywhere under the
        // decor view.
        assertNull(withText(actions.getWindow().getDecorView(), actions.getString(R.string.address_required)));
    }

    /**
     * Answers the search view's reverse geocoding with the address, and moves the map to it.
     */
    private static void moveMapTo(AddressSearchView search, Address address) throws Exception {
        // Both fields are private, so reflection reaches the search view's adapter and that
        // adapter's Geocoder. The Robolectric shadow can then return the given address as the only
        // reverse-geocoding result.
        java.lang.reflect.Field adapter = AddressSearchView.class.getDeclaredField("mAdapter");
        adapter.setAccessible(true);
        java.lang.reflect.Field geocoder = com.dorrivik.lekste.adapter.AddressBaseAdapter.class.getDeclaredField("mGeoCoder");
        geocoder.setAccessible(true);
        shadowOf((android.location.Geocoder) geocoder.get(adapter.get(search))).setFromLocation(java.util.Arrays.asList(address));
        // Reverse geocoding is triggered at the address's own coordinates, so the shadow's answer
        // matches the point.
        search.getFromLocation(new LatLng(address.getLatitude(), address.getLongitude()));
    }

    private static Address address(String street, String zip, String city, double latitude, double longitude) {
        // Locale.ROOT keeps the address independent of the device locale. Fields passed as null,
        // like a missing street, stay null.
        Address address = new Address(java.util.Locale.ROOT);
        address.setThoroughfare(street);
        address.setPostalCode(zip);
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Test
    public void anAddressFromTheMapGoesIntoTheBasketOnlyWhenItCanBeUsed() throws Exception {
        UserAddress saved = CheckoutTest.istedgade();
        // The flat in address2 lets the test tell later whether the basket still holds this saved
        // address.
        saved.setAddress2("2. tv");
        Basket.getInstance().setUserAddress(saved);
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        AddressSearchView search = actions.findViewById(R.id.address_search_view);
        TextView input = actions.findViewById(R.id.address_input);
        // Waits until the address2 field shows the flat, so the screen has taken the basket's
        // address before the map moves.
        waitFor("the basket's address", () -> "2. tv".contentEquals(((TextView) actions.findViewById(R.id.address2)).getText()));

        // a place without a street is shown, and the basket keeps its own address and flat
        moveMapTo(search, address(null, "1650", "København", 55.6710, 12.5580));
        // A place with no street is shown as postal code and city separated by a space.
        waitFor("the place", () -> "1650 København".contentEquals(input.getText()));
        assertEquals("2. tv", Basket.getInstance().getUserAddress().getAddress2());

        // a street abroad clears the fields, and the basket does not keep it
        moveMapTo(search, address("Drottninggatan 1", "11151", "Stockholm", 59.3326, 18.0649));
        waitFor("the fields cleared", () -> input.getText().length() == 0);
        assertNull(Basket.getInstance().getUserAddress());
    }

    @Test
    public void anAddressOutsideEveryDeliveryRangeShowsTheEmptyList() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        searchAddress(actions, "Roskildevej 300");
        RestaurantsFragment2 list = list(actions);
        // Waits on empty_list_layout instead of calling names(), since names() needs rows and
        // would keep waiting here.
        waitFor("the empty message", () -> list.getView().findViewById(R.id.empty_list_layout).getVisibility() == View.VISIBLE);
        // The empty message must be exactly the no_restaurants_message string.
        assertEquals(actions.getString(R.string.no_restaurants_message),
                ((TextView) list.getView().findViewById(R.id.empty_message)).getText().toString());
    }

    @Test
    public void pickupListsThePickupRestaurantsAndTheFilterNarrowsThem() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.pickup);
        RestaurantsFragment2 list = list(actions);
        // Pickup needs no address search, so the list is read right after the screen opens.
        assertEquals("Pizzeria Napoli, Sushi Kyoto, Burger Barn", names(list));

        // Runs the main looper's pending tasks before the filter opens, so work queued by the list
        // is done first.
        ShadowLooper.idleMainLooper();
        list.openFilter();
        FilterFragment filter = (FilterFragment) actions.getSupportFragmentManager().findFragmentByTag(FilterFragment.TAG);
        CheckBox[] sushi = new CheckBox[1];
        // The checkbox is found by its exact label through the filter's view tree, using the same
        // one-element array trick.
        waitFor("the cuisine", () -> (sushi[0] = findCheckbox(filter.getView(), "Sushi")) != null);
        sushi[0].performClick();
        // Back closes the filter, after which the list must hold only the checked cuisine's
        // restaurant.
        actions.onBackPressed();
        assertEquals("Sushi Kyoto", names(list));
    }

    @Test
    public void thePickupLinkOfTheDeliverySearchListsThePickupRestaurants() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        // empty_search is clicked with no address entered, and it must lead to the same full
        // pickup list.
        actions.findViewById(R.id.empty_search).performClick();
        assertEquals("Pizzeria Napoli, Sushi Kyoto, Burger Barn", names(list(actions)));
    }

    @Test
    public void aGuestsOrderHistoryOpensSignIn() {
        // No sign-in happens in this test, and the order-history drawer entry must start
        // MainActivity.
        click(openFrom(firstScreen(), R.id.deliver).findViewById(R.id.drawer_item_order_history));
        assertEquals(com.dorrivik.lekste.activity.MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eatInWithOneEatInRestaurantOpensIt() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.eatin);
        // list() only waits for the fragment. With one eat-in restaurant the app itself must start
        // RestaurantActivity for it.
        list(actions);
        Intent next = nextStartedActivity();
        assertEquals(RestaurantActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Pizzeria Napoli", ((Restaurant) next.getSerializableExtra("restaurant_extra")).getName());
    }

    @Test
    public void aFilterThatLeavesNothingShowsTheEmptyList() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.pickup);
        RestaurantsFragment2 list = list(actions);
        // names() is called only to wait for the rows before the filter opens.
        names(list);
        list.openFilter();
        FilterFragment filter = (FilterFragment) actions.getSupportFragmentManager().findFragmentByTag(FilterFragment.TAG);
        CheckBox[] boxes = new CheckBox[2];
        // Both boxes are found in one condition: the Sushi cuisine and the one labelled with the
        // has-bonus explanation string.
        waitFor("the filter", () -> (boxes[0] = findCheckbox(filter.getView(), "Sushi")) != null
                && (boxes[1] = findCheckbox(filter.getView(), actions.getString(R.string.filter_label_has_bonus_explanation))) != null);
        boxes[0].performClick();
        boxes[1].performClick();
        actions.onBackPressed();
        // isShown also needs every ancestor to be visible, which getVisibility alone does not
        // check.
        waitFor("the empty message", () -> list.getView().findViewById(R.id.empty_list_layout).isShown());
    }

    @Test
    public void anAddressWhoseDetailsFailIsNotSearched() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        AutoCompleteTextView input = actions.findViewById(R.id.address_input);
        input.setText("Istedgade 20");
        // With the backend stopped, the submit must show the address-required message and add no
        // RestaurantsFragment2.
        Backend.stop();
        actions.findViewById(R.id.submit_search).performClick();
        shown(actions, actions.getString(R.string.address_required));
        assertEquals(null, actions.getSupportFragmentManager().findFragmentByTag(RestaurantsFragment2.TAG));
    }

    @Test
    public void choosingDanishRestartsTheAppInDanish() {
        ActionsActivity actions = openFrom(firstScreen(), R.id.deliver);
        android.widget.Spinner languages = actions.findViewById(R.id.drawer_language_spinner);
        for (int i = 0; i < languages.getAdapter().getCount(); i++) {
            // Compares by reference, so the adapter must hold the Language.DK_DK constant itself.
            // The loop continues after a match, leaving the last matching index selected.
            if (languages.getAdapter().getItem(i) == com.dorrivik.lekste.domain.Language.DK_DK) {
                languages.setSelection(i);
            }
        }
        // Choosing the language must start SplashActivity and finish the current activity.
        Intent restart = nextStartedActivity();
        assertEquals(com.dorrivik.lekste.activity.SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(actions.isFinishing());

        // A fresh ActionsActivity must show the drawer label in Danish, and PrefManager must
        // report da-DK, so the choice outlives the restart.
        ActionsActivity again = launch(ActionsActivity.class, new Intent());
        assertEquals("Ordrehistorik", ((TextView) again.findViewById(R.id.drawer_item_order_history)).getText().toString());
        assertEquals("da-DK", com.dorrivik.lekste.util.PrefManager.getInstance().getLanguage().getLanguageAndCountryCode());
    }

    /**
     * Depth-first search for a CheckBox whose text equals text. Returns the first match in child
     * order, or null when there is none, including when view is null, since instanceof fails on
     * null.
     */
    private static CheckBox findCheckbox(View view, String text) {
        if (view instanceof CheckBox && text.contentEquals(((CheckBox) view).getText())) {
            return (CheckBox) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CheckBox found = findCheckbox(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
