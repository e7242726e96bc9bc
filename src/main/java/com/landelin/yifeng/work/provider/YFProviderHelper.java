/*
 * Opens the SQLite file "yf_provider.db" at schema version 3 and keeps its drug_chest table
 * current: a new database gets the full table at once, and an older one runs its missing upgrade
 * steps inside one transaction.
 */
package com.landelin.yifeng.work.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YFProviderHelper extends SQLiteOpenHelper {

    public YFProviderHelper(Context context) {
        super(context, "yf_provider.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        YFProviderTableUtils.createDrugItemTableIfNotExists(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        // The steps add up: from version 1 both run, V2 then V3, and from version 2 only V3 runs.
        if (oldVersion < 2) YFProviderTableUtils.upgradeV2(db);
        if (oldVersion < 3) YFProviderTableUtils.upgradeV3(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
