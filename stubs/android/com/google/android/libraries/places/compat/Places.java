// Stand-in for Google Places compat (not served): autocomplete over the small place list that
// stubs/data/places.json ships, the list the backend replacement answers place details from.
package com.google.android.libraries.places.compat;

import android.content.Context;

public final class Places {

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }
}
