/*
 * Holds the DDL for the drug_chest table: one statement creates the table with every column, and
 * two upgrade steps each add a pair of columns with ALTER TABLE. Each method runs its SQL on the
 * database it is given. It logs any SQLException instead of throwing it, so the caller's
 * transaction carries on and still commits.
 */
package com.landelin.yifeng.work.provider;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.landelin.yifeng.core.YFPharmacy;

public class YFProviderTableUtils {

    private static final String TAG = "YFProviderTableUtils";

    /**
     * Fresh installs get the final column set, including usage and defaultUsage from upgradeV3,
     * and isCollected and limitedCount from upgradeV2. "IF NOT EXISTS" makes a rerun do
     * nothing.
     */
    public static void createDrugItemTableIfNotExists(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS `drug_chest` (" +
                "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , " +
                "`uid` VARCHAR , " +
                "`id` INTEGER DEFAULT -1 , " +
                "`thumbnail` VARCHAR , " +
                "`name` VARCHAR , " +
                "`isPrescription` SMALLINT , " +
                "`genericName` VARCHAR , " +
                "`channelPrice` INTEGER DEFAULT -1 , " +
                "`recommendIndex` VARCHAR , " +
                "`stock` INTEGER DEFAULT -1 , " +
                "`prompt_msg` VARCHAR , " +
                "`prompt_color` VARCHAR , " +
                "`count` INTEGER DEFAULT -1 , " +
                "`route` VARCHAR , " +
                "`frequency` VARCHAR , " +
                "`dose` VARCHAR , " +
                "`specifications` VARCHAR , " +
                "`takeTime` VARCHAR , " +
                "`remark` VARCHAR , " +
                "`source` INTEGER DEFAULT -1 , " +
                "`sourceKey` VARCHAR , " +
                "`isCollected` SMALLINT DEFAULT 0 , " +
                "`limitedCount` INTEGER DEFAULT -1 , " +
                "`usage` VARCHAR," +
                "`defaultUsage` VARCHAR" +
                ")";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            YFPharmacy.logW(TAG, e);
        }
    }

    /**
     * 用户收藏数目
     * 限定数量
     */
    public static void upgradeV2(SQLiteDatabase db) {
        String sql = "ALTER TABLE `drug_chest` ADD COLUMN `isCollected` SMALLINT DEFAULT 0";
        // Existing rows take the defaults, isCollected 0 and limitedCount -1.
        String sql2 = "ALTER TABLE `drug_chest` ADD COLUMN `limitedCount` INTEGER DEFAULT -1";
        // Both ALTERs share one try, so if the first fails, for example because the column already
        // exists, the second one is skipped.
        try {
            db.execSQL(sql);
            db.execSQL(sql2);
        } catch (SQLException e) {
            YFPharmacy.logW(TAG, e);
        }
    }

    /**
     * 用量
     * 默认用量
     */
    public static void upgradeV3(SQLiteDatabase db) {
        String sql = "ALTER TABLE `drug_chest` ADD COLUMN `usage` VARCHAR";
        // No default is given, so rows that already exist read both new columns as NULL.
        String sql2 = "ALTER TABLE `drug_chest` ADD COLUMN `defaultUsage` VARCHAR";
        // As in upgradeV2, a failure on the first ALTER skips the second.
        try {
            db.execSQL(sql);
            db.execSQL(sql2);
        } catch (SQLException e) {
            YFPharmacy.logW(TAG, e);
        }
    }
}
