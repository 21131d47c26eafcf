/*
 * Exposes the app's backend calls as static methods that build a request, send it over
 * HttpURLConnection and turn the JSON reply into domain objects. Most calls go through
 * createRequest, which stamps each request with site, company, client, language and server
 * function name, and then getResponse, which posts it form-encoded to the single API server
 * address and parses a generic Response. A few calls (payments, order status, place details,
 * picture upload) instead build a path under the web-service server and read the raw JSON
 * themselves. Calls that need a session copy the current user's token from App's account manager,
 * and getResponse logs the user out when the server rejects that token. The request methods catch
 * exceptions, log them and return null in their place.
 */
package com.dorrivik.lekste.util;

import android.util.Base64;

import apputils.library.utility.Json;
import apputils.library.utility.Logger;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.BuildConfig;
import com.dorrivik.lekste.Config;
import com.dorrivik.lekste.domain.Feedback;
import com.dorrivik.lekste.domain.Menucard;
import com.dorrivik.lekste.domain.Notification;
import com.dorrivik.lekste.domain.NotificationStatus;
import com.dorrivik.lekste.domain.Order;
import com.dorrivik.lekste.domain.OrderStatusCode;
import com.dorrivik.lekste.domain.OrderTimes;
import com.dorrivik.lekste.domain.PaymentCategory;
import com.dorrivik.lekste.domain.Restaurant;
import com.dorrivik.lekste.domain.Settings;
import com.dorrivik.lekste.domain.StatusCode;
import com.dorrivik.lekste.domain.User;
import com.dorrivik.lekste.domain.UserAddress;
import com.dorrivik.lekste.domain.VerifiedOrderItems;
import com.dorrivik.lekste.domain.request.BtRemoveRequest;
import com.dorrivik.lekste.domain.request.BtTransactionRequest;
import com.dorrivik.lekste.domain.request.ChangeNotificationStatusRequest;
import com.dorrivik.lekste.domain.request.CreateNotificationRequest;
import com.dorrivik.lekste.domain.request.CreateOrderRequest;
import com.dorrivik.lekste.domain.request.EmailRequest;
import com.dorrivik.lekste.domain.request.FinalizeOrderRequest;
import com.dorrivik.lekste.domain.request.GetNotificationRequest;
import com.dorrivik.lekste.domain.request.GetOrderRequest;
import com.dorrivik.lekste.domain.request.GetOrdersRequest;
import com.dorrivik.lekste.domain.request.GetRestaurantRatingsRequest;
import com.dorrivik.lekste.domain.request.GetRestaurantRequest;
import com.dorrivik.lekste.domain.request.IdRequest;
import com.dorrivik.lekste.domain.request.IdsRequest;
import com.dorrivik.lekste.domain.request.InvalidateUserRequest;
import com.dorrivik.lekste.domain.request.Request;
import com.dorrivik.lekste.domain.request.ResendVerificationCodeRequest;
import com.dorrivik.lekste.domain.request.RestaurantRequest;
import com.dorrivik.lekste.domain.request.StripeCreatePaymentMethodRequest;
import com.dorrivik.lekste.domain.request.StripeRemoveRequest;
import com.dorrivik.lekste.domain.request.StripeTransactionRequest;
import com.dorrivik.lekste.domain.request.UpdateOrderFavoriteRequest;
import com.dorrivik.lekste.domain.request.UpdateOrderRatingRequest;
import com.dorrivik.lekste.domain.request.UserRequest;
import com.dorrivik.lekste.domain.request.VerifyOrderItemsRequest;
import com.dorrivik.lekste.domain.request.VerifyUserRequest;
import com.dorrivik.lekste.domain.response.BtPaymentMethodsResponse;
import com.dorrivik.lekste.domain.response.BtTokenResponse;
import com.dorrivik.lekste.domain.response.BtTransactionResponse;
import com.dorrivik.lekste.domain.response.GetOrdersResponse;
import com.dorrivik.lekste.domain.response.GetRestaurantRatingsResponse;
import com.dorrivik.lekste.domain.response.NotificationsResponse;
import com.dorrivik.lekste.domain.response.PlaceResponse;
import com.dorrivik.lekste.domain.response.Response;
import com.dorrivik.lekste.domain.response.RestaurantCategoriesResponse;
import com.dorrivik.lekste.domain.response.RestaurantsResponse;
import com.dorrivik.lekste.domain.response.StatusResponse;
import com.dorrivik.lekste.domain.response.StripeCreatePaymentMethodResponse;
import com.dorrivik.lekste.domain.response.StripePaymentMethodsResponse;
import com.dorrivik.lekste.domain.response.StripeTransactionResponse;
import com.dorrivik.lekste.domain.response.UserAddressesResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.BooleanUtils;
import org.json.JSONObject;

