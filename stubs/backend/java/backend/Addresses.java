// Replacement backend: the users' addresses, kept per user in memory.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

/**
 * Serves the address functions for the signed-in user. Addresses live inside each user object, in
 * its "Addresses" array within the backend's shared data, and each function reaches them through
 * Accounts.user, so without a valid session it fails with INVALID_USER_TOKEN. Address ids are
 * unique across all users, not per user. Listing with a RestaurantID marks each address with
 * whether that restaurant delivers there, using the distance and ranges from Restaurants.
 */
class Addresses {

    static final int ADDRESS_NOT_FOUND = 10308;
    private static final int ADDRESS_INVALID = 10310;

    private final Backend backend;
    private final Accounts accounts;
    private final Restaurants restaurants;

    Addresses(Backend backend, Accounts accounts, Restaurants restaurants) {
        this.backend = backend;
        this.accounts = accounts;
        this.restaurants = restaurants;
    }

    void register() {
        backend.function("GetUserAddresses", this::list);
        // Only the caller's own list is searched, so another user's address id gives
        // ADDRESS_NOT_FOUND; a missing ID reads as 0.
        backend.function("GetUserAddress", call -> address(accounts.user(call), call.data.path("ID").asInt()));
        backend.function("CreateUserAddress", this::create);
        backend.function("UpdateUserAddress", this::update);
        backend.function("DeleteUserAddress", call -> {
            ObjectNode user = accounts.user(call);
            int id = call.data.path("ID").asInt();
            // Removes the first address with the id straight from the stored array through its
            // iterator.
            for (Iterator<JsonNode> it = addresses(user).iterator(); it.hasNext(); ) {
                if (it.next().path("ID").asInt() == id) {
                    it.remove();
                    return null;
                }
            }
            throw new Backend.Failure(ADDRESS_NOT_FOUND);
        });
    }

    private static ArrayNode addresses(ObjectNode user) {
        return Backend.array(user, "Addresses");
    }

    ObjectNode address(ObjectNode user, int id) throws Backend.Failure {
        for (JsonNode address : addresses(user)) {
            if (address.path("ID").asInt() == id) {
                return (ObjectNode) address;
            }
        }
        throw new Backend.Failure(ADDRESS_NOT_FOUND);
    }

    /**
     * All the user's addresses; with a restaurant, each says whether it delivers there.
     */
    private Object list(Backend.Call call) throws Backend.Failure {
        // The deep copy means the DeliveryAllowed flags set below reach only the answer, never the
        // stored addresses.
        ArrayNode list = addresses(accounts.user(call)).deepCopy();
        if (call.data.hasNonNull("RestaurantID")) {
            JsonNode restaurant = restaurants.seedRestaurant(call.data.get("RestaurantID").asInt());
            // DeliveryAllowed is true only when the restaurant's Delivery flag is set and
            // deliveryRange gives a non-null result for the distance; missing coordinates read as
            // 0.
            for (JsonNode address : list) {
                ((ObjectNode) address).put("DeliveryAllowed", restaurant.path("Delivery").asBoolean()
                        && Restaurants.deliveryRange(restaurant, Restaurants.distanceKm(address.path("Latitude").asDouble(),
                        address.path("Longitude").asDouble(), restaurant.path("Latitude").asDouble(),
                        restaurant.path("Longitude").asDouble())) != null);
            }
        }
        return Map.of("UserAddresses", list);
    }

    private static void check(JsonNode address) throws Backend.Failure {
        // Address text and both coordinates must be present and non-null, on update as well as on
        // create.
        if (Backend.text(address, "Address") == null || !address.hasNonNull("Latitude") || !address.hasNonNull("Longitude")) {
            throw new Backend.Failure(ADDRESS_INVALID);
        }
    }

    private Object create(Backend.Call call) throws Backend.Failure {
        ObjectNode user = accounts.user(call);
        check(call.data);
        // The whole request is copied and stored, so any extra keys the app sends are kept.
        ObjectNode address = ((ObjectNode) call.data).deepCopy();
        // One above the highest address id of any user: ids 3 and 5 under different users give 6,
        // and no addresses give 1.
        int id = 1;
        for (JsonNode other : backend.data.withArray("Users")) {
            for (JsonNode existing : other.path("Addresses")) {
                id = Math.max(id, existing.path("ID").asInt() + 1);
            }
        }
        address.put("ID", id);
        // DeliveryAllowed is worked out afresh for each listing, so it is never stored.
        address.remove("DeliveryAllowed");
        addresses(user).add(address);
        return address;
    }

    private Object update(Backend.Call call) throws Backend.Failure {
        ObjectNode address = address(accounts.user(call), call.data.path("ID").asInt());
        check(call.data);
        // setAll merges the request into the stored address, so keys that are not sent keep their
        // values.
        address.setAll((ObjectNode) call.data);
        address.remove("DeliveryAllowed");
        return address;
    }
}
