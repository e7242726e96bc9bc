/*
 * Declares the schema contract for the SQLite database: both methods receive the open database and
 * a version number, one to build tables and one to migrate them.
 */
package com.garronor.doctor.provider.dal.sql;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库创建&升级接口。
 * <p>新升级SQL在{@link #upgrade(android.database.sqlite.SQLiteDatabase, int)} 中判断并加入。
 * {@link #create(android.database.sqlite.SQLiteDatabase, int)}中包含了所有表的创建方法。</p>
 */
public interface UpgradeSql {

    public void create(SQLiteDatabase sqLiteDatabase, int version);

    public void upgrade(SQLiteDatabase sqLiteDatabase, int version);


}
