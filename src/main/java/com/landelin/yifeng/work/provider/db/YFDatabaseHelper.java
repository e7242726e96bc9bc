/*
 * Wraps the SQLite file "yf_persistence.db" at schema version 210 in one process-wide instance
 * that the DAOs send their reads and writes through. init must run before get: init closes any
 * previous instance and opens a new one, and get then builds a fresh DAO around the current
 * instance on every call. If get runs before init, the DAO receives a null helper, so its calls
 * return null or 0. The query, insert, update and delete methods each open the readable or
 * writable database and pass their arguments straight through.
 */
package com.landelin.yifeng.work.provider.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.landelin.yifeng.core.YFPharmacy;

public class YFDatabaseHelper extends SQLiteOpenHelper {

    private static YFDatabaseHelper INSTANCE;

    private static final String TAG = "YFDatabaseHelper";

    private static final String DATABASE_NAME = "yf_persistence.db";

    public static synchronized void init(Context context) {
        YFDatabaseHelper.closeSafely();
        INSTANCE = new YFDatabaseHelper(context);
    }

    private YFDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 210);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        YFPharmacy.logD(TAG, "onUpgrade: oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // The old version decides which steps run, and each step creates its table with IF NOT
        // EXISTS. From version 180, for example, the search-history step is skipped and the
        // diagnosis and remark tables are created. Any SQLException stops the remaining steps and
        // is only logged.
        try {
            if (oldVersion < 172) {
                db.execSQL(YFDatabaseTables.TABLE_SEARCH_HISTORY_SQL);
            }
            if (oldVersion < 200) {
                db.execSQL(YFDatabaseTables.TABLE_DRUG_CHEST_DIAGNOSIS_SQL);
            }
            if (oldVersion < 210) {
                db.execSQL(YFDatabaseTables.TABLE_REMARK);
            }
        } catch (SQLException e) {
            YFPharmacy.logW(TAG, e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        return this.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }

    public long insert(String table, ContentValues values) {
        return this.getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return this.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return this.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public static void closeSafely() {
        if (INSTANCE != null)
            try {
                INSTANCE.close();
            } catch (Exception e) {
                YFPharmacy.logW(TAG, e);
            }
    }

    /**
     * The result is cast unchecked to whatever type the caller assigns it to, so storing a YFICD
     * DAO in a YFRemarkDao variable fails with ClassCastException at the caller.
     */
    public static <T> T get(YFDaoAlias alias) {
        T dao;
        switch (alias) {
            case YFICD:
                dao = (T) new YFICDDaoImpl(INSTANCE);
                break;
            case YFSEARCH_HISTORY:
                dao = (T) new YFSearchHistoryDaoImpl(INSTANCE);
                break;
            case YFDRUG_CHEST_DIAGNOSIS:
                dao = (T) new YFDrugChestDiagnosisDaoImpl(INSTANCE);
                break;
            case YFREMARK:
                dao = (T) new YFRemarkDaoImpl(INSTANCE);
                break;
            default:
                throw new IllegalArgumentException("DAO not found.");
        }
        return dao;
    }
}
