/*
 * Reads and writes the app's language, its settings and a notification-channel flag in the default
 * shared preferences. getInstance lazily builds one shared instance from the application context,
 * while the public constructor can make others over the same preferences. Settings are stored as a
 * JSON string and turned back into an object on read.
 */
package com.dorrivik.lekste.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import apputils.library.utility.Json;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;
import com.dorrivik.lekste.domain.Language;
import com.dorrivik.lekste.domain.Settings;

public class PrefManager
{
    private static final String LANGUAGE = "language";
    private static final String SETTINGS = "settings";
    private static final String NOTIFICATION_CHANNEL_CREATED = "notification_channel_created";

    private static PrefManager mInstance;
    private SharedPreferences mPreferences;

    public static PrefManager getInstance()
    {
        if (mInstance == null) {
            mInstance = new PrefManager(App.getContext());
        }

        return mInstance;
    }

    public PrefManager(Context context)
    {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A stored language wins; with none stored, the system language is used if it is supported,
     * else the first entry of the languages array resource.
     */
    public Language getLanguage()
    {
        String defaultLanguage;
        String defaultSystemLanguage = App.getDefaultSystemLanguage();
        if (Language.contains(defaultSystemLanguage)) {
            defaultLanguage = Language.getLanguageByCode(defaultSystemLanguage).getLanguageAndCountryCode();
        } else {
            defaultLanguage = App.getContext().getResources().getStringArray(R.array.languages)[0];
        }

        String lng = mPreferences.getString(LANGUAGE, defaultLanguage);
        return Language.getLanguageByLanguageAndCountryCode(lng);
    }

    public void setLanguage(Language language)
    {
        // commit writes synchronously, so the value is saved before returning; the channel flag
        // below uses apply, which writes in the background.
        mPreferences.edit().putString(LANGUAGE, language.getLanguageAndCountryCode()).commit();
    }

    public Settings getSettings()
    {
        // An empty string stands for nothing saved, and in that case null is returned.
        String settingsJson = mPreferences.getString(SETTINGS, "");
        if(!settingsJson.equals(""))
        {
            return Json.toObject(settingsJson, Settings.class);
        }
        return null;
    }

    public void setSettings(Settings settings)
    {
        String json = Json.fromObject(settings);
        mPreferences.edit().putString(SETTINGS, json).commit();
    }

    public boolean isNotificationsChannelCreated() {
        return mPreferences.getBoolean(NOTIFICATION_CHANNEL_CREATED,false);
    }

    public void setNotificationChannelCreated() {
        mPreferences.edit().putBoolean(NOTIFICATION_CHANNEL_CREATED,true).apply();
    }
}
