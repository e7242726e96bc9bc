/*
 * Stores search keywords, one row per keyword, with creation and last-update times. createOrUpdate
 * looks the keyword up first and then either inserts a row or updates the matching one. queryAll
 * lists entries with the most recently updated first.
 */
package com.landelin.yifeng.work.provider.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.landelin.yifeng.work.provider.po.YFSearchHistory;

import java.util.List;

public class YFSearchHistoryDaoImpl extends YFDaoImpl<Void, YFSearchHistory> implements YFSearchHistoryDao {
    public YFSearchHistoryDaoImpl(YFDatabaseHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return YFDaoAlias.YFSEARCH_HISTORY.tableName;
    }

    @Override
    public ContentValues toContentValues(YFSearchHistory searchHistory) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("keyword", searchHistory.getKeyword());

        long now = System.currentTimeMillis();
        // Long.MIN_VALUE marks an unset creation time, so only a set value is written to the
        // created column.
        if (searchHistory.getCreated() > Long.MIN_VALUE) {
            contentValues.put("created", searchHistory.getCreated());
        } else {
            contentValues.put("updated", now);
        }
        // Every write stamps updated with the current time. queryAll orders by this column, so
        // saving a keyword again moves it to the top.
        contentValues.put("updated", now);
        return contentValues;
    }

    @Override
    public YFSearchHistory convert(Cursor cursor) {
        YFSearchHistory searchHistory = new YFSearchHistory();
        searchHistory.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));
        searchHistory.setUpdated(cursor.getLong(cursor.getColumnIndex("updated")));
        searchHistory.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
        return searchHistory;
    }

    @Override
    public boolean withUid() {
        return false;
    }

    @Nullable
    @Override
    public List<YFSearchHistory> queryAll() {
        return query(null, null, "updated desc");
    }


    @Override
    public long createOrUpdate(YFSearchHistory target) {
        // The keyword is the match key: when a row with the same keyword exists it is updated in
        // place instead of a duplicate being added.
        List<YFSearchHistory> searchHistories = query("keyword = ?", new String[]{target.getKeyword()}, null);
        if (searchHistories == null || searchHistories.isEmpty()) {
            return insert(target);
        } else {
            return update(target, "keyword = ?", new String[]{target.getKeyword()});
        }
    }
}
