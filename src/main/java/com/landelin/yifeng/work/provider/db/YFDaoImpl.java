/*
 * Supplies the shared CRUD code for table DAOs, while subclasses give the table name, the row
 * conversion in both directions and whether rows are scoped to a user. Each read or write is
 * forwarded to YFDatabaseHelper. Before that, query, queryAll, update by entity and delete pass
 * their where clause through andUID, which adds a filter on the current YFPharmacy uid when
 * withUid is true. When no helper was supplied, reads return null and writes return 0.
 */
package com.landelin.yifeng.work.provider.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.landelin.yifeng.core.YFPharmacy;

import java.util.ArrayList;
import java.util.List;

public abstract class YFDaoImpl<ID, T> implements YFDao<ID, T> {
    @Nullable
    private YFDatabaseHelper mHelper;

    public YFDaoImpl(YFDatabaseHelper helper) {
        this.mHelper = helper;
    }

    @Override
    public List<T> query(String selection, String[] selectionArgs, String sortOrder) {
        if (mHelper != null) {
            return convertResults(mHelper.query(getTableName(), null, andUID(selection), selectionArgs, sortOrder));
        }
        return null;
    }

    @Override
    public long insert(T t) {
        if (mHelper != null) {
            return mHelper.insert(getTableName(), toContentValues(t));
        }
        return 0;
    }

    @Override
    public int update(T t, String whereClause, String[] whereArgs) {
        if (mHelper != null) {
            return mHelper.update(getTableName(), toContentValues(t), andUID(whereClause), whereArgs);
        }
        return 0;
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (mHelper != null) {
            return mHelper.update(table, values, whereClause, whereArgs);
        }
        return 0;
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        if (mHelper != null) {
            return mHelper.delete(getTableName(), andUID(whereClause), whereArgs);
        }
        return 0;
    }

    @Override
    @Nullable
    public List<T> queryAll() {
        if (mHelper != null) {
            return convertResults(mHelper.query(getTableName(), null, andUID(null), null, null));
        }
        return null;
    }

    /**
     * Reads every row through convert and then closes the cursor; an empty result gives an empty
     * list, and only a null cursor gives null.
     */
    private List<T> convertResults(Cursor cursor) {
        if (cursor != null) {
            List<T> list = new ArrayList<T>();
            while (cursor.moveToNext()) {
                list.add(convert(cursor));
            }
            cursor.close();
            return list;
        } else {
            return null;
        }
    }

    @Override
    public void clear() {
        if (mHelper != null) {
            // Passes no where clause and no uid filter, so every row in the table is removed,
            // whatever withUid returns.
            mHelper.delete(getTableName(), null, null);
        }
    }

    private String andUID(final String selection) {
        final String prefix = withUid() ? ("uid = '" + YFPharmacy.uid() + "'") : null;
        return andMergeSelection(selection, prefix);
    }

    public static String andMergeSelection(String selection, String prefix) {
        if (TextUtils.isEmpty(selection)) {
            return prefix;
        } else if (!TextUtils.isEmpty(prefix)) {
            // For example, selection "code = ?" with prefix "uid = 'u1'" gives "(code = ?) and uid
            // = 'u1'". An empty selection returns the prefix alone, which is null when there is no
            // uid filter.
            return String.format("(%s) and %s", selection, prefix);
        }
        return selection;
    }
}
