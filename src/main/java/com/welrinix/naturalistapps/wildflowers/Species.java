/*
 * Builds one species from three cursors: the first row of the species cursor is read by column
 * position into the text fields, each row of the facts cursor becomes one entry of facts, and each
 * media row becomes a title and file-name pair in images. Columns 1, 13 and 15 of the species row
 * are never read. The constructor only reads the cursors and leaves closing them to the caller.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.database.Cursor;

/** One species with its facts and images, read from cursors that are closed right after.
 */
public class Species {
    public int id;
    public String commonName, scientificName, family, lifeForm, flowerColor, flowerSize, floweringPeriod,
            flowerDescription, description, ecologyHabitat, distribution;
    /**
     * Null when the map column is SQL NULL or empty, because text() has already turned NULL into
     * empty text.
     */
    public String mapFileName;
    public String[] facts;
    public String[][] images;

    public Species(Cursor species, Cursor facts, Cursor media) {
        // Columns as in SpeciesRepository's SELECT: _id, species_code, family, scientific_name,
        // common_name, life_form, flower_color, flower_size, flowering_period, flower_description,
        // description, ecology_habitat, distribution, references1, map, file_name.
        species.moveToFirst();
        id = species.getInt(0);
        family = text(species, 2);
        scientificName = text(species, 3);
        commonName = text(species, 4);
        lifeForm = text(species, 5);
        flowerColor = text(species, 6);
        flowerSize = text(species, 7);
        floweringPeriod = text(species, 8);
        flowerDescription = text(species, 9);
        description = text(species, 10);
        ecologyHabitat = text(species, 11);
        distribution = text(species, 12);
        String map = text(species, 14);
        mapFileName = map.length() > 0 ? map : null;

        // The array is sized from getCount() but filled with moveToNext() from the cursor's
        // current position, so the cursor must sit before its first row or trailing slots stay
        // null.
        this.facts = new String[facts.getCount()];
        for (int i = 0; facts.moveToNext(); i++) {
            this.facts[i] = facts.getString(0);
        }
        // One media row gives a 1x2 array holding that row's title and file name, as Desert Four
        // O'Clock's single image does.
        images = new String[media.getCount()][2];
        for (int i = 0; media.moveToNext(); i++) {
            images[i][0] = media.getString(0); // Title
            images[i][1] = media.getString(1); // File name
        }
    }

    // Empty text for SQL NULL, so callers can call length() on every field.
    private static String text(Cursor c, int column) {
        return c.isNull(column) ? "" : c.getString(column);
    }
}
