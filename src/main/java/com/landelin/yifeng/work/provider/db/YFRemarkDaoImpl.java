/*
 * Maps remark records to and from table rows and adds three operations: reading the remark text of
 * the most-used and newest rows, inserting or editing a remark by id, and stamping a remark's used
 * time. Both write paths first query by id and then choose between insert and update, so the read
 * and the write are separate calls.
 */
package com.landelin.yifeng.work.provider.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFRemark;

import java.util.ArrayList;
import java.util.List;

public class YFRemarkDaoImpl extends YFDaoImpl<Void, YFRemark> implements YFRemarkDao {
    public YFRemarkDaoImpl(YFDatabaseHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return YFDaoAlias.YFREMARK.tableName;
    }

    @Override
    public ContentValues toContentValues(YFRemark remark) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", remark.getId());
        contentValues.put("created", remark.getCreated());
        contentValues.put("updated", remark.getUpdated());
        contentValues.put("used", remark.getUsed());
        contentValues.put("remark", remark.getRemark());
        return contentValues;
    }

    @Override
    public YFRemark convert(Cursor cursor) {
        YFRemark remark = new YFRemark();
        remark.setId(cursor.getLong(cursor.getColumnIndex("id")));
        remark.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
        remark.setUpdated(cursor.getLong(cursor.getColumnIndex("updated")));
        remark.setUsed(cursor.getLong(cursor.getColumnIndex("used")));
        remark.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        return remark;
    }


    @Override
    public boolean withUid() {
        return false;
    }

    @Override
    public List<String> queryLatestRemark() {
        // Rows are sorted by used time, then by creation time, both newest first. A limit of 3 is
        // carried in the order clause, so at most three texts come back.
        List<YFRemark> remarks = query(null, null, "used desc ,created desc limit 3");
        if(!ValueUtils.isEmpty(remarks)){
            List<String> dataStrings = new ArrayList<>();
            for(YFRemark remark : remarks){
                dataStrings.add(remark.getRemark());
            }
            return dataStrings;
        }
        else{
            // Callers get null rather than an empty list when no rows match.
            return null;
        }
    }

    @Override
    public long createOrUpdate(YFRemark remark) {
        List<YFRemark> existRemarks = query("id = ?", new String[]{String.valueOf(remark.getId())}, null);
        // A null query result counts as no match, so a new id is inserted with all five columns.
        if (existRemarks == null || existRemarks.isEmpty()) {
            return insert(remark);
        } else {
            // For an existing id only the remark column is rewritten. The created, updated and
            // used values stay as stored, and the result is whatever update reports.
            ContentValues value = new ContentValues();
            value.put("remark", remark.getRemark());
            return update(getTableName(), value, "id = ?", new String[]{String.valueOf(remark.getId())});
        }
    }

    @Override
    public long updateUsed(long id, long time) {
        List<YFRemark> existRemarks = query("id = ?", new String[]{String.valueOf(id)}, null);
        if (existRemarks != null && !existRemarks.isEmpty()) {
            ContentValues value = new ContentValues();
            value.put("used", time);
            return update(getTableName(), value, "id = ?", new String[]{String.valueOf(id)});
        } else {
            // Returns 0 without writing anything when no row has this id.
            return 0;
        }
    }
}
