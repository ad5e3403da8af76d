/*
 * Presses each home-screen button under Robolectric and checks the screen it opens. Both about
 * pages load their HTML into a WebView. The species list shows thumbnail rows and narrows them
 * through its filter box. The search spinners feed the same list screen, and the trail list opens
 * a species list or a map for each row. Every test starts from Tap.home(). names() reads the
 * common names off list rows, select() picks a spinner entry by its text, and openAssets() counts
 * the asset files the screen holds open.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void aboutTheParkShowsItsHtml() {
        AboutParkActivity about = Tap.button(Tap.home(), "About the Park", AboutParkActivity.class);
        // The WebView shadow records the last loadDataWithBaseURL call, so data and baseUrl are
        // exactly what the screen passed.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) about.findViewById(R.id.wvMain)).getLastLoadDataWithBaseURL();
        assertEquals(about.getString(R.string.about_park_html), page.data);
        // The park page is loaded with no base URL, so it has nothing to resolve relative links
        // against.
        assertNull(page.baseUrl);
    }

    @Test
    public void aboutTheAppShowsItsHtmlBasedOnTheAssets() {
        AboutAppActivity about = Tap.button(Tap.home(), "About the App", AboutAppActivity.class);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) about.findViewById(R.id.wvMain)).getLastLoadDataWithBaseURL();
        assertEquals(about.getString(R.string.about_app_html), page.data);
        // The app page uses the asset folder as its base, so relative paths in its HTML load from
        // the app's assets.
        assertEquals("file:///android_asset/", page.baseUrl);
    }

    @Test
    public void allSpeciesListsEveryFlowerByFamilyAndTheFilterNarrowsIt() throws ReflectiveOperationException {
        SpeciesListActivity list = Tap.button(Tap.home(), "Species", SpeciesListActivity.class);
        List<View> rows = Tap.rows((ListView) list.findViewById(R.id.ListViewSpecies));
        // Rows come in family order, not by name: Golden Columbine comes after Scarlet
        // Monkeyflower.
        assertEquals(Arrays.asList("Claret Cup Cactus", "Desert Globemallow", "Desert Four O'Clock", "Scarlet Monkeyflower",
                "Golden Columbine", "Cliffrose", "Sacred Datura"), names(rows));
        assertEquals("Echinocereus triglochidiatus", ((TextView) rows.get(0).findViewById(R.id.tvSciName)).getText().toString());
        BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) rows.get(0).findViewById(R.id.ivThumbnail)).getDrawable();
        // The thumbnail bitmap is decoded at 65 by 65 pixels.
        assertEquals(65, thumbnail.getBitmap().getWidth());
        assertEquals(65, thumbnail.getBitmap().getHeight());
        // Desert Four O'Clock has a media image but none marked primary, so its row's ImageView is
        // left empty.
        assertNull(((ImageView) rows.get(2).findViewById(R.id.ivThumbnail)).getDrawable());  // no primary image

        // The count is taken after the first rows are drawn, so the later comparison shows that
        // redrawing rows for the filter leaves no thumbnail streams open.
        int openAssets = openAssets(list);
        // The unfiltered cursor is kept so that the test can see a new filter close the cursor it
        // replaces.
        Cursor allSpecies = ((CursorAdapter) ((ListView) list.findViewById(R.id.ListViewSpecies)).getAdapter()).getCursor();
        EditText filter = list.findViewById(R.id.etFilter);
        filter.setText("desert");
        assertEquals(Arrays.asList("Desert Globemallow", "Desert Four O'Clock"), names(Tap.rows((ListView) list.findViewById(R.id.ListViewSpecies))));
        assertTrue(allSpecies.isClosed());
        assertEquals(openAssets, openAssets(list));  // each thumbnail's file is closed once shown
        // No common name in the list contains "aquilegia", so this match comes through the
        // scientific name.
        filter.setText("aquilegia");
        rows = Tap.rows((ListView) list.findViewById(R.id.ListViewSpecies));
        assertEquals(Arrays.asList("Golden Columbine"), names(rows));

        rows.get(0).performClick();
        Intent species = shadowOf(list).getNextStartedActivity();
        assertEquals(SpeciesActivity.class.getName(), species.getComponent().getClassName());
        // Golden Columbine's id is 2, so the row passes the species id, not its list position.
        assertEquals(2, species.getIntExtra("speciesId", 0));
    }

    @Test
    public void filterTextThatMatchesNothingShowsTheNoneFoundText() {
        SpeciesListActivity list = Tap.button(Tap.home(), "Species", SpeciesListActivity.class);
        ((EditText) list.findViewById(R.id.etFilter)).setText("orchid");
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNoneFound).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.ListViewSpecies).getVisibility());
    }

    @Test
    public void searchListsTheSpeciesMatchingTheSpinnersAndTheFilterNarrowsThem() {
        SearchActivity search = Tap.button(Tap.home(), "Search", SearchActivity.class);
        Spinner color = search.findViewById(R.id.spFlowerColor);
        assertEquals("Any", color.getSelectedItem().toString());
        // Life form is set to "Any", which adds no condition, so only colour and flowering period
        // narrow the result.
        select(color, "Red");
        select((Spinner) search.findViewById(R.id.spLifeform), "Any");
        select((Spinner) search.findViewById(R.id.spFloweringPeriod), "June");

        SpeciesListActivity list = Tap.button(search, "Search", SpeciesListActivity.class);
        ListView listView = list.findViewById(R.id.ListViewSpecies);
        // Red and June give two species, and the filter box then narrows this search result rather
        // than the full list.
        assertEquals(Arrays.asList("Claret Cup Cactus", "Scarlet Monkeyflower"), names(Tap.rows(listView)));
        ((EditText) list.findViewById(R.id.etFilter)).setText("monkey");
        assertEquals(Arrays.asList("Scarlet Monkeyflower"), names(Tap.rows(listView)));
    }

    @Test
    public void trailsListByNameWithEachTrailsSpeciesAndMap() {
        TrailListActivity trails = Tap.button(Tap.home(), "Trails", TrailListActivity.class);
        List<View> rows = Tap.rows((ListView) trails.findViewById(R.id.ListViewTrail));
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // Trails are listed by name.
        assertEquals(Arrays.asList("Pa'rus Trail", "Riverside Walk", "Watchman Trail"), names);

        // Row 1 is Riverside Walk, and its Species button opens the list of that trail's species.
        Tap.find(rows.get(1), "Species").performClick();
        SpeciesListActivity list = Tap.opened(trails, SpeciesListActivity.class);
        ListView listView = list.findViewById(R.id.ListViewSpecies);
        assertEquals(Arrays.asList("Scarlet Monkeyflower", "Golden Columbine"), names(Tap.rows(listView)));
        ((EditText) list.findViewById(R.id.etFilter)).setText("golden");
        assertEquals(Arrays.asList("Golden Columbine"), names(Tap.rows(listView)));

        Tap.find(rows.get(2), "Map").performClick();
        Intent map = shadowOf(trails).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // Watchman Trail is third by name but has id 1, so the Map button passes the trail's id,
        // not the row position.
        assertEquals(1, map.getIntExtra("trailId", 0));
    }

    /**
     * Selects the entry whose text matches. With no match the selection stays as it was, and with
     * several matches the last one wins.
     */
    private static void select(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(entry)) spinner.setSelection(i);
        }
    }

    /** The asset files that the screen has open. */
    private static int openAssets(Activity screen) throws ReflectiveOperationException {
        // Reads AssetManager's private reference count by reflection, which ties the test to that
        // framework field name.
        Field references = AssetManager.class.getDeclaredField("mNumRefs");
        references.setAccessible(true);
        return references.getInt(screen.getAssets()) - 1;  // the manager's own reference
    }

    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        // Every row must hold a tvCommonName view, or findViewById returns null and this line
        // throws.
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.tvCommonName)).getText().toString());
        return names;
    }
}
