package com.welrinix.naturalistapps.wildflowers;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpeciesRepositoryTest {
    private SpeciesRepository repository;

    @Before
    public void startApp() {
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
        assertEquals(Arrays.asList("Sacred Datura"), names(repository.searchSpecies(3, null, null, null, "datura")));
        assertEquals(0, repository.searchSpecies(1, null, null, null, "datura").getCount());
    }

    @Test
    public void speciesByTrailListEachSpeciesOnceIncludingUnlocatedRecords() {
        assertEquals(Arrays.asList("Desert Globemallow", "Desert Four O'Clock", "Cliffrose", "Sacred Datura"),
                names(repository.getSpeciesByTrail(3)));
        assertEquals(0, repository.getSpeciesByTrail(99).getCount());
    }

    private static List<String> names(Cursor cursor) {
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) names.add(cursor.getString(1));
        cursor.close();
        return names;
    }
}
