/*
 * Holds the CREATE TABLE statements that YFDatabaseHelper.onUpgrade runs. Each uses IF NOT EXISTS,
 * so running it again changes nothing, and each takes its table name from YFDaoAlias, so the DAOs
 * and the DDL name the same tables.
 */
package com.landelin.yifeng.work.provider.db;

/**
 * The diagnosis table has no primary key, and the remark table's id is supplied by the caller
 * rather than autoincremented; all time columns share one fixed numeric default.
 */
public class YFDatabaseTables {

    /**
     * 搜索历史创建sql语句
     */
    public static final String TABLE_SEARCH_HISTORY_SQL =
            "CREATE TABLE IF NOT EXISTS `" + YFDaoAlias.YFSEARCH_HISTORY.tableName + "` (" +
                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , " +
                    "`keyword` VARCHAR , " +
                    "`updated` INTEGER DEFAULT 1487754776000 , " +
                    "`created` INTEGER DEFAULT 1487754776000" +
                    ")";

    /**
     * 诊断
     */
    public static final String TABLE_DRUG_CHEST_DIAGNOSIS_SQL = "CREATE TABLE IF NOT EXISTS `" +
            YFDaoAlias.YFDRUG_CHEST_DIAGNOSIS.tableName + "` (" +
            "`name` VARCHAR, " +
            "`code` VARCHAR , " +
            "`alias` VARCHAR , " +
            "`uid` VARCHAR , " +
            "`created` INTEGER DEFAULT 1487754776000" +
            ")";

    /**
     * 历史取药备注
     */
    public static final String TABLE_REMARK = "CREATE TABLE IF NOT EXISTS `" + YFDaoAlias.YFREMARK.tableName + "` (" +
            "`id` INTEGER PRIMARY KEY NOT NULL , " +
            "`updated` INTEGER DEFAULT 1487754776000 , " +
            "`created` INTEGER DEFAULT 1487754776000  , " +
            "`used` INTEGER DEFAULT 1487754776000  , " +
            "`remark` VARCHAR " +
            ") ";
}
