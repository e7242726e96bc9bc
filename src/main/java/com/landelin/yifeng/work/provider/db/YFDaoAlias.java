/*
 * Names each DAO that YFDatabaseHelper.get can build, together with the SQL table name it uses.
 */
package com.landelin.yifeng.work.provider.db;

public enum YFDaoAlias {
    YFREMARK("REMARK"),
    YFICD("ICD"),
    YFSEARCH_HISTORY("SEARCH_HISTORY"),
    YFDRUG_CHEST_DIAGNOSIS("DRUG_CHEST_DIAGNOSIS");

    public String tableName;

    YFDaoAlias(String table) {
        this.tableName = table;
    }
}
