/*
 * Reads ICD entries from the ICD table for keyword search, with no uid filter and no mapping for
 * writes.
 */
package com.landelin.yifeng.work.provider.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.landelin.yifeng.work.provider.po.YFICD;

import java.util.List;

public class YFICDDaoImpl extends YFDaoImpl<Void, YFICD> implements YFICDDao {

    public YFICDDaoImpl(YFDatabaseHelper helper) {
        super(helper);
    }

    @Override
    public YFICD convert(Cursor cursor) {
        YFICD searchHistory = new YFICD();
        searchHistory.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
        searchHistory.setName(cursor.getString(cursor.getColumnIndex("name")));
        searchHistory.setCode(cursor.getString(cursor.getColumnIndex("code")));
        return searchHistory;
    }

    @Override
    public List<YFICD> query(String keyword) {
        // The keyword "abc" becomes "%abc%" and matches any row whose name, code or alias contains
        // it. A null keyword becomes "%null%", and any % or _ inside the keyword acts as a
        // wildcard.
        String pattern = "%" + keyword + "%";
        return query("`name` like ? or `code` like ? or `alias` like ?", new String[]{pattern, pattern, pattern}, null);
    }

    @Override
    public String getTableName() {
        return "ICD";
    }

    @Override
    public ContentValues toContentValues(YFICD yficd) {
        return null;
    }

    @Override
    public boolean withUid() {
        return false;
    }
}
