package com.welrinix.naturalistapps.wildflowers;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Manage the copying of the sqlite database from the assets directory
 * to the Internal Storage of the device during a new install or
 * database update. Called from MainActivity on start.
 */

class DatabaseHelper {

    public String databasePath;
    private String databaseName = "data.sqlite";

    /**
     * Overwrites any existing file at the destination, copying 1 KB at a time until read returns
     * no more bytes. Both streams are closed, also when a read or write fails.
     */
    private void copyDatabaseFromAssets(Context context) throws IOException {
        try (InputStream myInput = context.getAssets().open(databaseName);
             OutputStream myOutput = new FileOutputStream(databasePath + "/" + databaseName)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }

    public SQLiteDatabase openDatabase(Context context) {

        ContextWrapper cw = new ContextWrapper(context);
        // The app's private internal files directory.
        databasePath = cw.getFilesDir().toString(); // path on the device where assets will be copied.
        boolean databaseUpdate = false;
        SQLiteDatabase checkDatabase = null;

        try {
            String myPath = databasePath + "/" + databaseName;
            // Opened read-only only to read its version. A missing or unreadable file throws
            // SQLiteException, which forces a copy.
            checkDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

            // This needs an exact string match. A copy with no version row reads as "x" and so is
            // replaced.
            if (MainActivity.databaseVersion.compareTo(readDatabaseVersion(checkDatabase)) == 0) {
                databaseUpdate = false;  // Do not need to copy database because it is latest version.
            } else {
                databaseUpdate = true;
                System.out.println("Debug DatabaseStart: Old database version. Current on Device: " + readDatabaseVersion(checkDatabase) + " App Set: " + MainActivity.databaseVersion);
            }
        } catch (SQLiteException e) {
            // Database does not exist or is not readable.
            System.out.println("Debug DatabaseStart: Usable Database Does Not Exist.");
            databaseUpdate = true;
        }
        // Get database from assets
        if (databaseUpdate) {
            System.out.println("Debug DatabaseStart: Building Main Database");
            if (checkDatabase != null) checkDatabase.close();  // Its file is about to be overwritten.
            try {
                copyDatabaseFromAssets(context);
                // Reopens the fresh copy. If copying or opening fails, the closed handle from the
                // check, or null, is returned instead.
                return SQLiteDatabase.openDatabase(databasePath + "/" + databaseName, null, SQLiteDatabase.OPEN_READONLY); // get it now
            } catch (IOException e) {
                System.out.println("Model IOException: " + e.getMessage());
            } catch (SQLiteException e) {
                System.out.println("Model SQLiteException: " + e.getMessage());
            }
        }
        return checkDatabase;
    }

    /**
     * Get the database version.
     *
     * @return The version string
     */
    public String readDatabaseVersion(SQLiteDatabase db) {
        String queryString = "SELECT value FROM metadata WHERE name = ?";
        Cursor cursor = db.rawQuery(queryString, new String[]{"db_version"});
        // With no db_version row, "x" is returned, and it differs from the app's version string.
        if (cursor.getCount() == 0) {
            cursor.close();
            return "x";  // no version listed here.
        }
        cursor.moveToNext();
        String dateString = cursor.getString(0);
        cursor.close();
        return dateString;
    }

}
