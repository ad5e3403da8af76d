// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs the Google Play
// services app, Google's servers and a key, none of which exists under Robolectric.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
