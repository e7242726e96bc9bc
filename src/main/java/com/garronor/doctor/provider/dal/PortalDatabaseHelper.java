/*
 * SQLiteOpenHelper for the one preference_data table of name/value strings. onCreate creates the
 * table, and upgrading from version 10 or lower drops and recreates it, losing stored values.
 */
package com.garronor.doctor.provider.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 用来建立ContentProvider的表的DB Helper.
 */
public class PortalDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "PortalDatabaseHelper";

    public PortalDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("Create table.");
        // The unique name column keeps one row per name, which the provider's name-keyed upsert
        // and lookups rely on.
        String sqlCreatePreferenceData = "create table preference_data(_id INTEGER PRIMARY KEY autoincrement," +
                "name varchar(200) unique," +
                "value varchar(200));";

        Log.d(TAG, sqlCreatePreferenceData);
        db.execSQL(sqlCreatePreferenceData);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades from versions above 10 keep the table. With the provider's version 11, a
        // database at 10 or lower is emptied.
        if (oldVersion <= 10) {
            String sqlDropPreferenceData = "drop table preference_data;";
            db.execSQL(sqlDropPreferenceData);

            onCreate(db);
        }
    }
}
