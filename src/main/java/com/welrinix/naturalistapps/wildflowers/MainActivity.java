/*
 * Home screen that, on creation, opens the bundled species database through DatabaseHelper, wraps
 * it in a SpeciesRepository and loads the glossary. Both are kept in static fields that the other
 * screens read directly, so this activity must be created before any of them runs a query. It
 * picks a portrait or landscape layout and title image from the current orientation. The button
 * handlers only start other screens. The static map location and zoom are shared with
 * MapsActivity, which reads them when its map is ready and overwrites them when it pauses.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;

// Main Activity - Home screen with buttons
// Creates the database and keeps track of the map zoom and center.

public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read by every other screen without being passed to them.
     */
    public static SpeciesRepository speciesDatabase;
    public static Glossary glossary;
    /**
     * DatabaseHelper compares this with the db_version value stored in the device copy. Any
     * difference, including the "x" it returns when no version is listed, makes it copy the asset
     * database over the device file.
     */
    public static String databaseVersion = "24-1556130974";

    // Map Center and Zoom - set in onPause() - on return from
    // Maps Activity.
    public static LatLng defaultLocation = new LatLng(37.200121, -112.987013);
    /**
     * Also the zoom used when a trail map centers on its trail's first location.
     */
    public static float defaultZoom = 12f;

    public void aboutParkButton(View view) {
        Intent startNewActivity = new Intent(this, AboutParkActivity.class);
        startActivity(startNewActivity);
    }

    public void aboutAppButton(View view) {
        Intent startNewActivity = new Intent(this, AboutAppActivity.class);
        startActivity(startNewActivity);
    }

    //     Get Phone Screen size
    public int[] getScreenSize() {
        // Returns the default display's pixel size as {width, height}; used only to size the
        // landscape title image.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int real_height = outMetrics.heightPixels;
        int real_width = outMetrics.widthPixels;
        return new int[]{real_width, real_height};
    }

    public void mapsButton(View view) {
        Intent startNewActivity = new Intent(this, MapsActivity.class);
        startActivity(startNewActivity);
    }

    // create database
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseHelper database = new DatabaseHelper();  // database class
        // If the device copy is unusable and copying from assets fails, this may be null or a
        // closed handle.
        SQLiteDatabase mDatabase = database.openDatabase(this);
        speciesDatabase = new SpeciesRepository(mDatabase);
        glossary = speciesDatabase.getDefinitions();

        // Check the orientation to set the portrait or landscape layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_main);    // portrait mode
        } else {
            setContentView(R.layout.activity_main_landscape);  // landscape mode
        }
        InputStream is;
        Drawable d = null;
        try {
            is = getAssets().open("title.jpg");
            d = Drawable.createFromStream(is, null);
            // The stream is closed once decoded; if decoding or opening throws, the catch below
            // leaves the title view empty.
            is.close();
            ImageView imageLogo = findViewById(R.id.ivTitle);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                imageLogo.setImageDrawable(d);
            } else {  // landscape
                // Half the screen width, with the height keeping the image's aspect ratio. For
                // example, a 1920-pixel-wide screen and an 800×400 image give 960 and 960*400/800
                // = 480.
                Float setWidth = getScreenSize()[0] * 0.5f;
                // Assumes the decoded asset is a bitmap image, so the drawable is a
                // BitmapDrawable.
                Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                Float setHeight = setWidth * bitmap.getHeight() / bitmap.getWidth();
                // intValue truncates fractional pixels; false turns off filtering when scaling.
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, setWidth.intValue(), setHeight.intValue(), false);
                Drawable ScaledDrawable = new BitmapDrawable(getResources(), bitmapScaled);
                imageLogo.setImageDrawable(ScaledDrawable);
            }

        } catch (IOException e) {
            System.out.println("MainActivity->onCreate title image file not found");
        }


    }

    public void searchButton(View view) {
        Intent startNewActivity = new Intent(this, SearchActivity.class);
        startActivity(startNewActivity);
    }

    public void speciesButton(View view) {
        Intent startNewActivity = new Intent(this, SpeciesListActivity.class);
        startActivity(startNewActivity);
    }

    public void trailsButton(View view) {
        Intent startNewActivity = new Intent(this, TrailListActivity.class);
        startActivity(startNewActivity);
    }
}
