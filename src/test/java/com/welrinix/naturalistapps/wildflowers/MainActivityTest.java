/*
 * Builds MainActivity in a fresh Robolectric app and checks start-up. The bundled database is
 * copied to data.sqlite in the files folder, the species repository and the glossary are loaded
 * into MainActivity's static fields, the title image is sized to the screen, and the six home
 * buttons appear in order. The last test plants a small device copy to show that the copy is
 * replaced only when its metadata db_version differs from MainActivity.databaseVersion.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The path that start-up copies the database to; each test begins without it, as the first
     * test asserts.
     */
    private final File deviceCopy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "data.sqlite");

    @Test
    public void firstStartCopiesTheDatabaseLoadsTheGlossaryAndShowsTheHomeScreen() {
        assertFalse(deviceCopy.exists());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(deviceCopy.exists());
        assertEquals(7, MainActivity.speciesDatabase.getAllSpecies().getCount());
        assertEquals(6, MainActivity.glossary.count);
        assertNotNull(((ImageView) home.findViewById(R.id.ivTitle)).getDrawable());
        List<String> buttons = new ArrayList<>();
        for (Button button : Tap.buttons(home.findViewById(android.R.id.content))) buttons.add(button.getText().toString());
        assertEquals(Arrays.asList("Species", "Trails", "Search", "Map", "About the Park", "About the App"), buttons);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeTitleIsHalfTheScreenWide() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BitmapDrawable title = (BitmapDrawable) ((ImageView) home.findViewById(R.id.ivTitle)).getDrawable();
        // title.jpg is 800x200.
        int halfWidth = home.getScreenSize()[0] / 2;
        assertEquals(halfWidth, title.getBitmap().getWidth());
        assertEquals(halfWidth / 4, title.getBitmap().getHeight());
    }

    @Test
    public void deviceCopyIsReplacedWhenItsVersionDiffersAndKeptWhenItMatches() {
        // A version that differs from MainActivity.databaseVersion makes start-up replace the
        // stub, so the full six-term glossary comes back.
        writeDeviceCopy("23-1500000000");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(6, MainActivity.glossary.count);

        writeDeviceCopy(MainActivity.databaseVersion);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The kept stub has an empty definitions table, so a count of 0 proves the file was not
        // replaced.
        assertEquals(0, MainActivity.glossary.count);
    }

    /** A device copy with the given version and an empty glossary. */
    private void writeDeviceCopy(String version) {
        // The file is deleted first so that openOrCreateDatabase starts from an empty file rather
        // than adding tables to an old one.
        deviceCopy.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(deviceCopy, null);
        db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
        // setup() runs on a kept copy that holds only these two tables.
        db.execSQL("CREATE TABLE definitions (name TEXT, definition TEXT, examples TEXT, media_file TEXT)");
        ContentValues row = new ContentValues();
        row.put("name", "db_version");
        row.put("value", version);
        db.insert("metadata", null, row);
        db.close();
    }
}
