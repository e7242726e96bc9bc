/*
 * Opens xrvalues.db and creates its single key-value table on first use; ValueProvider gets its
 * readable and writable handles from it.
 */
package com.landelin.doctor.value;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.landelin.hippo.utils.log.Logger;

public class ValueHelper extends SQLiteOpenHelper {

    private static final String TAG = "ValueHelper";

    public ValueHelper(Context context) {
        // Replacing the default error handler means a corrupt database is only logged, and the
        // file is kept rather than deleted and recreated.
        super(context, ValueConfig.DB_NAME, null, ValueConfig.DB_VERSION, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase database) {
                Logger.w2Sys(TAG, "An error occur.");
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, which ValueProvider.insert relies on so that CONFLICT_REPLACE
        // overwrites an existing key instead of adding a row.
        String sql = String.format(
                "CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT);",
                ValueConfig.TABLE_NAME,
                ValueConfig.COLUMN_KEY,
                ValueConfig.COLUMN_VALUE,
                ValueConfig.COLUMN_EXTRA);
        Logger.i2Sys(TAG, sql);
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old, int cur) {
    }
}
