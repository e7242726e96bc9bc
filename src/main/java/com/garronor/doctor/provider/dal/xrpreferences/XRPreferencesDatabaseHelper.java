/*
 * Creates the single xr_preferences table when the database file is first made, with an
 * autoincrement id, a unique _key column and a text _value column.
 */
package com.garronor.doctor.provider.dal.xrpreferences;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class XRPreferencesDatabaseHelper extends SQLiteOpenHelper{
    private static final String TAG = "XRSQLiteOpenHelper";

    public XRPreferencesDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // "if not exists" keeps the statement harmless when the table is already there, and the
        // unique constraint on _key lets the database reject a second row with the same key.
        String sql = "create table if not exists " + "xr_preferences" + "("+
                "_id INTEGER PRIMARY KEY autoincrement," +
                "_key INTEGER unique," +
                "_value TEXT);";
        try{
            sqLiteDatabase.execSQL(sql);
        }catch (SQLException e){
            Log.w(TAG,e);
        }
        Log.d(TAG, sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
