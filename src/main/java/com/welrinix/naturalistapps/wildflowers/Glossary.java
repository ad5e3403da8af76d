/*
 * Loads glossary rows from a cursor into an in-memory table and matches single words against it.
 * Empty columns are stored as null. lookup returns the definition, examples and media file of the
 * first term equal to the cleaned word or to the word minus one trailing s.
 */
package com.welrinix.naturalistapps.wildflowers;

import android.database.Cursor;

/** Image Glossary
 */
public class Glossary {
    public int count;
    public String[][] entries;

    public Glossary(Cursor c) {
        // Row count comes from the cursor before reading, and the loop starts from a fresh
        // cursor's position before the first row.
        entries = new String[c.getCount()][4];
        for (int i=0; c.moveToNext(); i++) {
            entries[i][0] = c.getString(0); // Term
            entries[i][1] = c.getString(1); // Definition
            if(entries[i][1] == null || entries[i][1].length() < 1) entries[i][1] = null;
            entries[i][2] = c.getString(2); // Example
            if(entries[i][2] == null || entries[i][2].length() < 1) entries[i][2] = null;
            entries[i][3] = c.getString(3); // Media file
            if(entries[i][3] == null || entries[i][3].length() < 1) entries[i][3] = null;
        }
        this.count = this.entries.length;
    }

    public String[] lookup(String word) {
        // Keeps letters, digits 1 to 9 and hyphens, then lowercases; "Sepals," becomes "sepals"
        // and matches the term "sepal" through the plural test below.
        word = word.replaceAll("[^a-zA-Z1-9-]", "").toLowerCase();

        for (int i=0; i<count; i++) {
            if(word.equals(entries[i][0]) || word.equals(entries[i][0] +"s"))
                return new String[] {entries[i][1], entries[i][2], entries[i][3]};
        }
        return new String[]{null, null, null};
    }

}
