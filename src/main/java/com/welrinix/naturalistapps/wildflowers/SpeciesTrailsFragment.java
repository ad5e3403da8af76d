/*
 * Shows the trails for the species held in SpeciesActivity.species and opens a map for the tapped
 * trail. The trail cursor comes from MainActivity.speciesDatabase, stays open while the list view
 * exists, and is closed in onDestroyView by reaching it back through the list's adapter.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Displays a list of trails for a particular species.
 */

public class SpeciesTrailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_species_trails, container, false);

        // The fragment owns this cursor; CursorAdapter needs it to include an "_id" column, whose
        // values become the row ids.
        Cursor c  = MainActivity.speciesDatabase.getTrailsForSpecies(SpeciesActivity.species.id);
        // Each entry in columns pairs by index with a view id in to, so "name" fills tvName.
        String[] columns = {"name"};
        int[] to = new int[] { R.id.tvName };

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getContext(),
                R.layout.row_simple_list, c, columns, to, 0);

        ListView listview = view.findViewById(R.id.ListViewTrail);

        listview.setAdapter(adapter);

        // The row id is the trail id
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is a long; it is narrowed to int for the intent extra.
                openTrailMap((int) id);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((CursorAdapter) ((ListView) getView().findViewById(R.id.ListViewTrail)).getAdapter()).getCursor().close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void openTrailMap(int id) {
        Intent myIntent = new Intent(getContext(), MapsActivity.class);
        // MapsActivity receives both the trail id and the species id under these keys.
        myIntent.putExtra("trailId", id);
        myIntent.putExtra("speciesId", SpeciesActivity.species.id);
        startActivity(myIntent);
    }
}
