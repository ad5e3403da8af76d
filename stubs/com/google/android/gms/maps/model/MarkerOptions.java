// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs the Google Play
// services app, Google's servers and a key, none of which exists under Robolectric.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
