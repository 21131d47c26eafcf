/*
 * Describes the selectable languages, each with a name string resource, language and country
 * codes, an API language tag and a flag drawable. getLanguages filters the constants against the
 * R.array.languages resource, and the lookups search only that filtered list, falling back to
 * DK_EN when nothing matches. Methods that read resources go through App.getContext.
 */
package com.dorrivik.lekste.domain;

import android.content.Context;

import com.dorrivik.lekste.App;
import com.dorrivik.lekste.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum Language {
    DK_DK(R.string.lang_name_DK, "da", "DK", "da-DK", R.drawable.flag_dk),
    DK_EN(R.string.lang_name_EN, "en", "GB", "en-GB", R.drawable.flag_en),
    EN_IE(R.string.lang_name_EN, "en", "IE", "en-IE", R.drawable.flag_ie);

    private int languageNameResId;
    private String languageCode;
    private String countryCode;
    private String apiLanguage;
    private int languageDrawableResId;

    Language(int languageNameResId, String languageCode, String countryCode, String apiLanguage, int languageDrawableResId) {
        this.languageNameResId = languageNameResId;
        this.languageCode = languageCode;
        this.countryCode = countryCode;
        this.apiLanguage = apiLanguage;
        this.languageDrawableResId = languageDrawableResId;
    }

    public int getLanguageNameResId() {
        return languageNameResId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Locale getLocale() {
        // Builds a new Locale on each call from the two stored codes, e.g. "da" and "DK" for
        // DK_DK.
        return new Locale(languageCode, countryCode);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getLanguageDrawableResId() {
        return languageDrawableResId;
    }

    public String getLanguageAndCountryCode() {
        // Yields the same "xx-YY" form that the resource array is compared against, e.g. "en-IE"
        // for EN_IE.
        return languageCode + "-" + countryCode;
    }

    public String getLanguageName() {
        Context context = App.getContext();
        return context.getString(getLanguageNameResId());
    }

    public String getApiLanguage() {
        return apiLanguage;
    }

    /**
     * Matches on the language code alone, ignoring case; DK_EN and EN_IE share "en", so "en"
     * returns whichever comes first in the filtered list. The argument must not be null because
     * equalsIgnoreCase is called on it.
     */
    public static Language getLanguageByCode(String code) {
        for (Language language : Language.getLanguages()) {
            if (code.equalsIgnoreCase(language.getLanguageCode())) {
                return language;
            }
        }

        return DK_EN;
    }

    public static Language getLanguageByLanguageAndCountryCode(String code) {
        for (Language language: Language.getLanguages()) {
            if (code.equalsIgnoreCase(language.getLanguageAndCountryCode())) {
                return language;
            }
        }

        return DK_EN;
    }

    public static List<Language> getLanguages() {
        // Constants stay in declaration order, and any whose "xx-YY" code is missing from this
        // array are dropped.
        String[] languageCodes = App.getContext().getResources().getStringArray(R.array.languages);
        List<Language> languages = new ArrayList<>();
        for (Language lang : Language.values()) {
            if (Arrays.asList(languageCodes).contains(lang.getLanguageAndCountryCode())) {
                languages.add(lang);
            }
        }

        return languages;
    }

    /**
     * Calls equalsIgnoreCase on the constant's code instead, so a null argument just yields false.
     */
    public static boolean contains(String code) {
        for (Language language : Language.getLanguages()) {
            if (language.getLanguageCode().equalsIgnoreCase(code))
                return true;
        }

        return false;
    }
}
