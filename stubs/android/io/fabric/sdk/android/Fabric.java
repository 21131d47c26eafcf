// Stand-in for Fabric (not served): starting kits does nothing here.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
