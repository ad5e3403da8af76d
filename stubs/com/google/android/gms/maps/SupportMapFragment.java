// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs the Google Play
// services app, Google's servers and a key, none of which exists under Robolectric.
// Its view lists the markers by title; tapping a row taps that marker's info window.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /** As with the real map, the callback comes later on the main thread, never within this call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Accepts a call from any thread, unlike Google Maps, whose getMapAsync must be called on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView rows = new ListView(getContext());
        map.markerRows = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, map.markers);
        rows.setAdapter(map.markerRows);
        rows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (map.onInfoWindowClickListener != null) {
                    map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(position));
                }
            }
        });
        return rows;
    }
}
