// Stand-in for Google Maps (served only in an AndroidX form that does not fit the support library).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
