/*
 * Creates the database at version 1 with one table holding a text cycle column and an integer
 * contador column. It then seeds that table with a starting row.
 */
package com.lorridex.fsc177panel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PanelDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DBNAME = "DBFsC177Panel";
    private static final String TABLENAME = "tCycleInfo";

    PanelDatabaseHelper(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String cmd = "CREATE TABLE " + TABLENAME + " (cycle TEXT, contador INTEGER)";
        db.execSQL(cmd);

        // Seeds a single row with cycle '0'; contador is left NULL because no value is given.
        String cmd2 = "INSERT INTO " + TABLENAME + " (cycle) VALUES ('0')";
        db.execSQL(cmd2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
