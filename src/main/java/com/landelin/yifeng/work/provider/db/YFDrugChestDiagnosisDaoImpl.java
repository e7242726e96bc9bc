/*
 * Maps YFDiagnosis entities to the diagnosis table, scoped to the current YFPharmacy uid. Because
 * withUid is true, every base-class query and delete adds the uid filter, and toContentValues
 * writes the current uid on each row. createOrUpdate deletes by code and then inserts.
 */
package com.landelin.yifeng.work.provider.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.work.pojo.YFDiagnosis;

import java.util.List;

public class YFDrugChestDiagnosisDaoImpl extends YFDaoImpl<Void, YFDiagnosis> implements YFDrugChestDiagnosisDao {

    public YFDrugChestDiagnosisDaoImpl(YFDatabaseHelper helper) {
        super(helper);
    }

    @Override
    public String getTableName() {
        return YFDaoAlias.YFDRUG_CHEST_DIAGNOSIS.tableName;
    }

    @Override
    public YFDiagnosis convert(Cursor cursor) {
        YFDiagnosis entity = new YFDiagnosis();
        // Columns are looked up by name; uid is not read back into the entity.
        entity.setName(cursor.getString(cursor.getColumnIndex("name")));
        entity.setCode(cursor.getString(cursor.getColumnIndex("code")));
        entity.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
        entity.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
        return entity;
    }

    @Override
    public ContentValues toContentValues(YFDiagnosis diagnosis) {
        ContentValues values = new ContentValues();
        values.put("name", diagnosis.getName());
        values.put("code", diagnosis.getCode());
        values.put("alias", diagnosis.getAlias());
        values.put("created", diagnosis.getCreated());
        values.put("uid", YFPharmacy.uid());
        return values;
    }

    @Override
    @Nullable
    public List<YFDiagnosis> queryAll() {
        // Behaves the same as the base queryAll: query adds the uid filter to the null selection,
        // so the filter is the whole where clause.
        return query(null, null, null);
    }

    @Override
    public long createOrUpdate(YFDiagnosis diagnosis) {
        // Any existing row for this code is removed first, so the code keeps a single row.
        delete(diagnosis);
        return insert(diagnosis);
    }

    @Override
    public long delete(YFDiagnosis diagnosis) {
        // The delete is scoped by uid, so rows with the same code under another uid stay in the
        // table.
        return delete(" code = ?", new String[]{diagnosis.getCode()});
    }

    @Override
    public boolean withUid() {
        return true;
    }
}
