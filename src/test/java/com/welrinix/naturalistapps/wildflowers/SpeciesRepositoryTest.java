/*
 * Queries the SpeciesRepository that start-up places in MainActivity against the bundled database.
 * It covers searchSpecies with trail, colour, life form, period and text filters, the species on a
 * trail, map locations by trail and species, and single-species loads into Species. Name lists are
 * read through names(), which closes its cursor.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SpeciesRepositoryTest {
    private SpeciesRepository repository;

    @Before
    public void startApp() {
        // Starting the home screen copies the database and sets MainActivity.speciesDatabase,
        // which every test here uses.
        Tap.home();
        repository = MainActivity.speciesDatabase;
    }

    @Test
    public void searchSpeciesCombinesItsFiltersWithAnd() {
        // No filter, or only "Any" and empty values: the bare WHERE is left out and all are found.
        assertEquals(7, repository.searchSpecies(0, null, null, null, null).getCount());
        assertEquals(7, repository.searchSpecies(0, "Any", "", "Any", "").getCount());
        // The text alone, matching common or scientific names.
        assertEquals(Arrays.asList("Sacred Datura"), names(repository.searchSpecies(0, null, null, null, "wrightii")));
        // The spinner values together; a value matches anywhere in a list such as "White, Yellow".
        assertEquals(Arrays.asList("Cliffrose"), names(repository.searchSpecies(0, "Yellow", "Shrub", "May", null)));
        // The text's OR stays inside its parentheses: a yellow flower is needed whatever it matches.
        assertEquals(0, repository.searchSpecies(0, "Yellow", "Any", "Any", "datura").getCount());
        // A trail first, then a spinner value or the text; a species seen twice on the trail is listed once.
        assertEquals(Arrays.asList("Scarlet Monkeyflower"), names(repository.searchSpecies(2, "Red", "Any", "Any", null)));
        // Trail 3 holds Sacred Datura and trail 1 does not, so the same text filter finds it only
        // on trail 3.
        assertEquals(Arrays.asList("Sacred Datura"), names(repository.searchSpecies(3, null, null, null, "datura")));
        assertEquals(0, repository.searchSpecies(1, null, null, null, "datura").getCount());
    }

    @Test
    public void speciesByTrailListEachSpeciesOnceIncludingUnlocatedRecords() {
        // The species come in the all-species list's family order, and Cliffrose is listed though
        // its record on this trail has no position.
        assertEquals(Arrays.asList("Desert Globemallow", "Desert Four O'Clock", "Cliffrose", "Sacred Datura"),
                names(repository.getSpeciesByTrail(3)));
        // An unknown trail gives an empty cursor, not null.
        assertEquals(0, repository.getSpeciesByTrail(99).getCount());
    }

    @Test
    public void locationsAreFilteredByTrailSpeciesBothOrNeitherAndSkipUnlocatedRecords() {
        // Every record with a position is counted; unlocated ones, such as Cliffrose's on Pa'rus,
        // are left out.
        assertEquals(11, repository.getLocations(0, 0).getCount());
        assertEquals(3, repository.getLocations(2, 0).getCount());
        assertEquals(2, repository.getLocations(0, 7).getCount());
        // Trail 3 and species 1 together give only Sacred Datura's records on that trail.
        Cursor daturaOnParus = repository.getLocations(3, 1);
        assertEquals(2, daturaOnParus.getCount());
        daturaOnParus.moveToFirst();
        // Column 2 of a location row is the species' common name.
        assertEquals("Sacred Datura", daturaOnParus.getString(2));
        // Species 1 has no record on trail 2, so the AND of both filters is empty.
        assertEquals(0, repository.getLocations(2, 1).getCount());
        assertEquals(1, repository.getLocations(0, 6).getCount());  // Cliffrose's Pa'rus record has no position
    }

    @Test
    public void speciesLookupsReadFactsAndImagesInTheirOrderAndMissUnknownSpecies() {
        Species datura = repository.getSpeciesByCommonName("Sacred Datura");
        assertEquals(1, datura.id);
        assertEquals(Arrays.asList("Hawkmoths visit the corolla at night for its nectar.",
                "Native peoples used it in ceremonies, but every part is toxic.",
                "Its spiny capsule splits into four parts when ripe."), Arrays.asList(datura.facts));
        // Images come in rank order as pairs of title and file name.
        assertArrayEquals(new String[][]{{"Sacred Datura flower", "dawr_1.jpg"}, {"Sacred Datura seed capsule", "dawr_2.jpg"}},
                datura.images);
        assertEquals("map_dawr.png", datura.mapFileName);

        Species fourOClock = repository.getSpeciesById(5);
        assertEquals("Desert Four O'Clock", fourOClock.commonName);
        assertArrayEquals(new String[][]{{"Desert Four O'Clock", "mimu_1.jpg"}}, fourOClock.images);  // though it has no primary image
        // Species 3 has no map, so mapFileName is null, not empty.
        assertNull(repository.getSpeciesById(3).mapFileName);
        // A missing flower size reads as empty text, never null.
        assertEquals("", repository.getSpeciesById(6).flowerSize);

        // An unknown id or name gives null instead of a Species or an exception.
        assertNull(repository.getSpeciesById(99));
        assertNull(repository.getSpeciesByCommonName("Sego Lily"));
    }

    /**
     * Column 1 is the common name in these search and trail cursors, and the cursor is closed
     * after reading.
     */
    private static List<String> names(Cursor cursor) {
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) names.add(cursor.getString(1));
        cursor.close();
        return names;
    }
}
