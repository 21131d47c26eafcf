// Stand-in for Google Maps (served only in an AndroidX form that does not fit the support library).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
