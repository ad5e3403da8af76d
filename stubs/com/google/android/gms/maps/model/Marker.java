// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs the Google Play
// services app, Google's servers and a key, none of which exists under Robolectric.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;

    public Marker(MarkerOptions options) {
        title = options.title;
    }

    public String getTitle() {
        return title;
    }

    // The row text in the stand-in's marker list.
    @Override
    public String toString() {
        return title;
    }
}
