/*
 * Lists trails from a repository cursor. Each row shows the trail name and two buttons that carry
 * the trail's _id as a tag: one opens the species list for that trail and one opens the map for
 * that trail. Both target screens read the "trailId" extra. The adapter holds the cursor until
 * onDestroy closes it.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class TrailListActivity extends AppCompatActivity {

    private void openTrailMap(int trailId) {
        // MapsActivity filters markers by this id and centers on the trail's first location.
        Intent intent = new Intent(this, MapsActivity.class);
        intent.putExtra("trailId", trailId);
        startActivity(intent);
    }

    private void openSpeciesList(int trailId) {
        Intent intent = new Intent(this, SpeciesListActivity.class);
        intent.putExtra("trailId", trailId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The adapter owns this cursor for the screen's lifetime.
        Cursor trailCursor = MainActivity.speciesDatabase.getTrails();
        TrailListAdapter adapter = new TrailListAdapter(this, trailCursor);
        ListView listView = findViewById(R.id.ListViewTrail);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CursorAdapter) ((ListView) findViewById(R.id.ListViewTrail)).getAdapter()).getCursor().close();
    }

    public class TrailListAdapter extends CursorAdapter {
        public TrailListAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            return LayoutInflater.from(context).inflate(R.layout.row_trail_list, parent, false);  // this layout has a place for 2 buttons.
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {
            TextView tvName = view.findViewById(R.id.tvName);
            // Columns are looked up by name, so the trails query must return "name" and "_id";
            // CursorAdapter also requires an _id column.
            tvName.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            Button buttonSpecies = view.findViewById(R.id.buttonSpeciesList);
            // The id is stored on the button because rows are recycled; the click reads the tag
            // when it happens, so it uses the row that was bound last.
            buttonSpecies.setTag(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            buttonSpecies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the species list for this trail
                    int selected = (int) view.getTag();
                    openSpeciesList(selected);
                }
            });
            Button buttonTrailMap = view.findViewById(R.id.buttonMap);
            buttonTrailMap.setTag(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            buttonTrailMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the map for this trail
                    int selected = (int) view.getTag();
                    openTrailMap(selected);
                }
            });

        }
    }
}
