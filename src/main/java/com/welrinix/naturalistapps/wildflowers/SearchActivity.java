/*
 * Search form with three spinners filled from string-array resources: flower colors, life forms
 * and months. The search button passes the three selected texts as extras to SpeciesListActivity.
 * That screen uses them for its first query and for each later text-filter query.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SearchActivity extends AppCompatActivity {

    private Spinner colorSpinner;
    private Spinner lifeformSpinner;
    private Spinner periodSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        colorSpinner = findViewById(R.id.spFlowerColor);
        // Each adapter uses simple_spinner_item for the closed spinner and the dropdown layout for
        // the open list; the other two spinners follow the same pattern.
        ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter.createFromResource(
                this, R.array.colors_array, android.R.layout.simple_spinner_item);   // android.r.layout! spinner

        colorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        colorSpinner.setAdapter(colorAdapter);

        lifeformSpinner = findViewById(R.id.spLifeform);
        ArrayAdapter<CharSequence> lifeformAdapter = ArrayAdapter.createFromResource(
                this, R.array.lifeform_list, android.R.layout.simple_spinner_item);
        lifeformAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lifeformSpinner.setAdapter(lifeformAdapter);

        periodSpinner = findViewById(R.id.spFloweringPeriod);
        ArrayAdapter<CharSequence> periodAdapter = ArrayAdapter.createFromResource(
                this, R.array.months, android.R.layout.simple_spinner_item);

        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);
   }

    public void searchButton(View view) {
        Intent intent = new Intent(this, SpeciesListActivity.class);
        // The selected item's display text is passed as it is, so search matching depends on the
        // array entries matching the database values.
        intent.putExtra("color", colorSpinner.getSelectedItem().toString());
        intent.putExtra("lifeform", lifeformSpinner.getSelectedItem().toString());
        intent.putExtra("period", periodSpinner.getSelectedItem().toString());
        startActivity(intent);
    }
}
