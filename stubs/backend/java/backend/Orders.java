// Replacement backend: basket verification, orders and their payment page. Lines are priced from
// the restaurant's menucard; discounts, the delivery fee and the minimum follow the restaurant's
// terms; orders are kept per user in memory.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Prices baskets and orders against each restaurant's menucard in the seed data and keeps the
 * orders in the backend's shared "Orders" array, each tagged with its UserID. VerifyOrderItems
 * gives a priced preview and keeps lines the menu lacks, while ValidateOrder and CreateOrder both
 * go through price, which refuses such lines and checks the takeout type, delivery zone, minimum,
 * coupon and payment type. CreateOrder then adds a delivery time and an ID and appends the order.
 * Payment ends on the WS payment page, whose markPaid moves an order from pending to paid; ratings
 * are appended to the shared "Ratings" array and fold into the restaurant's rating.
 */
class Orders {

    /**
     * StatusCode values that this class ends calls with through Backend.Failure, alongside the
     * generic ones in Backend.
     */
    static final int ORDER_NOT_FOUND = 10600;
    static final int DELIVERY_UNAVAILABLE = 10601;
    static final int MIN_LIMIT_NOT_REACHED = 10602;
    static final int ITEM_INVALID = 10603;
    static final int COUPON_INVALID = 10605;
    static final int PAYMENT_NOT_ENABLED = 10700;
    static final int ALREADY_PAID = 10701;
    /**
     * Order Status values: price always creates orders as pending, and markPaid is the only step
     * that makes one paid.
     */
    static final int STATUS_PENDING = 1;
    static final int STATUS_PAID = 2;
    // DiscountType values
    private static final int MONEY_VALUE = 1;
    private static final int PERCENTAGE = 2;
    private static final int DELIVERY_MONEY_VALUE = 3;
    private static final int DELIVERY_PERCENTAGE = 4;
    /**
     * Values of the payment page's paymentMethodId that are refused with PAYMENT_NOT_ENABLED
     * instead of being marked paid.
     */
    private static final Set<Integer> PAID_ON_PAGE_EXCEPT = Set.of(102, 103, 108);

    private final Backend backend;
    private final Accounts accounts;
    private final Addresses addresses;
    private final Restaurants restaurants;

    Orders(Backend backend, Accounts accounts, Addresses addresses, Restaurants restaurants) {
        this.backend = backend;
        this.accounts = accounts;
        this.addresses = addresses;
        this.restaurants = restaurants;
    }

