/*
 * Opens MapsActivity from the home screen, from a trail row and from a species screen, and checks
 * the markers, the camera and the location permission. Markers are read as rows of the map
 * fragment's view, a ListView whose row text is each marker's title and whose item click runs that
 * marker's info-window action. The GoogleMap itself is obtained through getMapAsync in mapOf().
 * SpeciesScreenTest reuses mapFragment() and titles().
 */
package com.welrinix.naturalistapps.wildflowers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * The visitor centre marker comes first in every marker list these tests check.
     */
    private static final String VISITOR_CENTER = "Zion NP Visitor Center";

    /**
     * getMapAsync hands the map over in a callback, so a one-element array carries it out of the
     * anonymous class. Idling the main looper runs the posted callback before map[0] is read.
     */
    private static GoogleMap mapOf(MapsActivity screen) {
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment(screen).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    static SupportMapFragment mapFragment(MapsActivity screen) {
        return (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    private static List<View> markers(MapsActivity screen) {
        return Tap.rows((ListView) mapFragment(screen).getView());
    }

    static List<String> titles(MapsActivity screen) {
        List<String> titles = new ArrayList<>();
        for (View row : markers(screen)) titles.add(((TextView) row).getText().toString());
        return titles;
    }

    private static void assertCamera(double latitude, double longitude, float zoom, GoogleMap map) {
        CameraPosition camera = map.getCameraPosition();
        // Positions are compared to within 1e-4 degrees, and the zoom must match exactly.
        assertEquals(latitude, camera.target.latitude, 1e-4);
        assertEquals(longitude, camera.target.longitude, 1e-4);
        assertEquals(zoom, camera.zoom, 0f);
    }

    @Test
    public void homeMapShowsEveryLocatedRecordAndItsInfoWindowOpensTheSpecies() {
        MapsActivity map = Tap.button(Tap.home(), "Map", MapsActivity.class);
        List<String> titles = titles(map);
        // There are 12 markers: the visitor centre plus the 11 located records that
        // getLocations(0, 0) returns.
        assertEquals(12, titles.size());
        assertEquals(VISITOR_CENTER, titles.get(0));
        // Each record is its own marker, so a species recorded twice has two markers.
        assertEquals(2, Collections.frequency(titles, "Scarlet Monkeyflower"));
        // The saved centre and zoom: the visitor centre at first, where the last map was left after.
        assertCamera(MainActivity.defaultLocation.latitude, MainActivity.defaultLocation.longitude, MainActivity.defaultZoom, mapOf(map));

        // The permission request is the first started intent, and taking it off the queue makes
        // the species screen the next one checked.
        shadowOf(map).getNextStartedActivity();  // the location permission request
        shadowOf((ListView) mapFragment(map).getView()).performItemClick(titles.indexOf("Cliffrose"));
        SpeciesActivity species = Tap.opened(map, SpeciesActivity.class);
        assertEquals("Cliffrose", ((Toolbar) species.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void trailMapCentresOnTheTrailAndLeavingItKeepsItsCameraForTheNextMap() {
        TrailListActivity trails = Tap.button(Tap.home(), "Trails", TrailListActivity.class);
        Tap.find(Tap.rows((ListView) trails.findViewById(R.id.ListViewTrail)).get(1), "Map").performClick();
        // The activity is built from the intent the Map button started, so the trail id extra
        // reaches it.
        ActivityController<MapsActivity> riverside = Robolectric.buildActivity(MapsActivity.class,
                shadowOf(trails).getNextStartedActivity()).setup();
        // The visitor centre plus the trail's three located records.
        assertEquals(Arrays.asList(VISITOR_CENTER, "Golden Columbine", "Scarlet Monkeyflower", "Scarlet Monkeyflower"),
                titles(riverside.get()));
        // A trail map is centred on the trail at zoom 12 instead of the saved camera.
        assertCamera(37.2858, -112.9479, 12f, mapOf(riverside.get()));

        // Pausing saves this camera for the next map.
        riverside.pause();
        // A map paused before its GoogleMap arrives must leave the saved camera alone, and the
        // check below depends on that.
        Robolectric.buildActivity(MapsActivity.class).create().start().resume().pause();  // left before its map was ready
        MapsActivity next = Tap.button(Tap.home(), "Map", MapsActivity.class);
        // The home map opens where Riverside Walk's map was left, not at the default.
        assertCamera(37.2858, -112.9479, 12f, mapOf(next));
    }

    @Test
    public void speciesMapShowsThatSpeciesRecords() {
        SpeciesListActivity list = Tap.button(Tap.home(), "Species", SpeciesListActivity.class);
        Tap.rows((ListView) list.findViewById(R.id.ListViewSpecies)).get(3).performClick();  // Scarlet Monkeyflower
        MapsActivity map = Tap.button(Tap.opened(list, SpeciesActivity.class), "Map", MapsActivity.class);
        // A species map shows only that species' located records, after the visitor centre.
        assertEquals(Arrays.asList(VISITOR_CENTER, "Scarlet Monkeyflower", "Scarlet Monkeyflower"), titles(map));
    }

    @Test
    public void locationIsAskedForAndMyLocationTurnsOnOnlyOnceGranted() {
        TrailListActivity trails = Tap.button(Tap.home(), "Trails", TrailListActivity.class);
        Tap.find(Tap.rows((ListView) trails.findViewById(R.id.ListViewTrail)).get(2), "Map").performClick();
        MapsActivity map = Tap.opened(trails, MapsActivity.class);  // Watchman Trail
        // Opening the map asks for fine location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(map).getLastRequestedPermission().requestedPermissions);
        // The code is kept so that both results below answer the same request.
        int requestCode = shadowOf(map).getLastRequestedPermission().requestCode;

        map.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // When the request is denied, my-location stays off and the camera stays on Watchman Trail
        // at the default zoom.
        assertFalse(mapOf(map).isMyLocationEnabled());
        assertCamera(37.2019, -112.9830, MainActivity.defaultZoom, mapOf(map));

        // The grant is made in the shadow app as well as passed in the result, so any permission
        // check the screen makes also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(mapOf(map).isMyLocationEnabled());
        // Once permission is granted, the camera moves to MainActivity.defaultLocation.
        assertCamera(MainActivity.defaultLocation.latitude, MainActivity.defaultLocation.longitude, MainActivity.defaultZoom, mapOf(map));
        // A later map opened from home also turns my-location on, because the grant stays in
        // place.
        assertTrue(mapOf(Tap.button(Tap.home(), "Map", MapsActivity.class)).isMyLocationEnabled());
    }
}