public class RestClient
{
    //region Constants
    private static final String TAG = "RestClient";

    /**
     * Milliseconds, applied separately to connecting and to reading, so one call can wait up to 30
     * seconds for each of the two phases.
     */
    private static final int TIMEOUT = 30000;

    /**
     * The payment calls use the providers' test mode only in the test and staging builds, the
     * builds that App logs in.
     */
    private static final boolean PAYMENT_TEST_MODE = "TST".equals(BuildConfig.WS_CONFIG_KEY)
            || "STG".equals(BuildConfig.WS_CONFIG_KEY);

    /**
     * Function names the API server dispatches on: createRequest stores one in the request and
     * getResponse logs it, because every function-style call posts to the same URL.
     */
    private static final String GET_USER = "GetUser";
    private static final String AUTHENTICATE_USER = "AuthenticateUser";
    private static final String MERGE_USER = "MergeUser";
    private static final String CREATE_USER = "CreateUser";
    private static final String UPDATE_USER = "UpdateUser";
    /**
     * Path template under the web-service server; its %s takes the caller's token in the query
     * string, which getConnection leaves out of its log line.
     */
    private static final String UPLOAD_PICTURE = "api/profile/upload-image?API_TOKEN=%s";
    private static final String PASSWORD_RESET = "PasswordReset";
    private static final String VERIFY_USER = "VerifyUser";
    private static final String CHECK_USER = "CheckUser";
    private static final String VERIFY_USER_TOKEN = "VerifyUserToken";
    private static final String INVALIDATE_USER = "InvalidateUser";
    private static final String CREATE_USER_ADDRESS = "CreateUserAddress";
    private static final String DELETE_USER_ADDRESS = "DeleteUserAddress";
    private static final String UPDATE_USER_ADDRESS = "UpdateUserAddress";
    private static final String GET_USER_ADDRESSES = "GetUserAddresses";
    private static final String GET_USER_ADDRESS = "GetUserAddress";
    private static final String GET_RESTAURANTS = "GetRestaurants";
    private static final String SEARCH = "Search";
    private static final String GET_RESTAURANT = "GetRestaurant";
    private static final String GET_RESTAURANT_CATEGORIES = "GetRestaurantCategories";
    private static final String GET_RESTAURANT_RATINGS = "GetRestaurantRatings";
    private static final String GET_MENUCARD = "GetMenucard";
    private static final String CREATE_ORDER = "CreateOrder";
    private static final String VALIDATE_ORDER = "ValidateOrder";
    private static final String GET_ORDERS = "GetOrders";
    private static final String GET_ORDER = "GetOrder";
    private static final String GET_USER_NOTIFICATIONS = "GetUserNotifications";
    private static final String CREATE_USER_NOTIFICATION = "CreateUserNotification";
    private static final String CHANGE_NOTIFICATION_STATUS = "ChangeUserNotificationStatus";
    private static final String DELETE_USER_NOTIFICATIONS = "DeleteUserNotifications";
    private static final String GET_ORDER_TIMES = "GetOrderTimes";
    private static final String FINALIZE_ORDER = "FinalizeOrder";
    private static final String VERIFY_ORDER_ITEMS = "VerifyOrderItems";
    private static final String CREATE_FEEDBACK = "CreateFeedback";
    private static final String UPDATE_ORDER_RATING = "UpdateOrderRating";
    private static final String UPDATE_ORDER_FAVORITE = "UpdateOrderFavorite";
    private static final String BT_CREATE_TRANSACTION = "BtpCreateTransaction";
    private static final String BT_GET_CLIENT_TOKEN = "BtpGetClientToken";
    private static final String BT_GET_PAYMENT_METHODS = "BtpGetPaymentMethods";
    private static final String BT_DELETE_PAYMENT_METHOD = "BtpDeletePaymentMethod";
    private static final String STRIPE_CREATE_PAYMENT_METHOD = "StripeCreatePaymentMethod";
    private static final String STRIPE_GET_PAYMENT_METHODS = "StripeGetPaymentMethods";
    private static final String STRIPE_CREATE_TRANSACTION = "StripeCreateTransaction";
    private static final String STRIPE_DELETE_PAYMENT_METHOD = "StripeDeletePaymentMethod";
    private static final String GET_SETTINGS = "GetSettings";
    /**
     * Template for getPaymentCategories, filled in order with locale, user token, restaurant id,
     * pickup flag written as true or false by %b, and company id.
     */
    private static final String GET_PAYMENTS = "api/payment/%s?API_TOKEN=%s&restaurantId=%s&customerPickup=%b&companyId=%s";
    private static final String RESEND_VERIFICATION_CODE = "ResendVerificationCode";

