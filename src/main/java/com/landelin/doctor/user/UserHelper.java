package com.landelin.doctor.user;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.landelin.hippo.utils.log.Logger;

public class UserHelper extends SQLiteOpenHelper {

    private static final String TAG = "UserHelper";

    public UserHelper(Context context) {
        // Replaces the default handler, so a corrupt database is only logged and the file is kept.
        super(context, UserConfig.DB_NAME, null, UserConfig.DB_VERSION, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                Logger.w2Sys(TAG, "An error occur.");
            }
        });

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql;

        // Column order follows the format arguments; isLogin is SMALLINT, and ContentValues
        // booleans are stored in it as 1 or 0.
        sql = String.format("CREATE TABLE IF NOT EXISTS %s(%s BIGINT PRIMARY KEY, %s BIGINT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s SMALLINT);",
                UserConfig.User.TABLE_NAME,
                UserConfig.User.Field.LOGIN_ID,
                UserConfig.User.Field.TOKEN,
                UserConfig.User.Field.SESSION_KEY,
                UserConfig.User.Field.PHONE,
                UserConfig.User.Field.SERIAL,
                UserConfig.User.Field.AVATAR,
                UserConfig.User.Field.SERVER_TIME,
                UserConfig.User.Field.IS_LOGIN);
        Logger.i2Sys(TAG, sql);

        // A failing CREATE is logged and swallowed, so the database is still marked as DB_VERSION.
        // The kv table (unique key, replaced on insert) is made with the user table.
        try {
            db.execSQL(sql);
            db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s(%s TEXT PRIMARY KEY, %s TEXT);",
                    UserConfig.KV.TABLE_NAME, UserConfig.KV.Field.KEY, UserConfig.KV.Field.VALUE));
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
    }

    /**
     * A version 1 database has no kv table; onCreate's statements make only what is missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
