/*
 * Sets up process-wide state when the application starts. onCreate stores the application context,
 * the system language and a LocalAccountManager in static fields that the static getters hand out.
 * It then initializes the third-party SDKs, configures the shared Json mapper and the loggers, and
 * creates the notification channel once. attachBaseContext installs MultiDex before onCreate runs,
 * and each configuration change reapplies the language chosen in preferences. The static getters
 * return null until onCreate has run.
 */
package com.dorrivik.lekste;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import apputils.library.stateable.StateUtil;
import apputils.library.utility.Json;
import apputils.library.utility.Logger;

import com.crashlytics.android.Crashlytics;
import com.dorrivik.lekste.auth.LocalAccountManager;
import com.dorrivik.lekste.domain.Language;
import com.dorrivik.lekste.notification.NotificationUtils;
import com.dorrivik.lekste.util.PrefManager;
import com.facebook.FacebookSdk;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import dk.danskebank.mobilepay.sdk.MobilePay;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

/**
 * App general configurations.
 */
public class App extends Application {

    public static final String APP_TAG = "LEKSTE";
    public static final int TAG_PADDING = 40;

    private static Context context;

    private static String defaultSystemLanguage;

    private static LocalAccountManager accountManager;

    public static boolean SCREEN_GRABBING = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Read before changeLanguage can call Locale.setDefault, so it keeps the device language
        // rather than the one chosen in the app.
        defaultSystemLanguage = Locale.getDefault().getLanguage();

        context = getApplicationContext();
        accountManager = new LocalAccountManager(context);

        // setup FB SDK dependency
        FacebookSdk.sdkInitialize(context);
        // setup Mobilepay SDK dependency
        MobilePay.getInstance().init(getString(R.string.mobilepay_merchant_id));

        // Setup crash/analytics SDK
        Fabric.with(this, new Crashlytics());

        // Register JodaModule for JsonParsing
        Json.getMapper().registerModule(new JodaModule());
        // Null fields are left out of JSON written by the shared mapper.
        Json.getMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Setup custom Loggers with APP TAG.,
        Logger.setDebug("TST".equals(BuildConfig.WS_CONFIG_KEY)
                || "STG".equals(BuildConfig.WS_CONFIG_KEY), APP_TAG, TAG_PADDING);
        // State logging stays off in every build, while Logger above runs in debug only when the
        // config key is TST or STG.
        StateUtil.setDebug(false, APP_TAG, TAG_PADDING);

        PrefManager prefManager = PrefManager.getInstance();

        // Channel creation
        if (!prefManager.isNotificationsChannelCreated()) {
            // The preference flag makes channel creation run only while the flag is unset, not on
            // every launch.
            NotificationUtils.createChannel(this);
            prefManager.setNotificationChannelCreated();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.w("Application", "onConfigurationChanged");
        changeLanguage(getContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    public static Context getContext() {
        return context;
    }

    public static String getDefaultSystemLanguage() {
        return defaultSystemLanguage;
    }

    public static LocalAccountManager getAccountManager() {
        return accountManager;
    }
    /**
     * Starts from a default Configuration rather than a copy of the current one and sets only the
     * language code as the locale. It also replaces the JVM default Locale before updating the
     * resources of the given context.
     */
    public static void changeLanguage(Context context) {
        Language selectedLanguage = PrefManager.getInstance().getLanguage();
        Configuration newConf = new Configuration();
        newConf.setToDefaults();
        Locale newLocale = new Locale(selectedLanguage.getLanguageCode());
        Locale.setDefault(newLocale);
        newConf.locale = newLocale;
        context.getResources().updateConfiguration(newConf, context.getResources().getDisplayMetrics());

        Logger.w("Application", "System configuration changed");
    }

    public static boolean isScreenGrabbing() {
        return SCREEN_GRABBING;
    }
}
