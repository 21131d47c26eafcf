/*
 * Holds the app's configuration as constants and static getters. The date format strings describe
 * the server's wire formats, while the display formatters are rebuilt on each call from the
 * language stored in PrefManager. Most server addresses, market settings and feature switches are
 * read from resources through App.getContext, so those getters need App.onCreate to have run. A
 * few values are fixed in code.
 */
package com.dorrivik.lekste;

import com.dorrivik.lekste.domain.PaymentType;
import com.dorrivik.lekste.util.PrefManager;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * App configuration parameters storage.
 */
public class Config {
    public static final String LOGGER_TAG = "TimeLogger";

    /**
     * Built once with the same pattern as SERVER_DATE_TIME_FORMAT, independent of the app
     * language.
     */
    public static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SERVER_DATE_TIME_FORMAT_FULL = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String SERVER_DAY_FORMAT = "yyyy-MM-dd";
    public static final String SERVER_TIME_FORMAT = "HH:mm:ss";

    public static final int PICTURE_SIZE = 512;

    /**
     * A new formatter on each call means a language change in preferences takes effect on the next
     * call without a restart.
     */
    public static DateTimeFormatter getDateFormatter() {
        return DateTimeFormat.mediumDate().withLocale(PrefManager.getInstance().getLanguage().getLocale());
    }

    public static DateTimeFormatter getDateTimeShortFormatter() {
        return DateTimeFormat.shortDateTime().withLocale(PrefManager.getInstance().getLanguage().getLocale());
    }

    public static DateTimeFormatter getDateTimeFormatter() {
        return  DateTimeFormat.mediumDateTime().withLocale(PrefManager.getInstance().getLanguage().getLocale());
    }

    public static DateTimeFormatter getTimeFormatter() {
        return DateTimeFormat.shortTime().withLocale(PrefManager.getInstance().getLanguage().getLocale());
    }

    public static String getApiServer() {
        return App.getContext().getString(R.string.api_server);
    }

    public static String getWsServer() {
        return App.getContext().getString(R.string.ws_server);
    }

    public static String getAutocompleteApiToken() {
        return "YOUR_AUTOCOMPLETE_API_TOKEN";
    }

    public static boolean isGoogleLoginEnabled() {
        return false;
    }

    public static String getClientCode() {
        return App.getContext().getString(R.string.client_code);
    }

    /**
     * Keeps only the major and minor parts: "0.0.5586" splits into three parts, becomes "0.0" and
     * parses to 0.0. With fewer than two parts the whole name is parsed, and a name that is not a
     * number gives 0.0.
     */
    public static Double getClientVersion() {
        String version = BuildConfig.VERSION_NAME;
        String[] split = version.split("\\.");
        if (split.length >= 2)
            version = split[0] + "." + split[1];

        Double clientVersion = 0.0;
        try {
            clientVersion = Double.valueOf(version);
        } catch (Exception e) {
            clientVersion = 0.0;
        }

        return clientVersion;
    }

    public static String getBasicAuthentication() {
        return App.getContext().getString(R.string.basic_authentication);
    }

    public static String getPicturesServer(String szUrl) {
        return App.getContext().getString(R.string.pictures_server, szUrl);
    }

    // Inserts the basic authentication credentials after the URL scheme
    public static String getWsServerWithAuthentication() {
        int cutPosition = getWsServer().indexOf("://") + "://".length();

        return new StringBuilder()
                .append(Config.getWsServer().substring(0, cutPosition))
                .append(Config.getBasicAuthentication())
                .append("@")
                .append(Config.getWsServer().substring(cutPosition, Config.getWsServer().length()))
                .toString();
    }

    public static boolean isIgnoreCertificate() {
        return false;
    }

    public static String getWebsite() {
        return App.getContext().getString(R.string.website);
    }

    public static Integer getCompanyId() {
        return App.getContext().getResources().getInteger(R.integer.company_id);
    }

    public static int getSearchThreshold() {
        return 4;
    }

    /**
     * 24 * 60 * 60 is 86400, the number of seconds in one day, and the L suffix makes the product
     * a long.
     */
    public static final long SYNC_INTERVAL = 24 * 60 * 60L;

    public static String getPhoneValidationRegex() {
        return App.getContext().getString(R.string.phone_regex);
    }

    public static String getPhoneCodePrefill() {
        return App.getContext().getString(R.string.phone_code_prefill);
    }

    public static boolean isMultiplePhoneNumbersAllowed() {
        // parseBoolean gives true only for "true" in any letter case, so any other resource text
        // means false.
        return Boolean.parseBoolean(App.getContext().getString(R.string.multiple_phone_numbers));
    }

    public static boolean showVAT() {
        // The comparison ignores case, so "dk" also hides VAT, and every other market value shows
        // it.
        return !App.getContext().getString(R.string.app_market).equalsIgnoreCase("DK");
    }

    public static boolean showMenuPaymentButton() {
        // Uses plain == on the enum, so any other type, including null, gives false.
        PaymentType paymentType = PrefManager.getInstance().getSettings().getDefaultPaymentType();

        return paymentType == PaymentType.BraintreePayments
                || paymentType == PaymentType.Stripe;
    }

    public static boolean isReviewsEnabled() {
        return App.getContext().getResources().getBoolean(R.bool.reviews_enabled);
    }

    public static boolean isOrderHistoryEnabled() {
        return App.getContext().getResources().getBoolean(R.bool.order_history_enabled);
    }

    public static boolean isUserVerificationEnabled() {
        return App.getContext().getResources().getBoolean(R.bool.is_user_verification_enabled);
    }

    public static boolean isNotificationsEnabled() {
        return App.getContext().getResources().getBoolean(R.bool.is_notifications_enabled);
    }
}
