/*
 * Starts the app so that MainActivity.glossary is loaded, then checks that lookup returns a
 * three-slot array of definition, example and image file. It finds a term through capitals, a
 * trailing plural s and surrounding punctuation, and gives three nulls on a miss.
 */
package com.welrinix.naturalistapps.wildflowers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {

    @Test
    public void lookupFindsTermsInPluralPunctuatedAndCapitalisedWords() {
        Tap.home();
        Glossary glossary = MainActivity.glossary;
        // Slot 0 is the definition, slot 1 the example and slot 2 the image file.
        String[] sepal = glossary.lookup("sepal");
        assertEquals("One of the outer parts of a flower, usually green, that enclose the bud.", sepal[0]);
        assertEquals("def_sepal.jpg", sepal[2]);
        assertArrayEquals(sepal, glossary.lookup("Sepals,"));
        assertArrayEquals(sepal, glossary.lookup("(sepal)."));
        // Empty example and image read as null.
        assertArrayEquals(new String[]{"A hollow, tube-like part of a petal or sepal that holds nectar.", null, null},
                glossary.lookup("spurs"));
        // A miss gives three nulls.
        assertArrayEquals(new String[]{null, null, null}, glossary.lookup("petal"));
        // Only one trailing s is dropped, so "sepalss" misses.
        assertArrayEquals(new String[]{null, null, null}, glossary.lookup("sepalss"));
    }
}