    /**
     * HTTP verbs passed to getConnection; the function-style calls all use POST, even when they
     * only fetch data.
     */
    private static final String POST = "POST";
    private static final String GET = "GET";
    //endregion

    //region GetUser
    public static Response<User> getUser(String token) {
        // An empty string is sent as the data, because createRequest skips setData only for null.
        Request<String> r = createRequest(GET_USER, "");
        // Uses the token given by the caller instead of the stored user's, so any token can be
        // looked up, not only the one the account manager holds.
        r.setUserToken(token);
        return getResponse(POST, r, User.class);
    }
    //endregion

    //region AuthenticateUser
    public static Response<User> authenticateUser(UserRequest data) {
        // Sent without a user token, as are MergeUser, CreateUser, CheckUser, VerifyUser and
        // PasswordReset.
        Request<UserRequest> r = createRequest(AUTHENTICATE_USER, data);
        return getResponse(POST, r, User.class);
    }
    //endregion

    //region MergeUser
    public static Response<User> mergeUser(UserRequest data) {
        Request<UserRequest> r = createRequest(MERGE_USER, data);
        return getResponse(POST, r, User.class);
    }
    //endregion

    //region CreateUser
    public static Response<User> createUser(UserRequest data) {
        Request<UserRequest> r = createRequest(CREATE_USER, data);
        return getResponse(POST, r, User.class);
    }
    //endregion

