// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs the Google Play
// services app, Google's servers and a key, none of which exists under Robolectric.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    /**
     * Works before the map is initialized, unlike Google Maps, whose factory throws until then.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
