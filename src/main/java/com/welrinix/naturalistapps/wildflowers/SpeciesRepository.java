package com.welrinix.naturalistapps.wildflowers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Read-only queries over species, media, locations, trails, facts and definitions. Cursors
 * returned from here belong to the caller, who must close them.
 */
public class SpeciesRepository {
    private SQLiteDatabase database;

    public SpeciesRepository(SQLiteDatabase database) {
        this.database = database;
    }
    /** Lookup all Species
     * @return Cursor (_id, common_name, scientific_name, file_name)
     */
    public Cursor getAllSpecies() {
        // The LEFT JOIN keeps species that have no primary image; their file_name is null.
        return database.rawQuery("SELECT species._id, common_name, scientific_name, file_name FROM species " +
                        "LEFT JOIN media ON species.primary_image_id = media._id ORDER BY family, scientific_name", new String[]{}
        );
    }

    /** Lookup all Species by a given TrailID
     * @return Cursor (_id, common_name, scientific_name, file_name)
     */
    public Cursor getSpeciesByTrail(int trailId) {
        // Joining locations gives one row per location, and GROUP BY folds these back to one row
        // per species. Filtering on trail_id in WHERE drops species that have no location.
        return database.rawQuery("SELECT  species._id, common_name, scientific_name, file_name FROM species " +
                        "LEFT JOIN media ON species.primary_image_id = media._id " +
                        "LEFT JOIN locations ON species._id = locations.species_id " +
                        "WHERE trail_id = ? GROUP BY  species._id, common_name, scientific_name, file_name "+
                        "ORDER BY family, scientific_name", new String[]{Integer.toString(trailId)}
        );
    }


    /** Lookup all Locations
     * @return Cursor (latitude, longitude, common_name, species_id)
     */
    public Cursor getLocations(int trailId, int speciesId) {
        // Build the select vs where clauses
        String sql = "SELECT latitude, longitude, common_name, species_id " +
                "FROM locations " +
                "INNER JOIN species ON species._id = locations.species_id";
        // This condition is always present, so every later filter can begin with AND.
        String whereClause = " WHERE latitude IS NOT NULL";
        String[] args = null;

        // An id below 1 means no filter on it. With both below 1, args stays null and every
        // located point is returned.
        if (trailId > 0 && speciesId < 1) {
            whereClause += " AND trail_id = ?";
            args = new String[]{"" + trailId};
        } else if (trailId < 1 && speciesId > 0) {
            whereClause += " AND species_id = ?";
            args = new String[]{"" + speciesId};
        } else if (trailId > 0 && speciesId > 0) {
            whereClause += " AND trail_id = ? AND species_id = ?";
            args = new String[]{"" + trailId, "" + speciesId};
        }
        return database.rawQuery(sql + whereClause, args);
    }


    /** Search Species list
     * @return Cursor (_id, common_name, scientific_name, file_name)
     */
    public Cursor searchSpecies(int trailId, String flowerColor, String lifeForm, String floweringPeriod, String searchTerm) {
        // Build the select vs where clauses
        String whereClause = " WHERE";
        // The size of args also records whether an earlier condition exists, which decides whether
        // the next one needs AND.
        ArrayList<String> args = new ArrayList<>(0);

        if (trailId > 0) {
            whereClause += " trail_id = ?";
            args.add(Integer.toString(trailId));
        }
        // "Any", empty and null add no filter. The surrounding % lets the value match anywhere in
        // the column, e.g. "Red" matches "White, Red".
        if (flowerColor != null && flowerColor.length() > 0 && !flowerColor.contentEquals("Any")) {
            if(args.size() != 0) {
                whereClause += " AND";
            }
            whereClause += " flower_color LIKE ?";
            args.add("%" + flowerColor + "%");
        }
        if (lifeForm != null && lifeForm.length() > 0 && !lifeForm.contentEquals("Any")) {
            if(args.size() != 0) {
                whereClause += " AND";
            }
            whereClause += " life_form LIKE ?";
            args.add("%" + lifeForm + "%");
        }
        if (floweringPeriod != null && floweringPeriod.length() > 0 && !floweringPeriod.contentEquals("Any")) {
            if(args.size() != 0) {
                whereClause += " AND";
            }
            whereClause += " flowering_period LIKE ?";
            args.add("%" + floweringPeriod + "%");
        }
        if (searchTerm != null && searchTerm.length() > 0) {
            if(args.size() != 0) {
                whereClause += " AND";
            }
            // The parentheses keep the OR apart from the earlier AND terms. The term is added
            // twice, once for each placeholder.
            whereClause += " (common_name LIKE ? OR scientific_name LIKE ?)";
            args.add("%" + searchTerm + "%");
            args.add("%" + searchTerm + "%");
        }

        // With no filters the bare " WHERE" is left out, since on its own it would not parse.
        String sqlSelect = "SELECT species._id, common_name, scientific_name, file_name FROM species "+
                "LEFT JOIN media ON species.primary_image_id = media._id " +
                " LEFT JOIN locations ON species._id = locations.species_id" + (args.size() == 0 ? "" : whereClause);

        // GROUP BY folds the one-row-per-location results of the locations join into one row per
        // species.
        String sqlOrder = " GROUP BY  species._id, common_name, scientific_name, file_name "
                +"ORDER BY family, scientific_name";

        return database.rawQuery(sqlSelect + sqlOrder, args.toArray(new String[args.size()]));
    }