    //region UpdateUser
    public static Response<User> updateUser(UserRequest data) {
        Request<UserRequest> r = createRequest(UPDATE_USER, data);
        // The token is read from App's account manager at call time, so this and every other
        // session call needs user data to be present there.
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, User.class);
    }
    //endregion

    //region Password reset
    public static Response<Object> passwordReset(EmailRequest data) {
        Request<EmailRequest> r = createRequest(PASSWORD_RESET, data);
        // Object.class leaves the data part untyped, so only the outer Response fields come back
        // typed.
        return getResponse(POST, r, Object.class);
    }
    //endregion

    //region Check user
    public static Response<Object> checkUser(UserRequest data) {
        Request<UserRequest> r = createRequest(CHECK_USER, data);
        return getResponse(POST, r, Object.class);
    }
    //endregion

    //region Verify user
    public static Response<User> verifyUser(VerifyUserRequest data) {
        Request<VerifyUserRequest> r = createRequest(VERIFY_USER, data);
        return getResponse(POST, r, User.class);
    }
    //endregion

    //region ResendVerificationCode
    public static Response<Object> resendVerificationCode(ResendVerificationCodeRequest data) {
        Request<ResendVerificationCodeRequest> r = createRequest(RESEND_VERIFICATION_CODE, data);
        return getResponse(POST, r, Object.class);
    }
    //endregion

    //region VerifyUserToken
    public static Response<StatusResponse> verifyUserToken(String token) {
        Request<String> r = createRequest(VERIFY_USER_TOKEN, "");
        // Like getUser, this checks the token passed in rather than the stored one; the server's
        // verdict comes back as a StatusResponse.
        r.setUserToken(token);
        return getResponse(POST, r, StatusResponse.class);
    }
    //endregion

    //region InvalidateUser
    public static Response<Object> invalidateUser(InvalidateUserRequest data) {
        Request<InvalidateUserRequest> r = createRequest(INVALIDATE_USER, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Object.class);
    }
    //endregion

    //region CreateUserAddress
    public static Response<UserAddress> createUserAddress(UserAddress data) {
        Request<UserAddress> r = createRequest(CREATE_USER_ADDRESS, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, UserAddress.class);
    }
    //endregion

    //region DeleteUserAddress
    public static Response<Object> deleteUserAddress(IdRequest data) {
        Request<IdRequest> r = createRequest(DELETE_USER_ADDRESS, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Object.class);
    }
    //endregion

    //region UpdateUserAddress
    public static Response<UserAddress> updateUserAddress(UserAddress data) {
        Request<UserAddress> r = createRequest(UPDATE_USER_ADDRESS, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, UserAddress.class);
    }
    //endregion

    //region GetUserAddresses
    public static Response<UserAddressesResponse> getUserAddresses(RestaurantRequest data) {
        Request<RestaurantRequest> r = createRequest(GET_USER_ADDRESSES, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, UserAddressesResponse.class);
    }
    //endregion

    //region GetUserAddress
    public static Response<UserAddress> getUserAddress(IdRequest data) {
        Request<IdRequest> r = createRequest(GET_USER_ADDRESS, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, UserAddress.class);
    }
    //endregion

    //region SearchRestaurants
    public static Response<RestaurantsResponse> searchRestaurants(RestaurantRequest data) {
        // Search and GetRestaurants use the same request and response types and differ only in the
        // function name sent.
        Request<RestaurantRequest> r = createRequest(SEARCH, data);
        return getResponse(POST, r, RestaurantsResponse.class);
    }
    //endregion

    //region GetRestaurants
    public static Response<RestaurantsResponse> getRestaurants(RestaurantRequest data) {
        Request<RestaurantRequest> r = createRequest(GET_RESTAURANTS, data);
        return getResponse(POST, r, RestaurantsResponse.class);
    }
    //endregion

    //region GetRestaurant
    public static Response<Restaurant> getRestaurant(GetRestaurantRequest data) {
        Request<GetRestaurantRequest> r = createRequest(GET_RESTAURANT, data);
        return getResponse(POST, r, Restaurant.class);
    }
    //endregion

    //region GetRestaurantCategories
    public static Response<RestaurantCategoriesResponse> getRestaurantCategories() {
        // Needs no input, so an empty string goes as the data and no user token is set.
        Request<String> r = createRequest(GET_RESTAURANT_CATEGORIES, "");
        return getResponse(POST, r, RestaurantCategoriesResponse.class);
    }
    //endregion

    //region GetRestaurantRatings
    public static Response<GetRestaurantRatingsResponse> getRestaurantRatings(GetRestaurantRatingsRequest data) {
        Request<GetRestaurantRatingsRequest> r = createRequest(GET_RESTAURANT_RATINGS, data);
        return getResponse(POST, r, GetRestaurantRatingsResponse.class);
    }
    //endregion

    //region GetMenucard
    public static Response<Menucard> getMenucard(RestaurantRequest data) {
        Request<RestaurantRequest> r = createRequest(GET_MENUCARD, data);
        return getResponse(POST, r, Menucard.class);
    }
    //endregion

    //region CreateOrder
    public static Response<Order> createOrder(CreateOrderRequest data) {
        Request<CreateOrderRequest> r = createRequest(CREATE_ORDER, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Order.class);
    }
    //endregion

    //region ValidateOrder
    public static Response<Order> validateOrder(CreateOrderRequest data) {
        // Sends the same payload type as createOrder under a different function name, and also
        // returns an Order.
        Request<CreateOrderRequest> r = createRequest(VALIDATE_ORDER, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Order.class);
    }
    //endregion

    //region GetOrders
    public static Response<GetOrdersResponse> getOrders(GetOrdersRequest data) {
        Request<GetOrdersRequest> r = createRequest(GET_ORDERS, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, GetOrdersResponse.class);
    }
    //endregion

    //region GetOrder
    public static Response<Order> getOrder(GetOrderRequest data) {
        Request<GetOrderRequest> r = createRequest(GET_ORDER, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Order.class);
    }
    //endregion

    //region UpdateOrderRating
    public static Response updateOrderRating(UpdateOrderRatingRequest data) {
        Request<UpdateOrderRatingRequest> r = createRequest(UPDATE_ORDER_RATING, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        // Passing Response.class as the data type makes the data part itself be parsed as a
        // Response.
        return getResponse(POST, r, Response.class);
    }
    //endregion

    //region UpdateOrderFavorite
    public static Response updateOrderFavorite(UpdateOrderFavoriteRequest data) {
        Request<UpdateOrderFavoriteRequest> r = createRequest(UPDATE_ORDER_FAVORITE, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Response.class);
    }
    //endregion

    //region GetUserNotifications
    public static Response<NotificationsResponse> getUserNotifications() {
        // The only payload is the stored user's id, taken from the same account data as the token.
        Request<GetNotificationRequest> r = createRequest(GET_USER_NOTIFICATIONS,
                new GetNotificationRequest(App.getAccountManager().getUserData().getId()));
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, NotificationsResponse.class);
    }
    //endregion

    //region CreateUserNotification
    public static Response<Notification> createUserNotification(CreateNotificationRequest data) {
        Request<CreateNotificationRequest> r = createRequest(CREATE_USER_NOTIFICATION, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Notification.class);
    }
    //endregion

    //region ChangeUserNotificationStatusToSeen
    public static Response<Notification> changeUserNotificationStatusToSeen(List<Notification> data) {
        // Collects the server id of each notification; an empty list still sends a request with an
        // empty id list.
        List<Integer> ids = new ArrayList<>();
        for (Notification notification: data) {
            ids.add(notification.getApiId());
        }

        Request<ChangeNotificationStatusRequest> r =
                createRequest(CHANGE_NOTIFICATION_STATUS,
                        new ChangeNotificationStatusRequest(ids, NotificationStatus.Seen));
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Notification.class);
    }
    //endregion

    //region DeleteUserNotifications
    public static Response<Object> deleteUserNotifications(List<Notification> data) {
        // Same id collection as changeUserNotificationStatusToSeen, sent as an IdsRequest instead.
        List<Integer> ids = new ArrayList<>();
        for (Notification notification: data) {
            ids.add(notification.getApiId());
        }

        Request<IdsRequest> r =
                createRequest(DELETE_USER_NOTIFICATIONS,
                        new IdsRequest(ids));
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Object.class);
    }
    //endregion

    //region GetOrderTimes
    public static Response<OrderTimes> getOrderTimes(RestaurantRequest data) {
        // No user token is set, so order times can be fetched without a session.
        Request<RestaurantRequest> r = createRequest(GET_ORDER_TIMES, data);
        return getResponse(POST, r, OrderTimes.class);
    }
    //endregion

    //region FinalizeOrder
    public static Response<Order> finalizeOrder(FinalizeOrderRequest data) {
        Request<FinalizeOrderRequest> r = createRequest(FINALIZE_ORDER, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Order.class);
    }
    //endregion

    //region VerifyOrderItems
    public static Response<VerifiedOrderItems> verifyOrderItems(VerifyOrderItemsRequest data) {
        Request<VerifyOrderItemsRequest> r = createRequest(VERIFY_ORDER_ITEMS, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, VerifiedOrderItems.class);
    }
    //endregion

    //region CreateFeedback
    public static Response<Feedback> createFeedback(Feedback data) {
        Request<Feedback> r = createRequest(CREATE_FEEDBACK, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        return getResponse(POST, r, Feedback.class);
    }
    //endregion

    //region Bt payments
    //region BtpCreateTransaction
    public static Response<BtTransactionResponse> createBtPayment(BtTransactionRequest data) {
        Request<BtTransactionRequest> r = createRequest(BT_CREATE_TRANSACTION, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        // Each payment call sets the test-mode flag from PAYMENT_TEST_MODE, so only test and
        // staging builds ask for the providers' test mode.
        r.setTestMode(PAYMENT_TEST_MODE);
        return getResponse(POST, r, BtTransactionResponse.class);
    }
    //endregion

    //region BtpGetClientToken
    public static Response<BtTokenResponse> getBtClientToken(boolean userToken) {
        Request<String> r = createRequest(BT_GET_CLIENT_TOKEN, "");
        // With false the token is an empty string and the account manager is not read at all, so a
        // client token can be fetched with no stored user.
        r.setUserToken(userToken ? App.getAccountManager().getUserData().getToken() : "");
        r.setTestMode(PAYMENT_TEST_MODE);
        return getResponse(POST, r, BtTokenResponse.class);
    }
    //endregion

    //region BtpGetPaymentMethods
    public static Response<BtPaymentMethodsResponse> getBtPaymentMethods() {
        Request<String> r = createRequest(BT_GET_PAYMENT_METHODS, "");
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        r.setTestMode(PAYMENT_TEST_MODE);
        return getResponse(POST, r, BtPaymentMethodsResponse.class);
    }
    //endregion

    //region BtpDeletePaymentMethod
    public static Response removeBtPaymentMethod(BtRemoveRequest data) {
        Request<BtRemoveRequest> r = createRequest(BT_DELETE_PAYMENT_METHOD, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        r.setTestMode(PAYMENT_TEST_MODE);
        // Response.class is the data type here too, as in the other update and remove calls.
        return getResponse(POST, r, Response.class);
    }
    //endregion
    //endregion

    //region Stripe
    //region StripeCreatePaymentMethod
    public static Response<StripeCreatePaymentMethodResponse> createStripePaymentMethod(StripeCreatePaymentMethodRequest data) {
        Request<StripeCreatePaymentMethodRequest> r = createRequest(STRIPE_CREATE_PAYMENT_METHOD, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        r.setTestMode(PAYMENT_TEST_MODE);
        return getResponse(POST, r, StripeCreatePaymentMethodResponse.class);
    }
    //endregion

    //region StripeCreateTransaction
    public static Response<StripeTransactionResponse> createStripePayment(StripeTransactionRequest data) {
        Request<StripeTransactionRequest> r = createRequest(STRIPE_CREATE_TRANSACTION, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        r.setTestMode(PAYMENT_TEST_MODE);
        return getResponse(POST, r, StripeTransactionResponse.class);
    }
    //endregion

    //region StripeGetPaymentMethods
    public static Response<StripePaymentMethodsResponse> getStripePaymentMethods() {
        Request<String> r = createRequest(STRIPE_GET_PAYMENT_METHODS, "");
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        r.setTestMode(PAYMENT_TEST_MODE);
        return getResponse(POST, r, StripePaymentMethodsResponse.class);
    }
    //endregion

    //region StripeDeletePaymentMethod
    public static Response removeStripePaymentMethod(StripeRemoveRequest data) {
        Request<StripeRemoveRequest> r = createRequest(STRIPE_DELETE_PAYMENT_METHOD, data);
        r.setUserToken(App.getAccountManager().getUserData().getToken());
        r.setTestMode(PAYMENT_TEST_MODE);
        return getResponse(POST, r, Response.class);
    }
    //endregion
    //endregion

    //region GetSettings
    public static Response<Settings> getSettings() {
        // Sent with an empty-string payload and no user token.
        Request<String> r = createRequest(GET_SETTINGS, "");
        return getResponse(POST, r, Settings.class);
    }
    //endregion

    //region createPayment
    public static Response createPayment(int orderId, int paymentMethodId) {
        // Bypasses the function-style API: builds a path under the web-service server and issues a
        // GET with all details in the query string.
        HttpURLConnection connection = null;
        try {
            // Example: locale en_US, order 42 and payment method 7 give
            // api/payment/create/en_US?API_TOKEN=<token>&orderId=42&paymentMethodId=7&format=json.
            String url = String.format("api/payment/create/%s?API_TOKEN=%s&orderId=%s&paymentMethodId=%s&format=%s",
                    PrefManager.getInstance().getLanguage().getLocale().toString(),
                    App.getAccountManager().getUserData().getToken(),
                    orderId,
                    String.valueOf(paymentMethodId),
                    "json");
            connection = getConnection(GET, false, url);

            // Lets HttpURLConnection follow a redirect itself; it follows only redirects that keep
            // the same protocol.
            connection.setInstanceFollowRedirects(true);
            // getInputStream throws on an HTTP error status, so such replies end in the catch and
            // a null result.
            String response = convertStreamToString(connection.getInputStream());

            Logger.i(TAG, "Response from server: " + response);
            // The whole reply is parsed as a Response with no typed data class.
            return Json.toObject(response, Response.class);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only after an exception, so null here means the call failed, not that the server
        // sent an empty answer.
        return null;
    }

    /**
     * Fetches an order's status through the web-service server and maps the integer reply field to
     * an OrderStatusCode.
     */
    public static OrderStatusCode checkPaymentStatus(int id) {
        HttpURLConnection connection = null;
        try {
            // Example: locale de_DE and id 17 give
            // api/order/status/check/de_DE?orderId=17&API_TOKEN=<token>.
            String url = String.format("api/order/status/check/%s?orderId=%s&API_TOKEN=%s",
                    PrefManager.getInstance().getLanguage().getLocale().toString(),
                    id,
                    App.getAccountManager().getUserData().getToken());
            connection = getConnection(GET, false, url);

            connection.setInstanceFollowRedirects(true);
            String response = convertStreamToString(connection.getInputStream());

            Logger.i(TAG, "Response from server: " + response);

            JSONObject json = new JSONObject(response);
            // getInt throws when order_status is missing or not a number, and the catch below
            // turns that into a null result.
            int orderStatus = json.getInt("order_status");
            return OrderStatusCode.forValue(orderStatus);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * customerPickup may be null; BooleanUtils.toBoolean maps null to false, so the URL then
     * carries customerPickup=false.
     */
    public static List<PaymentCategory> getPaymentCategories(int restaurantId, Boolean customerPickup) {
        HttpURLConnection connection = null;
        try {
            // Example: locale nl_NL, restaurant 12 and pickup TRUE give
            // api/payment/nl_NL?API_TOKEN=<token>&restaurantId=12&customerPickup=true&companyId=<company
            // id>.
            String url = String.format(GET_PAYMENTS,
                    PrefManager.getInstance().getLanguage().getLocale().toString(),
                    App.getAccountManager().getUserData().getToken(),
                    String.valueOf(restaurantId),
                    BooleanUtils.toBoolean(customerPickup),
                    String.valueOf(Config.getCompanyId()));
            connection = getConnection(GET, false, url);

            String response = convertStreamToString(connection.getInputStream());

            Logger.i(TAG, "Response from server: " + response);
            // The reply is a bare JSON array, parsed into an ArrayList of PaymentCategory; the
            // cast to List is unchecked.
            return (List<PaymentCategory>)Json.toCollection(response, ArrayList.class, PaymentCategory.class);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }
    //endregion

    //region Place details
    public static PlaceResponse getPlaceDetailsById(String placeId) {
        HttpURLConnection connection = null;
        try {
            // The place id goes into the path as given; this call sends no user token.
            String url = String.format(
                    "api/search/place-details/%s",
                    placeId);
            connection = getConnection(GET, false, url);
            // Adds this endpoint's own token header on top of the Basic authorization that
            // getConnection sets for every web-service path.
            connection.setRequestProperty("X-AUTH-TOKEN", Config.getAutocompleteApiToken());
            connection.setInstanceFollowRedirects(true);
            String response = convertStreamToString(connection.getInputStream());

            Logger.i(TAG, "Response from server: " + response);
            return Json.toObject(response, PlaceResponse.class);
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }
    //endregion

    //region uploadPicture
    public static String uploadPicture(String base64Image, String token) {
        // Posts a JSON object holding the Base64 image under the key image, and on HTTP 200
        // returns the image field of the reply.
        HttpURLConnection connection = null;
        try {
            JSONObject params = new JSONObject();
            params.put("image", base64Image);

            // The token is supplied by the caller instead of read from the account manager.
            String url = String.format(UPLOAD_PICTURE, token);
            connection = getConnection(POST, false, url);

            connection.setDoOutput(true);
            // Declares the body length before writeParameters opens the output stream, since
            // headers can no longer be changed after that.
            connection.setRequestProperty("Content-Length", String.valueOf(params.toString().length()));

            writeParameters(connection, params.toString());

            // Any status other than 200 is read from the error stream, logged, and falls through
            // to the null return.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String response = convertStreamToString(connection.getErrorStream());
                Logger.e(TAG, "Error from server: " + response);
            } else {
                String response = convertStreamToString(connection.getInputStream());
                Logger.i(TAG, "Response from server: " + response);
                JSONObject json = new JSONObject(response);
                // getString throws if the reply has no image field, and the catch turns that into
                // null.
                return json.getString("image");
            }

        } catch (Exception ex) {
            Logger.e(TAG, ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }
    //endregion

    //region Private client methods
    private static <T, U> Response<T> getResponse(String method, Request<U> object, Class<T> clazz) {
        Response<T> response = null;
        // The empty path is ignored, because isApi makes getConnection use the API server address
        // itself.
        HttpURLConnection connection = getConnection(method, true, "");
        try {
            // A null request skips the network step, and the method returns null after logging.
            if (object != null) {
                Logger.i(TAG, "Request method: " + object.getFunction());

                // A request body may be written only once output is enabled.
                connection.setDoOutput(true);
                // The request is turned into JSON, URL-encoded as UTF-8 and sent as the one form
                // field jsonrequest, which matches the form Content-Type set for API connections;
                // a quote becomes %22 and a space becomes +.
                writeParameters(connection, "jsonrequest=" + URLEncoder.encode(Json.fromObject(object), "utf-8"));
                // Reading the input stream sends the request and waits for the reply; an HTTP
                // error status makes it throw, which leads to a null result.
                String json = convertStreamToString(connection.getInputStream());

                Logger.i(TAG, "Response from method: " + object.getFunction());
                Logger.i(TAG, "Response from server: " + json);
                // toGenericObject parses the outer Response and types its data field as clazz.
                response = Json.toGenericObject(json, Response.class, clazz);
                // A rejected user token ends the current session
                if (response != null && (response.getStatusCode().equals(StatusCode.RequestInvalidUserToken)
                        || response.getStatusCode().equals(StatusCode.RequestAccessDenied))
                        && App.getAccountManager().isUserLoggedIn()) {
                    // Only a logged-in user is logged out, so a rejected token on a call made
                    // without a session changes no state; the response is still returned.
                    App.getAccountManager().logout();
                }
                // Stores clazz on the response next to the parsed data.
                response.setType(clazz);
            } else {
                Logger.e(TAG, "Request is null!");
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex);
            // Any failure while writing, reading or parsing gives null, so callers must check for
            // null before reading a status code.
            return null;
        } finally {
            if (connection != null) {
                // Each call opens its own connection and closes it here; the Connection: close
                // header asks the server not to keep it open either.
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * Fills the fields every function-style request shares, read fresh from Config and PrefManager
     * on each call, so a language change applies to the next request.
     */
    private static <T> Request<T> createRequest(String function, T data) {
        Request<T> value = new Request<>();
        value.setWebsite(Config.getWebsite());
        value.setCompanyID(Config.getCompanyId());
        value.setClientCode(Config.getClientCode());
        value.setClientVersion(Config.getClientVersion());
        value.setLanguage(PrefManager.getInstance().getLanguage().getApiLanguage());
        value.setFunction(function);
        // A null payload leaves the data field unset; calls without input pass an empty string
        // instead.
        if (data != null) {
            value.setData(data);
        }

        return value;
    }

    /**
     * Opens and configures a connection; isApi chooses between the single API server address and a
     * path under the web-service server.
     */
    private static HttpURLConnection getConnection(String method, boolean isApi, String url) {
        HttpURLConnection connection = null;
        try {
            if (isApi) {
                // For API calls the given path is dropped; the function name in the body selects
                // the operation instead.
                url = Config.getApiServer();
            } else {
                // The path is appended to the web-service address as given, with no separator
                // added between the two.
                url = Config.getWsServer() + url;
            }

            // The query string may carry the user's API token, so it is left out of the log
            if (url.startsWith("https")) {
                Logger.i(TAG, "getSecureConnection - URL " + url.split("\\?")[0]);
                // https URLs get an HttpsURLConnection and any other scheme gets a plain
                // HttpURLConnection.
                connection = getSecureConnection(url);
            } else {
                Logger.i(TAG, "getConnection - URL " + url.split("\\?")[0]);
                connection = (HttpURLConnection)new URL(url).openConnection();
            }

            // setRequestMethod throws ProtocolException, an IOException, for an unknown verb; the
            // catch then logs it and the connection is returned without the headers and timeouts
            // set below.
            connection.setRequestMethod(method);

            // API calls send a form body and no Authorization header; web-service calls declare
            // JSON and carry Basic authorization.
            if (isApi) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Authorization", basicAuth());
            }

            // Every connection, API or web-service, carries the company id header and asks for
            // JSON.
            connection.setRequestProperty("X-API-COMPANY-ID", String.valueOf(Config.getCompanyId()));
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Connection", "close");

            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
        } catch (IOException ex) {
            Logger.e(TAG, ex);
        }

        return connection;
    }

    private static HttpsURLConnection getSecureConnection(String url) {
        HttpsURLConnection con = null;
        try {
            // The cast holds because getConnection calls this only for URLs that start with https;
            // if opening fails, null is returned after logging.
            con = (HttpsURLConnection) new URL(url).openConnection();
        } catch (IOException ex) {
            Logger.e(TAG, ex);
        }

        return con;
    }

    private static String convertStreamToString(InputStream is) throws IOException {
        // Reads the stream as UTF-8 line by line and joins the lines with no separator, so line
        // breaks in the reply are dropped; in JSON they are only whitespace between tokens.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }

        // Closes the stream the caller passed in, so it cannot be read again afterward.
        is.close();
        return sb.toString();
    }

    private static void writeParameters(HttpURLConnection connection, String content) throws IOException {
        // Does nothing for a null connection or content; otherwise getOutputStream commits the
        // request headers, so every property must already be set.
        if (connection != null && content != null) {
            writeParameters(connection.getOutputStream(), content);
        }
    }

    private static void writeParameters(OutputStream out, String params) throws IOException {
        // Encodes as UTF-8; closing the writer flushes the buffered text before the stream is
        // closed.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
        writer.write(params);
        writer.close();

        out.close();
    }

    public static String basicAuth()
    {
        // Builds the Authorization header value from Config's credential string, Base64-encoded
        // with NO_WRAP so no line break lands inside the header.
        return "Basic " + Base64.encodeToString(Config.getBasicAuthentication().getBytes(), Base64.NO_WRAP);
    }
    //endregion
}