    /**
     * Backend's constructor calls this before the server starts, so every function and path below
     * exists before the first request arrives.
     */
    void register() {
        backend.function("VerifyOrderItems", this::verifyItems);
        backend.function("ValidateOrder", call -> price(call, accounts.user(call)));
        backend.function("CreateOrder", this::create);
        backend.function("GetOrders", this::list);
        // GetOrder reads the id from "ID", while the favourite and rating calls read "OrderID";
        // all of them go through order, so another user's order answers ORDER_NOT_FOUND.
        backend.function("GetOrder", call -> order(accounts.user(call), call.data.path("ID").asInt()));
        backend.function("UpdateOrderFavorite", call -> {
            // Changes the stored order in place and answers with null Data.
            order(accounts.user(call), call.data.path("OrderID").asInt()).put("Favorite", call.data.path("Favorite").asBoolean());
            return null;
        });
        backend.function("UpdateOrderRating", this::rate);
        // Backend.serve takes the first matching prefix in registration order, so this path must
        // stay ahead of "/api/payment/", which is also a prefix of it.
        backend.path("/api/payment/create/", this::paymentPage);
        backend.path("/api/order/status/check/", (exchange, path) -> {
            Map<String, String> query = Backend.form(exchange.getRequestURI().getRawQuery());
            try {
                // Looks the order up without any user check; an unknown id gives an empty 404, and
                // a missing or non-numeric orderId throws NumberFormatException, which
                // Backend.serve answers with 500.
                Backend.sendJson(exchange, Map.of("order_status", findOrder(Integer.parseInt(query.get("orderId"))).path("Status").asInt()));
            } catch (Backend.Failure failure) {
                Backend.send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        backend.path("/api/payment/", this::paymentCategories);
    }

    //region Pricing

    /**
     * The menucard's product, version and extras behind a line, priced; null when the menu has no
     * such product or version.
     */
    private ObjectNode priceLine(JsonNode restaurant, JsonNode line) {
        // Search order: the product by ProductID in any category, then the version by
        // ProductVersionID; the first version that matches decides the result.
        for (JsonNode category : restaurant.path("Menucard").path("ProductCategories")) {
            for (JsonNode product : category.path("Products")) {
                if (product.path("ID").asInt() != line.path("ProductID").asInt()) {
                    continue;
                }
                for (JsonNode version : product.path("Versions")) {
                    if (version.path("ID").asInt() != line.path("ProductVersionID").asInt()) {
                        continue;
                    }
                    // Extras may be asked for as bare ExtraIDs, as Extras objects, or both; the
                    // set merges them, so an extra named twice is charged once.
                    Set<Integer> extraIds = new HashSet<>();
                    for (JsonNode id : line.path("ExtraIDs")) {
                        extraIds.add(id.asInt());
                    }
                    for (JsonNode extra : line.path("Extras")) {
                        extraIds.add(extra.path("ID").asInt());
                    }
                    // Works on a copy so the caller's line is left as it is; Extras is rebuilt
                    // from the menu, so names and prices the client sent are not used.
                    ObjectNode priced = ((ObjectNode) line).deepCopy();
                    ArrayNode extras = priced.putArray("Extras");
                    double unit = version.path("Price").asDouble();
                    for (JsonNode group : version.path("ExtraGroups")) {
                        for (JsonNode extra : group.path("Extras")) {
                            // remove succeeds only the first time an id is seen, so an extra id
                            // that appears in two groups is added once.
                            if (extraIds.remove(extra.path("ID").asInt())) {
                                unit += extra.path("Price").asDouble();
                                extras.addObject().put("ID", extra.path("ID").asInt()).put("Name", extra.path("Name").asText())
                                        .put("Price", extra.path("Price").asDouble());
                            }
                        }
                    }
                    // Any requested extra that this version does not offer makes the whole line
                    // unpriced.
                    if (!extraIds.isEmpty()) {
                        return null;
                    }
                    // A missing Quantity counts as 1. Example: version Price 50, extras 10 and 5,
                    // Quantity 2 gives PriceWithExtras 65 and Total 130.
                    int quantity = line.path("Quantity").asInt(1);
                    // A line sent without CartID gets a fresh random one on each pricing.
                    priced.put("CartID", line.hasNonNull("CartID") ? line.get("CartID").asText() : UUID.randomUUID().toString());
                    priced.put("ProductName", product.path("Name").asText());
                    priced.put("FullProductName", product.path("FullName").asText());
                    priced.put("ProductDescription", product.path("Description").asText());
                    priced.put("CategoryName", category.path("Name").asText());
                    priced.put("ProductVersionName", version.path("Name").asText());
                    priced.put("Price", version.path("Price").asDouble());
                    priced.put("PriceWithExtras", unit);
                    priced.put("Total", unit * quantity);
                    priced.put("Available", true);
                    return priced;
                }
            }
        }
        return null;
    }

    /**
     * The lines repriced; a line the menu no longer has is kept, marked unavailable.
     */
    private ArrayNode priceLines(JsonNode restaurant, Iterable<JsonNode> lines) {
        // Lines stay in their original order; an unpriced line keeps the client's fields with
        // Available false and Total 0, and itemTotal then skips it.
        ArrayNode priced = Backend.JSON.createArrayNode();
        for (JsonNode line : lines) {
            ObjectNode item = priceLine(restaurant, line);
            if (item == null) {
                // Lines must be JSON objects; any other node fails the cast with
                // ClassCastException, which Backend.serve answers with 500.
                item = ((ObjectNode) line).deepCopy();
                item.put("Available", false);
                item.put("Total", 0.0);
            }
            priced.add(item);
        }
        return priced;
    }

    private static double itemTotal(ArrayNode lines) {
        double total = 0;
        for (JsonNode line : lines) {
            if (line.path("Available").asBoolean()) {
                total += line.path("Total").asDouble();
            }
        }
        return total;
    }

    /**
     * Rounds to cents, with halves rounded up by Math.round; for example 19.996 gives 1999.6, then
     * 2000, then 20.0.
     */
    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /**
     * A discount of the given type on the amount: percentages of it, or the money value, never
     * more than the amount.
     */
    private static double discount(int type, double value, double amount) {
        // Examples: PERCENTAGE 10 on 85 gives 8.5; MONEY_VALUE 100 on 60 is capped to 60; any
        // other type gives 0.
        double discount = type == PERCENTAGE || type == DELIVERY_PERCENTAGE ? amount * value / 100
                : type == MONEY_VALUE || type == DELIVERY_MONEY_VALUE ? value : 0;
        return round(Math.min(discount, amount));
    }

    /**
     * The delivery zone for the point, or null outside all zones or without a point.
     */
    private static JsonNode zone(JsonNode restaurant, Double latitude, Double longitude) {
        // Both coordinates are needed; with either missing the point counts as outside the range.
        if (latitude == null || longitude == null) {
            return null;
        }
        return Restaurants.deliveryRange(restaurant, Restaurants.distanceKm(latitude, longitude,
                restaurant.path("Latitude").asDouble(), restaurant.path("Longitude").asDouble()));
    }
    //endregion

    //region Functions

    /**
     * The basket (loaded lines, plus the added, less the removed) priced, with the discounts, the
     * delivery terms for the point and the totals.
     */
    private Object verifyItems(Backend.Call call) throws Backend.Failure {
        // Called only for the user check it makes; its result is not used here.
        accounts.user(call);
        JsonNode request = call.data;
        ObjectNode restaurant = restaurants.seedRestaurant(request.path("RestaurantID").asInt());
        List<JsonNode> lines = new ArrayList<>();
        request.path("OrderItems").forEach(lines::add);
        request.path("ItemsToAdd").forEach(lines::add);
        // Drops every line whose CartID equals the removed one. A removal without a CartID
        // compares against null and drops nothing, and a line without a CartID compares as "" and
        // is never dropped.
        for (JsonNode removed : request.path("ItemsToRemove")) {
            lines.removeIf(line -> line.path("CartID").asText("").equals(removed.path("CartID").asText(null)));
        }
        ArrayNode items = priceLines(restaurant, lines);
        // Kept boxed so that an absent coordinate stays null for zone.
        Double latitude = request.hasNonNull("Latitude") ? request.get("Latitude").asDouble() : null;
        Double longitude = request.hasNonNull("Longitude") ? request.get("Longitude").asDouble() : null;

        ObjectNode verified = Backend.JSON.createObjectNode();
        // The restaurant's terms are passed through unchanged so the app can show them.
        for (String key : new String[]{"Delivery", "CustomerPickup", "DineIn", "PreparationTime", "DelayExpected",
                "PreorderDays", "TimeSelectorPeriod", "ItemMinLimit", "ItemDiscountType", "ItemDiscountMinLimit",
                "DeliveryMinLimit", "DeliveryDiscountType", "DeliveryDiscountValue", "BonusPercentage", "Currency"}) {
            verified.set(key, restaurant.get(key));
        }
        verified.put("ItemDiscountValue", restaurant.path("ItemDiscountValue").asInt());
        verified.put("RestaurantID", restaurant.path("ID").asInt());
        JsonNode zone = zone(restaurant, latitude, longitude);
        // The point is echoed only when the restaurant delivers there: without it the app tells
        // that the address lies outside the delivery range.
        if (zone != null) {
            verified.put("Latitude", latitude).put("Longitude", longitude).put("Distance", Restaurants.distanceKm(latitude,
                    longitude, restaurant.path("Latitude").asDouble(), restaurant.path("Longitude").asDouble()));
        }
        // Example: lines totalling 200, ItemDiscountMinLimit 150 and PERCENTAGE 10 give
        // ItemDiscount 20 and ItemFinal 180; ItemMinLimit is compared with that final 180.
        double original = round(itemTotal(items));
        // The original > 0 test keeps an empty basket from counting as discounted even when the
        // minimum limit is 0.
        boolean discountApplied = original > 0 && original >= restaurant.path("ItemDiscountMinLimit").asDouble();
        double itemDiscount = discountApplied ? discount(restaurant.path("ItemDiscountType").asInt(),
                restaurant.path("ItemDiscountValue").asDouble(), original) : 0;
        double itemFinal = round(original - itemDiscount);
        verified.put("ItemOriginal", original).put("IsItemDiscountApplied", discountApplied && itemDiscount > 0)
                .put("ItemDiscount", itemDiscount).put("ItemFinal", itemFinal)
                .put("IsItemMinLimitReached", itemFinal >= restaurant.path("ItemMinLimit").asDouble());

        // Outside every zone the fee is 0, so the delivery discount, capped at the fee, is 0 as
        // well.
        double fee = zone == null ? 0 : zone.path("Fee").asDouble();
        boolean minReached = itemFinal >= restaurant.path("DeliveryMinLimit").asDouble();
        double deliveryDiscount = discount(restaurant.path("DeliveryDiscountType").asInt(),
                restaurant.path("DeliveryDiscountValue").asDouble(), fee);
        // Example: ItemFinal 180, Fee 30 and DELIVERY_PERCENTAGE 50 give DeliveryDiscount 15 and
        // TotalForDelivery 195; with BonusPercentage 5 the Bonus is 9.
        verified.put("DeliveryTime", zone == null ? 0 : zone.path("Time").asInt())
                .put("IsDeliveryMinLimitReached", minReached)
                .put("IsDeliveryAllowed", restaurant.path("Delivery").asBoolean() && zone != null && minReached)
                .put("DeliveryOriginal", fee).put("DeliveryDiscount", deliveryDiscount)
                .put("IsDeliveryDiscountApplied", deliveryDiscount > 0)
                .put("DeliveryFinal", round(fee - deliveryDiscount))
                .put("TotalForPickup", itemFinal).put("TotalForDelivery", round(itemFinal + fee - deliveryDiscount))
                .put("Bonus", round(itemFinal * restaurant.path("BonusPercentage").asDouble() / 100));
        JsonNode settings = backend.data.path("Settings");
        verified.set("TimeSelectorRangeStart", settings.get("TimeSelectorRangeStart"));
        verified.set("TimeSelectorRangeEnd", settings.get("TimeSelectorRangeEnd"));
        // Both dates come from the backend clock, so a time fixed with setNow shows up here.
        String now = backend.now().format(Backend.DATE_TIME);
        verified.put("LocalDate", now).put("ServerDate", now);
        verified.set("OrderItems", items);
        // The same priced lines, also given as a JSON string.
        verified.put("OrderItemsJson", items.toString());
        return verified;
    }

    /**
     * The order that the request makes, priced and checked, not stored.
     */
    private ObjectNode price(Backend.Call call, ObjectNode user) throws Backend.Failure {
        JsonNode request = call.data;
        ObjectNode restaurant = restaurants.seedRestaurant(request.path("RestaurantID").asInt());
        // Dine-in wins over pickup, and a request that asks for neither is a delivery.
        boolean dineIn = request.path("DineIn").asBoolean();
        boolean pickup = !dineIn && request.path("CustomerPickup").asBoolean();
        int takeoutType = dineIn ? Restaurants.TAKEOUT_EAT_IN : pickup ? Restaurants.TAKEOUT_PICKUP : Restaurants.TAKEOUT_DELIVERY;
        // The restaurant's flag for the chosen takeout type must be true.
        if (!restaurant.path(dineIn ? "DineIn" : pickup ? "CustomerPickup" : "Delivery").asBoolean()) {
            throw new Backend.Failure(DELIVERY_UNAVAILABLE);
        }
        ArrayNode items = priceLines(restaurant, request.path("OrderItems"));
        // Unlike verifyItems, which keeps unavailable lines, this refuses an empty order and any
        // line that cannot be priced.
        if (items.size() == 0) {
            throw new Backend.Failure(Backend.MISSING_VALUE);
        }
        for (JsonNode item : items) {
            if (!item.path("Available").asBoolean()) {
                throw new Backend.Failure(ITEM_INVALID);
            }
        }
        ObjectNode order = Backend.JSON.createObjectNode();
        double original = round(itemTotal(items));
        double itemDiscount = original >= restaurant.path("ItemDiscountMinLimit").asDouble()
                ? discount(restaurant.path("ItemDiscountType").asInt(), restaurant.path("ItemDiscountValue").asDouble(), original) : 0;
        double fee = 0;
        double deliveryDiscount = 0;
        if (takeoutType == Restaurants.TAKEOUT_DELIVERY) {
            // asDouble gives 0.0 for a missing coordinate, so the values reach zone as 0.0 rather
            // than null.
            JsonNode address = addresses.address(user, request.path("UserAddressID").asInt());
            JsonNode zone = zone(restaurant, address.path("Latitude").asDouble(), address.path("Longitude").asDouble());
            if (zone == null) {
                throw new Backend.Failure(DELIVERY_UNAVAILABLE);
            }
            // The minimum is checked after the restaurant's item discount but before any coupon,
            // so a coupon can bring the items below it.
            if (original - itemDiscount < restaurant.path("DeliveryMinLimit").asDouble()) {
                throw new Backend.Failure(MIN_LIMIT_NOT_REACHED);
            }
            fee = zone.path("Fee").asDouble();
            deliveryDiscount = discount(restaurant.path("DeliveryDiscountType").asInt(), restaurant.path("DeliveryDiscountValue").asDouble(), fee);
        }
        String coupon = Backend.text(request, "CouponCode");
        double couponFinal = 0;
        if (coupon != null && !coupon.isEmpty()) {
            JsonNode voucher = null;
            // Codes match case-insensitively; when codes repeat, the last match wins, and the
            // stored spelling is what goes into the order.
            for (JsonNode candidate : backend.data.withArray("Vouchers")) {
                if (candidate.path("Code").asText().equalsIgnoreCase(coupon)) {
                    voucher = candidate;
                }
            }
            if (voucher == null) {
                throw new Backend.Failure(COUPON_INVALID);
            }
            int type = voucher.path("DiscountType").asInt();
            boolean onDelivery = type == DELIVERY_MONEY_VALUE || type == DELIVERY_PERCENTAGE;
            // A coupon applies to what is left after the restaurant's discount and is capped at
            // that amount. Example: 200 with a discount of 20 and a 10 percent voucher gives 18,
            // so ItemDiscount becomes 38 and ItemFinal 162. A delivery coupon on a pickup order
            // gives 0, because the fee is 0.
            couponFinal = discount(type, voucher.path("Value").asDouble(),
                    onDelivery ? fee - deliveryDiscount : original - itemDiscount);
            if (onDelivery) {
                deliveryDiscount += couponFinal;
            } else {
                itemDiscount += couponFinal;
            }
            order.put("CouponCode", voucher.path("Code").asText()).put("CouponDiscountType", type)
                    .put("CouponDiscountValue", voucher.path("Value").asDouble()).put("CouponFinal", couponFinal);
        }
        // The payment type is checked only when the request sends one.
        if (request.hasNonNull("PaymentType") && !hasPaymentType(restaurant, request.get("PaymentType").asInt())) {
            throw new Backend.Failure(PAYMENT_NOT_ENABLED);
        }
        double itemFinal = round(original - itemDiscount);
        double deliveryFinal = round(fee - deliveryDiscount);
        // Sums the Quantity fields as sent, where a missing field counts 0.
        int quantity = 0;
        for (JsonNode item : items) {
            quantity += item.path("Quantity").asInt();
        }
        // Total is ItemFinal plus DeliveryFinal; PaymentFee and Deduction are always 0 and
        // OrderType is always 1.
        order.put("RestaurantID", restaurant.path("ID").asInt()).put("SenderName", restaurant.path("Name").asText())
                .put("RestaurantImage", restaurant.path("ImageUrl").asText())
                .put("UserAddressID", takeoutType == Restaurants.TAKEOUT_DELIVERY ? request.path("UserAddressID").asInt() : 0)
                .put("CustomerPickup", pickup).put("DineIn", dineIn).put("TakeoutType", takeoutType)
                .put("OrderType", 1).put("Status", STATUS_PENDING)
                .put("ForNow", request.path("ForNow").asBoolean())
                .put("LocalDate", backend.now().format(Backend.DATE_TIME))
                .put("Currency", restaurant.path("Currency").asText())
                .put("ItemOriginal", original).put("ItemDiscount", round(itemDiscount)).put("ItemFinal", itemFinal)
                .put("DeliveryOriginal", fee).put("DeliveryDiscount", round(deliveryDiscount)).put("DeliveryFinal", deliveryFinal)
                .put("PaymentFee", 0.0).put("Deduction", 0.0).put("Total", round(itemFinal + deliveryFinal))
                .put("ItemsQuantity", quantity).put("Favorite", false).put("Reorderable", true)
                .put("RatingFood", 0.0).put("RatingDelivery", 0.0).put("RatingService", 0.0);
        // These request fields are copied only when present and not null.
        for (String key : new String[]{"PaymentType", "DeliveryDate", "PeopleNumber", "Name", "Phone", "ContactPhone", "Comments"}) {
            if (request.hasNonNull(key)) {
                order.set(key, request.get(key));
            }
        }
        order.set("OrderItems", items);
        return order;
    }

    private static boolean hasPaymentType(JsonNode restaurant, int type) {
        for (JsonNode available : restaurant.path("PaymentTypesAvailable")) {
            if (available.asInt() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the order as pending; an order for as soon as possible gets its time now.
     */
    private Object create(Backend.Call call) throws Backend.Failure {
        // price runs the same checks again, so CreateOrder refuses whatever ValidateOrder would
        // refuse.
        ObjectNode user = accounts.user(call);
        ObjectNode order = price(call, user);
        ObjectNode restaurant = restaurants.seedRestaurant(order.path("RestaurantID").asInt());
        // The order is treated as "as soon as possible" when ForNow is set or DeliveryDate is
        // missing or empty.
        if (order.path("ForNow").asBoolean() || !order.hasNonNull("DeliveryDate") || order.get("DeliveryDate").asText().isEmpty()) {
            int lead = restaurant.path("PreparationTime").asInt();
            if (order.path("TakeoutType").asInt() == Restaurants.TAKEOUT_DELIVERY) {
                JsonNode address = addresses.address(user, order.path("UserAddressID").asInt());
                // price has already refused a delivery address outside every zone, so zone finds
                // one here for the same data. Example: now 12:03:27 with PreparationTime 20, zone
                // Time 15 and DelayExpected 5 gives a lead of 40 minutes and a DeliveryDate of
                // 12:43:00.
                lead += zone(restaurant, address.path("Latitude").asDouble(), address.path("Longitude").asDouble()).path("Time").asInt()
                        + restaurant.path("DelayExpected").asInt();
            }
            order.put("DeliveryDate", backend.now().plusMinutes(lead).withSecond(0).format(Backend.DATE_TIME));
        }
        // The new ID is one more than the largest stored ID, and at least 1; for example, ID 7
        // gives the OrderNumber L00007.
        int id = 1;
        for (JsonNode other : backend.data.withArray("Orders")) {
            id = Math.max(id, other.path("ID").asInt() + 1);
        }
        order.put("ID", id);
        order.put("OrderNumber", String.format("L%05d", id));
        order.put("UserID", user.path("ID").asInt());
        // The object stored is the same one returned, so later changes to it reach the stored
        // order.
        backend.data.withArray("Orders").add(order);
        return order;
    }

    /**
     * Searches every user's orders, with no owner check.
     */
    ObjectNode findOrder(int id) throws Backend.Failure {
        for (JsonNode order : backend.data.withArray("Orders")) {
            if (order.path("ID").asInt() == id) {
                return (ObjectNode) order;
            }
        }
        throw new Backend.Failure(ORDER_NOT_FOUND);
    }

    /**
     * The user's order with the id.
     */
    ObjectNode order(ObjectNode user, int id) throws Backend.Failure {
        ObjectNode order = findOrder(id);
        // A foreign order fails the same way as a missing one, so the caller cannot tell the two
        // apart.
        if (order.path("UserID").asInt() != user.path("ID").asInt()) {
            throw new Backend.Failure(ORDER_NOT_FOUND);
        }
        return order;
    }

    /**
     * The user's orders, newest first; only the favourites when asked, and without their lines
     * unless asked.
     */
    private Object list(Backend.Call call) throws Backend.Failure {
        ObjectNode user = accounts.user(call);
        boolean favorites = call.data.path("Favorites").asBoolean();
        List<ObjectNode> orders = new ArrayList<>();
        for (JsonNode order : backend.data.withArray("Orders")) {
            if (order.path("UserID").asInt() == user.path("ID").asInt() && (!favorites || order.path("Favorite").asBoolean())) {
                // Works on a copy so that removing OrderItems leaves the stored order whole.
                ObjectNode copy = ((ObjectNode) order).deepCopy();
                if (!call.data.path("OrderItems").asBoolean()) {
                    copy.remove("OrderItems");
                }
                // create appends orders, so inserting each match at the front reverses them into
                // newest first.
                orders.add(0, copy);
            }
        }
        return Map.of("Orders", orders);
    }

    /**
     * Stores the order's rating and adds it to the restaurant's reviews and rating.
     */
    private Object rate(Backend.Call call) throws Backend.Failure {
        ObjectNode user = accounts.user(call);
        JsonNode request = call.data;
        ObjectNode order = order(user, request.path("OrderID").asInt());
        double food = request.path("RatingFood").asDouble();
        double delivery = request.path("RatingDelivery").asDouble();
        double service = request.path("RatingService").asDouble();
        // The rating is the mean of the three scores; for example 4, 5 and 3 give 4.0.
        double value = round((food + delivery + service) / 3);
        order.put("RatingFood", food).put("RatingDelivery", delivery).put("RatingService", service)
                .put("RatingValue", value).put("RatingComment", request.path("Message").asText(""));
        // Each call appends a new rating, so rating the same order twice counts twice toward the
        // restaurant.
        ObjectNode rating = backend.data.withArray("Ratings").addObject();
        rating.put("RestaurantID", order.path("RestaurantID").asInt()).put("UserName", user.path("Name").asText())
                .put("RatingValue", value).put("Comment", request.path("Message").asText(""))
                .put("CreateDate", backend.now().format(Backend.DATE_TIME));
        ObjectNode restaurant = restaurants.seedRestaurant(order.path("RestaurantID").asInt());
        double sum = 0;
        int count = 0;
        for (JsonNode other : backend.data.withArray("Ratings")) {
            if (other.path("RestaurantID").asInt() == restaurant.path("ID").asInt()) {
                sum += other.path("RatingValue").asDouble();
                count++;
            }
        }
        // count is at least 1 because the rating was just added above; the restaurant's
        // RatingValue is the rounded mean of all its ratings.
        restaurant.put("RatingValue", round(sum / count));
        return null;
    }

    /**
     * Marks the order paid; refuses one already paid.
     */
    void markPaid(ObjectNode order) throws Backend.Failure {
        // Any status other than pending, not only paid, is refused as ALREADY_PAID.
        if (order.path("Status").asInt() != STATUS_PENDING) {
            throw new Backend.Failure(ALREADY_PAID);
        }
        order.put("Status", STATUS_PAID);
    }
    //endregion

    //region Payment pages

    /**
     * The payment categories of the restaurant for the takeout type: cash is not offered for
     * eat-in.
     */
    private void paymentCategories(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = Backend.form(exchange.getRequestURI().getRawQuery());
        List<Map<String, Object>> categories = new ArrayList<>();
        try {
            // A missing or non-numeric restaurantId, or a Failure from seedRestaurant, gives an
            // empty 404.
            JsonNode restaurant = restaurants.seedRestaurant(Integer.parseInt(query.get("restaurantId")));
            for (JsonNode type : restaurant.path("PaymentTypesAvailable")) {
                // Each available type is looked up under its own text in PaymentCategories; a type
                // that is not listed there yields empty names. Each category offers exactly one
                // method, whose ID is the type.
                JsonNode category = backend.data.path("PaymentCategories").path(type.asText());
                categories.add(Map.of("Name", category.path("Name").asText(), "SubLabel", category.path("SubLabel").asText(),
                        "PaymentTypeID", type.asInt(), "PaymentMethods",
                        List.of(Map.of("ID", type.asInt(), "Name", category.path("Name").asText(), "PaymentTypeID", type.asInt()))));
            }
        } catch (Backend.Failure | NumberFormatException e) {
            Backend.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Backend.sendJson(exchange, categories);
    }

    /**
     * The payment page of an order: paying there marks it paid and tells the app through its
     * Android bridge. With format=json the payment is only registered, for the payment apps.
     */
    private void paymentPage(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = Backend.form(exchange.getRequestURI().getRawQuery());
        String outcome;
        int status = Backend.OK;
        try {
            // The user comes from the API_TOKEN query parameter, which is looked up in the
            // accounts' token map.
            Integer userId = accounts.tokens.get(query.get("API_TOKEN"));
            if (userId == null) {
                throw new Backend.Failure(Backend.INVALID_USER_TOKEN);
            }
            ObjectNode order = order(accounts.byId(userId), Integer.parseInt(query.get("orderId")));
            // In json mode the order is only confirmed to exist and belong to the user; it is not
            // paid, and paymentMethodId is not read.
            if ("json".equals(query.get("format"))) {
                Backend.sendJson(exchange, Backend.envelope(Backend.OK, Map.of("OrderID", order.path("ID").asInt())));
                return;
            }
            // A missing or non-numeric orderId or paymentMethodId is not a Failure: it throws
            // NumberFormatException, which Backend.serve answers with 500.
            if (PAID_ON_PAGE_EXCEPT.contains(Integer.parseInt(query.get("paymentMethodId")))) {
                throw new Backend.Failure(PAYMENT_NOT_ENABLED);
            }
            // A second payment of the same order fails here with ALREADY_PAID and reaches the page
            // as onError with 10701.
            markPaid(order);
            outcome = "Android.onSuccess('Order " + order.path("OrderNumber").asText() + " is paid');";
        } catch (Backend.Failure failure) {
            status = failure.statusCode;
            outcome = "Android.onError('The payment failed (" + failure.statusCode + ")');";
        }
        // In json mode this is reached only after a Failure, since success already answered above.
        if ("json".equals(query.get("format"))) {
            Backend.sendJson(exchange, Backend.envelope(status, null));
            return;
        }
        // The script calls the Android JavaScript bridge with the outcome; the HTTP status stays
        // 200 even when the payment failed.
        String html = "<html><body><p>Lekste payment</p><script>" + outcome + "</script></body></html>";
        Backend.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
    //endregion
}
