package com.landelin.yifeng.work.provider.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * The base contract for the SQLite DAOs. Unlike the other operations, the table-taking update,
 * insert and clear never add the uid condition.
 */
public interface YFDao<ID, T> {

    /**
     * 启用该设置意味着query、queryAll、update(T, ...)、delete操作都会将UID加入where语句中
     */
    boolean withUid();

    /**
     * 表名称
     */
    String getTableName();

    /**
     * 执行数据查询，return entity list
     *
     * @param selection     条件
     * @param selectionArgs 条件参数
     * @param sortOrder     排序
     */
    List<T> query(String selection, String[] selectionArgs, String sortOrder);

    /**
     * 执行数据查询，return all entity list
     */
    List<T> queryAll();

    /**
     * 将原生的cursor结果集转化为对象
     */
    T convert(Cursor cursor);

    /**
     * @param t entity
     * @return null if toContentValues unimplemented or return ContentValues
     */
    ContentValues toContentValues(T t);

    /**
     * 执行插入
     */
    long insert(T t);

    /**
     * 执行更新
     *
     * @param t             value
     * @param whereClause   条件
     * @param whereArgs     条件参数
     */
    int update(T t, String whereClause, String[] whereArgs);

    /**
     * Writes to any table you name, with your where clause used as is and no uid filter.
     */
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    /**
     * 执行删除
     *
     * @param whereClause 条件
     * @param whereArgs   条件参数
     */
    int delete(String whereClause, String[] whereArgs);

    /**
     * clear
     */
    void clear();
}