    /** Show a single Species
     * @param commonName common_name
     * @return Single Species Object
     */
    public Species getSpeciesByCommonName(String commonName) {
        // Returns null when no row matches. With several matches, only the first row is used.
        Species aSpecies;
        String[] args = new String[]{commonName};
        Cursor cSpecies = database.rawQuery("SELECT species._id, species_code, family, scientific_name, common_name, "+
                "life_form, flower_color, flower_size, flowering_period, flower_description, description, "+
                "ecology_habitat, distribution, references1, map, file_name FROM species "+
                "LEFT JOIN media ON media._id = species.primary_image_id "+
                "WHERE common_name = ?;", args);

        if (cSpecies.getCount() == 0) { //If there were no results...
            System.out.println("xxxxxxxxxxxxxxxxxxxxxx Model.getSpecies(commonName) No Results for " + commonName + "!!!");
            aSpecies = null;
        } else {
            // The cursor must be on a row before getString can read the id.
            cSpecies.moveToFirst();
            String speciesID = cSpecies.getString(0);
            // Facts are ordered by display_order and images by rank. Species receives them in that
            // order.
            Cursor cFacts = database.query("facts", new String[]{"text"}, "species_id = ?", new String[]{speciesID}, null, null, "display_order ASC");
            Cursor cMedia = database.query("media", new String[]{"title", "file_name"}, "species_id = ? AND type = ?", new String[]{speciesID, "image"}, null, null, "rank ASC");
            //Create the Species object with the three cursors that are open (species, fact, and media(image))
            aSpecies = new Species(cSpecies, cFacts, cMedia);
            //Close the two cursors that were used to create the Species object
            cFacts.close();
            // All three cursors are closed right after the constructor, so Species must take
            // everything it needs from them there.
            cMedia.close();
        }
        // Closed on both branches, including when no row matched.
        cSpecies.close();

        return aSpecies;
    }

    /** Get All Trails
     * @return trails cursor (_id, name)
     */
    public Cursor getTrails() {
        return database.query("trails", new String[]{"_id", "name"}, null, null, null, null, "name");
    }

    /** Show a single Species
     * @param speciesID species_id
     * @return Single Species Object
     */
    public Species getSpeciesById(int speciesID) {
        // Same as the common-name lookup, keyed by species._id; returns null when not found.
        Species aSpecies;
        String[] args = new String[]{Integer.toString(speciesID)};
        Cursor cSpecies = database.rawQuery("SELECT species._id, species_code, family, scientific_name, common_name, "+
                "life_form, flower_color, flower_size, flowering_period, flower_description, description, "+
                "ecology_habitat, distribution, references1, map, file_name FROM species "+
                "LEFT JOIN media ON media._id = species.primary_image_id "+
                "WHERE species._id = ?;", args);

        if (cSpecies.getCount() == 0) { //If there were no results...
            System.out.println("xxxxxxxxxxxxxxxxxxxxxx Model.getSpecies(id) Species #"+ speciesID + " Not Found!!!");
            aSpecies = null;
        } else {
            // The single id in args also serves as the facts filter.
            Cursor cFacts = database.query("facts", new String[]{"text"}, "species_id = ?", args, null, null, "display_order ASC");
            Cursor cMedia = database.query("media", new String[]{"title", "file_name"}, "species_id = ? AND type = ?", new String[]{Integer.toString(speciesID), "image"}, null, null, "rank ASC");
            //Create the Species object with the three cursors that are open (species, fact, and media(image))
            aSpecies = new Species(cSpecies, cFacts, cMedia);
            //Close the two cursors that were used to create the Species object
            cFacts.close();
            cMedia.close();
        }
        cSpecies.close();

        return aSpecies;
    }

    /** Get All Trails in which a Species can be found
     * @return trails cursor (_id, name)
     */
    public Cursor getTrailsForSpecies(int id) {
        // A trail with several locations of the species would repeat without DISTINCT.
        return database.rawQuery("SELECT DISTINCT(trails._id), trails.name FROM trails " +
                "INNER JOIN locations ON locations.trail_id = trails._id " +
                "INNER JOIN species ON species._id = locations.species_id " +
                "WHERE species_id = ? ORDER BY trails.name", new String[]{Integer.toString(id)}) ;
    }

    /** Get definitions
     * @return Glossary Object
     */
    public Glossary getDefinitions() {
        Cursor cursor = database.query("definitions",
               new String[]{"name","definition","examples", "media_file"},
                null, null, null, null, "name");
        // Glossary reads every row in its constructor, so the cursor can be closed straight away.
        // Because rows are sorted by name, a duplicated term resolves to its first row.
        Glossary aGlossary = new Glossary(cursor);
        cursor.close();
        return aGlossary;
    }

}
