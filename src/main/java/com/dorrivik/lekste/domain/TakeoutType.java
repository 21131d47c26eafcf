/*
 * Converts the integer service-type codes in JSON to enum constants and back, and gives each
 * constant a display label. That label is taken from a string resource through an Android Context.
 */
package com.dorrivik.lekste.domain;

import android.content.Context;
import android.support.annotation.StringRes;

import com.dorrivik.lekste.R;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TakeoutType {
    NONE(0, R.string.not_available),
    PICKUP(1, R.string.label_pickup),
    DELIVERY(2, R.string.label_delivery),
    EAT_IN(3, R.string.label_eat_in),
    OPEN(4, R.string.label_open_hours);

    private int typeCode;

    @StringRes
    private int nameRes;

    TakeoutType(int typeCode, @StringRes int nameRes) {
        this.typeCode = typeCode;
        this.nameRes = nameRes;
    }

    @JsonCreator
    public static TakeoutType forValue(int value) {
        for (TakeoutType t : TakeoutType.values()) {
            if (t.getTypeCode() == value) {
                return t;
            }
        }
        // An unlisted code, such as 9, becomes NONE, whose label is the not-available string.
        return NONE;
    }

    @JsonValue
    public int getTypeCode() {
        return typeCode;
    }

    /**
     * Resolves the label through the Context on every call, so it follows the current locale.
     */
    public String getName(Context context) { return context.getString(nameRes); }
}
