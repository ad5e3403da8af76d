package com.welrinix.naturalistapps.wildflowers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 *
 * Contains the full details for a species. Launched from the
 * species list or the map.
 */
public class SpeciesActivity extends FragmentActivity {

    /**
     * Static, so the tab fragments can read it without arguments. Each lookup overwrites it, and
     * each species screen sets it back to its own species when it resumes.
     */
    protected static Species species;   // Species object pulled from database - passed to Fragments.
    /** This screen's own species, put back in the static field whenever the screen resumes. */
    private Species shownSpecies;

    // Shows this species on the map.
    public void mapButton(View view) {
        Intent intent = new Intent(this, MapsActivity.class);
        // Only speciesId is passed, so trailId stays 0 in MapsActivity.
        intent.putExtra("speciesId", species.id);
        startActivity(intent);
    }

    /**
     * The adapter that will provide fragments for each of the sections.
     */
    private SpeciesPagerAdapter pagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int speciesId = 0;
        String commonName = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {     // Species Id passed as an int from the species list
            // The species list sends speciesId and the map sends commonName. A missing int reads
            // as 0, which selects lookup by name.
            speciesId = extras.getInt("speciesId");
            commonName = extras.getString("commonName");  // Common name string passed from the map
        }

        // Get the species from species Db.
        if (speciesId ==0 && commonName ==null){
            System.out.println("xxxxxxxxxxxxxxxxxxxxxx SpeciesActivity.onCreate Error: No Species Id Given!!");
           // finish() does not end onCreate, so execution continues to the null check below.
           finish();
        }
        else   // Get Species.
            species = (speciesId==0)? MainActivity.speciesDatabase.getSpeciesByCommonName(commonName):  MainActivity.speciesDatabase.getSpeciesById(speciesId); // get species data from DB for this species id.
        shownSpecies = species;

        // This stops the screen before any layout is set when there was no input or the lookup
        // found nothing.
        if (species == null) {
            System.out.println("xxxxxxxxxxxxxxxxxxxxxx SpeciesActivity.onCreate Error: Species is Null!!");
            finish();
        } else {
            setContentView(R.layout.activity_species);   // Species reference details
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(species.commonName);

            // Create the adapter that will return a fragment for each of the
            // sections of the activity.
            pagerAdapter = new SpeciesPagerAdapter(getSupportFragmentManager());

            // Set up the ViewPager with the sections adapter.
            viewPager = findViewById(R.id.pager);
            viewPager.setAdapter(pagerAdapter);

            TabLayout tabLayout = findViewById(R.id.tabLayout);
            // Tabs are built from the adapter's getCount and getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        species = shownSpecies;
    }


    /**
     * Returns a fragment corresponding to one of the sections/tabs/pages.
     */
    static class SpeciesPagerAdapter extends FragmentPagerAdapter {

        SpeciesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 are the four tabs. getItem, getCount and getPageTitle must change
         * together when a tab is added.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return new PhotosFragment();
                case 1:
                    return new InfoFragment();
                case 2:
                    return new FactsFragment();
                case 3:
                    return new SpeciesTrailsFragment();
                default:
            }
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Photos";
                case 1:
                    return "Info";
                case 2:
                    // The tab labelled Notes shows FactsFragment.
                    return "Notes";
                case 3:
                    return "Trails";
                default:
            }
            return null;
        }
    }
}
