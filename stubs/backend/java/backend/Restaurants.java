// Replacement backend: the restaurants. Each answer is computed from the seed restaurant and the
// request: the takeout types it offers there, its distance, and its current local time.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves restaurant lists, search, single restaurants, menus and ratings from the seed data, plus
 * place details read from a places.json resource. Each answer copies a seed restaurant without its
 * menu and stamps the current time as both the local and the server date. When a point is given,
 * it adds the great-circle distance rounded to two decimals, otherwise 0.0. Delivery is offered
 * only when some delivery range reaches that distance. Lists are sorted by distance, and Search
 * keeps only restaurants that deliver to a given point.
 */
class Restaurants {

    static final int TAKEOUT_PICKUP = 1;
    static final int TAKEOUT_DELIVERY = 2;
    static final int TAKEOUT_EAT_IN = 3;
    private static final double EARTH_RADIUS_KM = 6371.0;

    private final Backend backend;

    Restaurants(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.function("GetRestaurants", call -> restaurants(call.data, false));
        backend.function("Search", call -> restaurants(call.data, true));
        backend.function("GetRestaurant", call -> answer(seedRestaurant(call.data.path("ID").asInt()),
                call.data.hasNonNull("Latitude") ? call.data.get("Latitude").asDouble() : null,
                call.data.hasNonNull("Longitude") ? call.data.get("Longitude").asDouble() : null));
        backend.function("GetMenucard", call -> seedRestaurant(call.data.path("RestaurantID").asInt()).get("Menucard"));
        backend.function("GetRestaurantRatings", call -> ratings(call.data.path("RestaurantID").asInt()));
        backend.path("/api/search/place-details/", this::placeDetails);
    }

    /**
     * The restaurant's reviews, newest first.
     */
    private Map<String, Object> ratings(int restaurantId) throws Backend.Failure {
        seedRestaurant(restaurantId);
        List<JsonNode> ratings = new ArrayList<>();
        for (JsonNode rating : backend.data.withArray("Ratings")) {
            if (rating.path("RestaurantID").asInt() == restaurantId) {
                ratings.add(rating);
            }
        }
        ratings.sort((a, b) -> b.path("CreateDate").asText().compareTo(a.path("CreateDate").asText()));
        return Map.of("Ratings", ratings);
    }

    /**
     * The details of a place of the shared place list, in the place-details format.
     */
    private void placeDetails(HttpExchange exchange, String placeId) throws IOException {
        try (InputStream in = Restaurants.class.getResourceAsStream("/places.json")) {
            for (JsonNode place : Backend.JSON.readTree(in)) {
                if (place.path("place_id").asText().equals(placeId)) {
                    Backend.sendJson(exchange, Map.of("result", place.get("result")));
                    return;
                }
            }
        }
        Backend.send(exchange, 404, "text/plain", new byte[0]);
    }

    ArrayNode seed() {
        return (ArrayNode) backend.data.get("Restaurants");
    }

    ObjectNode seedRestaurant(int id) throws Backend.Failure {
        for (JsonNode restaurant : seed()) {
            if (restaurant.path("ID").asInt() == id) {
                return (ObjectNode) restaurant;
            }
        }
        throw new Backend.Failure(10400);
    }

    /**
     * All restaurants, or with onlyDelivering those that deliver to the request's point.
     */
    private Map<String, Object> restaurants(JsonNode request, boolean onlyDelivering) {
        Double latitude = request.hasNonNull("Latitude") ? request.get("Latitude").asDouble() : null;
        Double longitude = request.hasNonNull("Longitude") ? request.get("Longitude").asDouble() : null;
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode restaurant : seed()) {
            ObjectNode answer = answer((ObjectNode) restaurant, latitude, longitude);
            boolean delivers = false;
            for (JsonNode type : answer.get("TakeoutTypes")) {
                delivers |= type.asInt() == TAKEOUT_DELIVERY;
            }
            if (!onlyDelivering || (delivers && latitude != null)) {
                found.add(answer);
            }
        }
        found.sort((a, b) -> Double.compare(a.path("Distance").asDouble(), b.path("Distance").asDouble()));
        return Map.of("Restaurants", found);
    }

    /**
     * The restaurant as the app reads it, seen from the point (when given).
     */
    ObjectNode answer(ObjectNode seed, Double latitude, Double longitude) {
        ObjectNode restaurant = seed.deepCopy();
        restaurant.remove("Menucard");
        String now = backend.now().format(Backend.DATE_TIME);
        restaurant.put("LocalDate", now);
        restaurant.put("ServerDate", now);
        Double distance = latitude == null || longitude == null ? null
                : distanceKm(latitude, longitude, seed.path("Latitude").asDouble(), seed.path("Longitude").asDouble());
        restaurant.put("Distance", distance == null ? 0.0 : Math.round(distance * 100) / 100.0);

        ArrayNode types = restaurant.putArray("TakeoutTypes");
        if (seed.path("CustomerPickup").asBoolean()) {
            types.add(TAKEOUT_PICKUP);
        }
        if (seed.path("Delivery").asBoolean() && (distance == null || deliveryRange(seed, distance) != null)) {
            types.add(TAKEOUT_DELIVERY);
        }
        if (seed.path("DineIn").asBoolean()) {
            types.add(TAKEOUT_EAT_IN);
        }
        return restaurant;
    }

    /**
     * The nearest delivery zone that reaches the distance; null when it lies outside all of them.
     */
    static JsonNode deliveryRange(JsonNode seed, double distanceKm) {
        JsonNode nearest = null;
        for (JsonNode range : seed.path("DeliveryRanges")) {
            double to = range.path("DistanceTo").asDouble();
            if (distanceKm <= to && (nearest == null || to < nearest.path("DistanceTo").asDouble())) {
                nearest = range;
            }
        }
        return nearest;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
