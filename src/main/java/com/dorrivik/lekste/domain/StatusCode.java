/*
 * Converts the server's numeric status codes to enum constants, each paired with a string resource
 * for a translatable message. Jackson reads a code through forValue and writes it back through
 * getStatusCode. getMessage turns the resource into text through an Android Context. Codes above
 * 10000 fall into blocks of a hundred.
 */
package com.dorrivik.lekste.domain;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dorrivik.lekste.R;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusCode {
    OK(0, R.string.request_ok),
    /**
     * Error is the generic failure at 10000. Codes from 10001 upward name specific failures.
     */
    Error(10000, R.string.unknown_error),
    RequestInvalidRequest(10001, R.string.invalid_request),
    RequestUnknownWebsite(10002, R.string.unknown_website),
    RequestUnknownClient(10003, R.string.unknown_client),
    RequestUnsupportedClientVersion(10004, R.string.unknown_client_version),
    RequestUnknownFunction(10005, R.string.unknown_function),
    RequestInvalidFunctionData(10006, R.string.invalid_data),
    RequestInvalidUserToken(10007, R.string.invalid_token),
    RequestMissingValue(10008, R.string.missing_value),
    RequestUnknownPartner(10009, R.string.unknown_partner),
    RequestUnknownRestaurant(10010, R.string.unknown_restaurant),
    RequestUnknownLocation(10011, R.string.unknown_location),
    RequestAccessDenied(10012, R.string.request_access_denied),
    RequestSystemClosed(10013, R.string.request_system_closed),

    ExternalOrderNotFound(10100, R.string.external_order_not_found),
    ExternalOrderNotCancelable(10101, R.string.external_order_no_cancelable),
    DeliveryInfoNotFound(10200, R.string.delivery_not_found),

    UserNotFound(10300, R.string.user_not_found),
    UserEmailExists(10301, R.string.email_exists),
    UserEmailInvalid(10302, R.string.email_invalid),
    UserAccountDisabled(10303, R.string.account_disabled),
    UserAuthenticationFailed(10304, R.string.authentication_failed),
    UserTokenCreationFailed(10305, R.string.token_creation_failed),
    UserCreationFailed(10306, R.string.user_creation_failed),
    UserUpdateFailed(10307, R.string.user_update_failed),
    UserAddressNotFound(10308, R.string.user_address_not_found),
    UserAddressExists(10309, R.string.user_address_exists),
    UserAddressInvalid(10310, R.string.user_address_invalid),
    UserAddressCreationFailed(10311, R.string.user_address_creation_failed),
    UserAddressUpdateFailed(10312, R.string.user_address_update_failed),
    UserLocationInvalid(10313, R.string.user_location_invalid),
    UserPasswordWeak(10314, R.string.user_password_weak),
    UserPasswordCommon(10315, R.string.user_password_common),
    /**
     * The numbering has gaps: this entry jumps to 10326, and 10613 is absent from the order block.
     * A code therefore can't be computed from a constant's position and must be looked up.
     */
    UserVerificationCodeInvalid(10326, R.string.verification_code_invalid),

    RestaurantNotFound(10400, R.string.restaurant_not_found),

    MenucardNotFound(10500, R.string.menucard_not_found),

    OrderNotFound(10600, R.string.order_not_found),
    OrderDeliveryMethodUnavailable(10601, R.string.order_delivery_unvailable),
    OrderItemMinLimitNotReached(10602, R.string.order_min_limit_not_reached),
    OrderItemInvalid(10603, R.string.order_item_invalid),
    OrderTimeInvalid(10604, R.string.order_time_invalid),
    OrderCouponInvalid(10605, R.string.order_coupon_invalid),
    OrderCouponUnavailable(10606, R.string.order_coupon_unvailable),
    OrderCouponUnavailableInRestaurant(10607, R.string.order_coupon_unvailable_in_restaurant),
    OrderCouponMaxLimitReached(10608, R.string.order_coupon_max_limit_reached),
    OrderCouponUserLimitReached(10609, R.string.order_coupon_user_limit_reached),
    OrderCreationFailed(10610, R.string.order_creation_failed),
    OrderUpdateFailed(10611, R.string.order_update_failed),
    OrderPaidButClosingFailed(10612, R.string.order_closing_failed),
    OrderCouponItemMinLimitNotReached(10614, R.string.order_coupon_min_limit_not_reached),

    PaymentNotEnabled(10700, R.string.payment_not_enabled),
    PaymentOrderAlreadyPaid(10701, R.string.payment_order_already_paid),
    PaymentGatewayConnectionFailed(10702, R.string.payment_gateway_connection_failed),
    PaymentClientTokenCreationFailed(10703, R.string.payment_client_token_creation_failed),
    PaymentTransactionFailed(10704, R.string.payment_transaction_failed),
    PaymentCustomerCreationFailed(10705, R.string.payment_customer_creation_failed),
    PaymentMethodCreationFailed(10706, R.string.payment_method_creation_failed),
    PaymentMethodUpdateFailed(10707, R.string.payment_method_update_failed),
    PaymentMethodNotFound(10708, R.string.payment_method_not_found),

    /**
     * Unknown carries -1 and shares the generic error text. forValue returns it for an exact -1
     * and for any unlisted code of 10000 or more.
     */
    Unknown(-1, R.string.unknown_error);

    private int statusCode;

    @StringRes
    private int messageRes;

    StatusCode(int statusCode, @StringRes int messageRes) {
        this.statusCode = statusCode;
        this.messageRes = messageRes;
    }

    /**
     * Exact matches are tried first. Otherwise the range decides: an unlisted code below 10000,
     * such as 5 or -3, counts as OK, while an unlisted one such as 10999 becomes Unknown.
     */
    @JsonCreator
    public static StatusCode forValue(int value) {
        for (StatusCode sc : values()) {
            if (sc.getStatusCode() == value) {
                return sc;
            }
        }
        if (value < 10000) {
            return OK;
        }
        else {
            return Unknown;
        }
    }

    @JsonValue
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the raw resource id, unresolved, for callers that pass it to Android APIs taking a
     * string resource.
     */
    public int getMessageRes() {
        return messageRes;
    }

    // Translatable message
    public String getMessage(Context context) {
        // The text is resolved at call time through the given Context, so it follows that
        // context's current locale.
        return context.getString(messageRes);
    }
}
