/*
 * Map screen that shows a visitor-center marker plus one marker per location row, filtered by the
 * optional trail or species id extras. onCreate reads the filters and asks for the map
 * asynchronously. onMapReady adds the markers, enables the my-location layer or requests
 * permission, and moves the camera. Tapping a marker's info window opens species details by the
 * marker's title. onPause copies the camera back into MainActivity's statics so the next opening
 * starts there.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map screen with Markers for Species, optionally filtered by Trail or Species.
 *
 *  Remembers map position and zoom in MainActivity on pausing.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    /**
     * 0 means no filter; Bundle.getInt also returns 0 when the key is missing.
     */
    private int speciesId = 0;
    private int trailId = 0;

    /**
     * Same coordinates as MainActivity's initial default location.
     */
    private LatLng visitorCenter = new LatLng(37.200121, -112.987013);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Get trail and species filter values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            speciesId = extras.getInt("speciesId");
            trailId = extras.getInt("trailId");
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later; until then googleMap is null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stored in MainActivity's statics so the next map opening restores it. A
        // map that never became ready leaves them as they were.
        if (googleMap != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            MainActivity.defaultZoom = cameraPosition.zoom;
            MainActivity.defaultLocation = cameraPosition.target;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        MarkerOptions markerVC = new MarkerOptions().position(visitorCenter).title("Zion NP Visitor Center");
        googleMap.addMarker(markerVC);

        MarkerOptions[] markers;
        // Columns read below: 0 latitude, 1 longitude, 2 marker title, which is the species common
        // name.
        Cursor locations = MainActivity.speciesDatabase.getLocations(trailId, speciesId);
        // The loop runs exactly getCount times and reads each row before advancing, so the final
        // moveToNext past the end is never read.
        locations.moveToFirst();
        int numberOfLocations = locations.getCount();
        markers = new MarkerOptions[numberOfLocations];
        LatLng initialCenter = null;  // Center on the first location of a trail.

        for (int i = 0; i < numberOfLocations; i++) {
            Float lat = locations.getFloat(0);
            // Rows with a zero latitude get no marker and leave a null slot in the array; the
            // cursor still advances at the end of the loop.
            if (0 != lat) {
                // Only the first row can set the trail center. If that row has a zero latitude,
                // the camera falls back to the saved position.
                if (trailId > 0 && i == 0) {
                    initialCenter = new LatLng(locations.getFloat(0), locations.getFloat(1));
                }
                markers[i] = new MarkerOptions();
                String title = locations.getString(2);
                // Set the marker position and title
                markers[i].position(new LatLng(locations.getFloat(0), locations.getFloat(1)))
                        .title(title);
                googleMap.addMarker(markers[i]);
                // A single map-wide listener that is re-set for each marker. It passes the tapped
                // marker's title as commonName, which SpeciesActivity uses for lookup when no
                // species id is given.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        Intent intent = new Intent(getApplicationContext(), SpeciesActivity.class);
                        intent.putExtra("commonName", marker.getTitle());
                        startActivity(intent);
                    }
                }); // end ClickListener()
            }
            locations.moveToNext();
        } // end for loop - adding markers
        locations.close();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        } else {
            // Request permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below API 23 no request is made, since location permission is granted at install
                // on those versions. The request code must match the one checked in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 987564);
            }
        }
        // move camera
        if (initialCenter != null){    // centered on the first spot in the locations table.
            // A trail view keeps the saved zoom but replaces the saved center.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initialCenter, MainActivity.defaultZoom));
        }
        else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MainActivity.defaultLocation, MainActivity.defaultZoom));
        }
    }

    // Callback for the result from requesting permissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After a grant the camera moves to the saved position, even when a trail center was
        // applied in onMapReady.
        if (requestCode == 987564) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MainActivity.defaultLocation, MainActivity.defaultZoom));
                System.out.println("Debug MapsActivity.onRequestPermissionsResult Granted.");
            } else {
                System.out.println("Debug MapsActivity.onRequestPermissionsResult Denied.");
            }
        }
    }
}
