// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs the Google Play
// services app, Google's servers and a key, none of which exists under Robolectric.
// It keeps the markers added, listed by SupportMapFragment's view, and the camera that moveCamera set.
package com.google.android.gms.maps;

import android.widget.ArrayAdapter;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    final List<Marker> markers = new ArrayList<>();
    ArrayAdapter<Marker> markerRows;  // set once the fragment's view exists
    OnInfoWindowClickListener onInfoWindowClickListener;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        if (markerRows != null) markerRows.notifyDataSetChanged();
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /**
     * Only stores the flag and checks no permission, unlike Google Maps, which throws
     * SecurityException when no location permission is granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
