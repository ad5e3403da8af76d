/*
 * List of species rows shown through a CursorAdapter. The first query depends on the extras: all
 * species when there are none, one trail's species when trailId is positive, otherwise a color,
 * life-form and period search. Each keystroke in the filter box reruns searchSpecies with the
 * trail id, the search values and the typed text. showResults swaps the adapter and closes the
 * cursor it replaces, and onDestroy closes the last one. Tapping a row opens SpeciesActivity with
 * that row's id.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/*
Show a list of species from Cursor.
From: All species
      Filtered on a search
      Trail
 */

public class SpeciesListActivity extends AppCompatActivity {

    /**
     * The search values stay null unless the screen was launched from the search form; they are
     * passed unchanged to each filter query.
     */
    private String color;
    private String lifeform;
    private String period;
    /**
     * 0 when not launched from a trail, which the filter query receives as no trail.
     */
    private int trailId = 0;
    private ListView listView;
    private TextView noResultsView;

    /**
     * A new adapter is made for each non-empty cursor, and the replaced adapter's cursor is closed.
     * With zero rows the cursor is closed, the list is hidden and the none-found text is shown,
     * while the previous adapter stays attached.
     */
    protected void showResults(Cursor cursor) {
        int numResults = cursor.getCount();

        if (numResults > 0) {
            // The old adapter is read before the new one is attached, so its cursor is closed only
            // after the list stops using it.
            CursorAdapter previous = (CursorAdapter) listView.getAdapter();
            SpeciesListAdapter adapter = new SpeciesListAdapter(this, cursor);
            listView.setAdapter(adapter);
            if (previous != null) previous.getCursor().close();
            noResultsView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            // Zero rows keep the previous adapter attached, so its cursor is still open and
            // onDestroy closes it.
            cursor.close();
            noResultsView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor results = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            trailId = extras.getInt("trailId");
            if (trailId > 0) {
                results = MainActivity.speciesDatabase.getSpeciesByTrail(trailId);
            } else {
                color = extras.getString("color");       // Search values.
                lifeform = extras.getString("lifeform");
                period = extras.getString("period");
                // Searches start with trail id 0 and a null filter text.
                results = MainActivity.speciesDatabase.searchSpecies(0, color, lifeform, period, null);
            }
        } else {
            // With no extras all three search values remain null in later filter queries.
            results = MainActivity.speciesDatabase.getAllSpecies();
        }

        setContentView(R.layout.activity_species_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listView = findViewById(R.id.ListViewSpecies);
        noResultsView = findViewById(R.id.tvNoneFound);
        EditText etFilter = findViewById(R.id.etFilter);

        etFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs once per text change. For example, typing "lu" queries "l" and then "lu",
                // and each result replaces the list.
                Cursor filterResults = MainActivity.speciesDatabase.searchSpecies(trailId, color, lifeform, period, s.toString());
                showResults(filterResults);
            }
        });
        // Runs after the views are found and the listener is attached; showResults needs listView
        // and noResultsView.
        showResults(results);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null when the first results were empty and no later filter produced rows.
        if (listView.getAdapter() != null) ((CursorAdapter) listView.getAdapter()).getCursor().close();
    }

    /**
     * Rows use cursor columns 0 species id, 1 common name, 2 scientific name and 3 thumbnail file
     * name.
     */
    public class SpeciesListAdapter extends CursorAdapter {

        public SpeciesListAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.row_species_list, parent, false);
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {

            // Make the entire row clickable
            final int speciesId = cursor.getInt(0);
            // The id is captured for each bind, and recycled row views get a new listener every
            // time they are rebound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SpeciesActivity.class);
                    intent.putExtra("speciesId", speciesId);
                    startActivity(intent);
                }
            });

            TextView tvCommonName = view.findViewById(R.id.tvCommonName);
            tvCommonName.setText(cursor.getString(1));
            TextView tvSciName = view.findViewById(R.id.tvSciName);
            tvSciName.setText(cursor.getString(2));
            ImageView ivThumbnail = view.findViewById(R.id.ivThumbnail);
            String thumbnail = cursor.getString(3);
            InputStream is;
            Drawable d;
            // Both the text "null" and SQL NULL mean no thumbnail; resource 0 clears any image a
            // recycled row still shows.
            if (Objects.equals(thumbnail, "null") || thumbnail == null) {
                ivThumbnail.setImageResource(0); // No image to display
            } else {
                try {
                    try {
                        is = getAssets().open("photos/" + thumbnail.replace("jpg", "webp"));
                    } catch (IOException e) {
                        is = getAssets().open("photos/" + thumbnail);
                    }
                    d = Drawable.createFromStream(is, null);
                    is.close();
                    Bitmap b = ((BitmapDrawable) d).getBitmap();
                    // Thumbnails are forced to 65×65 pixels whatever their aspect ratio.
                    Bitmap bitmapResized = Bitmap.createScaledBitmap(b, 65, 65, false);
                    Drawable thumbDrawable = new BitmapDrawable(getResources(), bitmapResized);
                    ivThumbnail.setImageDrawable(thumbDrawable);
                } catch (IOException e) {
                    // On failure the view keeps whatever image it already had.
                    System.out.println("SpeciesListActivity->onCreate File Not Found: |" + thumbnail + "| ");
                }
            }
        }
    }
}
