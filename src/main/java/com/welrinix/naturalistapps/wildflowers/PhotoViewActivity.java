/*
 * Shows one photo full screen, loaded from the photos asset folder by the file name in the
 * "fileName" extra. It tries the .webp version first and falls back to the given name. The screen
 * closes itself if neither file opens.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class PhotoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty when there are no extras, so the asset lookup fails and the screen finishes.
        String fileName = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fileName = extras.getString("fileName");
        }

        //Make title and notification bar invisible
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        InputStream is;
        Drawable d;
        try {
            ImageView imageSpecies = findViewById(R.id.ivPhoto);
            try {
                is = getAssets().open("photos/" + fileName.replace("jpg", "webp"));
            } catch (IOException e) {
                is = getAssets().open("photos/" + fileName);
            }
            d = Drawable.createFromStream(is, null);
            is.close();
            imageSpecies.setImageDrawable(d);
        } catch (IOException e) {
            // Closes the screen when neither file can be opened or read.
            finish();
        }
    }
}
