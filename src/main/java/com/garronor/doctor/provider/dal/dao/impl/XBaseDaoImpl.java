/*
 * Generic base DAO that treats an entity's non-null id, unique and unique-combo column values as
 * its key, rather than the id alone. extractConstraintKey builds that key as a column-to-value
 * map, and generateWhereStatement turns a map into ANDed equality tests. update, delete, isExist
 * and createOrUpdate each build their match from these two. createOrUpdate counts matching rows
 * and then either updates them or creates a new one, calling methods subclasses may override.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.garronor.doctor.provider.core.base.KCFBaseDaoImpl;
import com.garronor.doctor.provider.dal.dao.XDao;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.HashMap;

public class XBaseDaoImpl<T, ID> extends KCFBaseDaoImpl<T, ID> implements XDao<T, ID> {

    public static final String TAG = "XBaseDaoImpl";

    public XBaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        // DatabaseTableConfigUtil reads the table config from the entity class, and the private
        // constructor hands it on.
        this(connectionSource, DatabaseTableConfigUtil.fromClass(connectionSource, dataClass));
    }

    private XBaseDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public int update(T data) throws SQLException {
        // Matches on the constraint key; if that key is empty, no row is matched and nothing
        // is updated.
        HashMap<String, Object> conditions = extractConstraintKey(data);
        if (conditions.isEmpty()) {
            return 0;
        }
        return update(data, conditions);
    }

    public int update(T data, HashMap<String, Object> conditions) throws SQLException {
        UpdateBuilder<T, ID> updateBuilder = this.updateBuilder();

        // With no conditions no row is matched and nothing is updated.
        if (conditions.isEmpty()) {
            return 0;
        }
        if (conditions.size() > 0) {
            Where<T, ID> where = updateBuilder.where();
            generateWhereStatement(conditions, where);
        }

        // Every mapped column whose value is non-null is written to all matched rows; null fields
        // keep their stored values.
        for (FieldType fieldType : this.tableInfo.getFieldTypes()) {
            Object fieldValue = fieldType.extractJavaFieldValue(data);
            if (fieldValue != null) {
                updateBuilder.updateColumnValue(fieldType.getColumnName(), new SelectArg(fieldValue));
            }
        }
        updateBuilder.prepare();
        return updateBuilder.update();
    }


    @Override
    public int delete(T data) throws SQLException {
        DeleteBuilder<T, ID> deleteBuilder = deleteBuilder();
        HashMap<String, Object> conditions = extractConstraintKey(data);
        // With no key values no row is matched and nothing is deleted.
        if (conditions.isEmpty()) {
            return 0;
        }
        if (!conditions.isEmpty()) {
            // The same equality map as update, so one call can delete several rows when a partial
            // key matches more than one.
            generateWhereStatement(conditions, deleteBuilder.where());
            deleteBuilder.prepare();
        }
        try {
            return deleteBuilder.delete();
        } catch (Exception e) {
            // A failing delete is logged and -1 is returned instead of throwing, so -1 means error
            // and 0 means no match.
            Logger.e(TAG, e);
        }
        return -1;
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
        if (data == null) {
            // Null data yields a status with both flags false and 0 rows changed.
            return new Dao.CreateOrUpdateStatus(false, false, 0);
        }  else {
            HashMap<String, Object> conditions = extractConstraintKey(data);

            // With an empty key isExist is false, so an entity with no non-null key values is
            // always created.
            if (isExist(conditions)) {
                int result = this.update(data, conditions);
                return new Dao.CreateOrUpdateStatus(false, true, result);
            } else {
                // this.create and this.update dispatch to subclass overrides, such as the
                // random-id create of the treatment-book DAO.
                int result = this.create(data);
                return new Dao.CreateOrUpdateStatus(true, false, result);
            }
        }
    }

    public boolean isExist(HashMap<String, Object> conditions) throws SQLException {
        QueryBuilder<T, ID> builder = queryBuilder();
        // An empty map answers false without querying.
        if (conditions.size() > 0) {
            Where<T, ID> where = builder.where();
            generateWhereStatement(conditions, where);
            return builder.countOf() > 0;
        } else {
            return false;
        }
    }

    /**
     * True when a row with the same id, unique or unique-combo values as data is stored.
     */
    public boolean isExist(T data) throws SQLException {
        return isExist(extractConstraintKey(data));
    }

    // collects the non-null values of id, unique and unique-combo columns
    public HashMap<String, Object> extractConstraintKey(T data) throws SQLException {
        HashMap<String, Object> conditions = new HashMap<String, Object>();
        for (DatabaseFieldConfig fieldConfig : this.tableConfig.getFieldConfigs()) {
            if ((fieldConfig.isUniqueCombo()) || (fieldConfig.isUnique()) || (fieldConfig.isId())) {
                // Falls back to the field name when no column name is configured. Null values are
                // skipped: an entity with a null id and a unique column set to "A" yields a
                // one-entry map for that column.
                String columnName = fieldConfig.getColumnName() == null ? fieldConfig.getFieldName() : fieldConfig.getColumnName();
                FieldType fieldType = this.tableInfo.getFieldTypeByColumnName(columnName);
                Object fieldValue = fieldType.extractJavaFieldValue(data);
                if (fieldValue != null) {
                    conditions.put(columnName, fieldValue);
                }
            }
        }
        return conditions;
    }

    public void generateWhereStatement(HashMap<String, Object> conditions, Where<T, ID> where) throws SQLException {
        // One equality per entry; and(n) then joins the last n clauses, so {a:1, b:2} becomes a=1
        // AND b=2 in any key order.
        for (String key : conditions.keySet()) {
            where.eq(key, conditions.get(key));
        }
        where.and(conditions.size());
    }

    @Override
    public int clearAll() throws SQLException {
        // Deletes every row of the table and returns the count.
        return deleteBuilder().delete();
    }

    @Override
    public int clear() throws SQLException {
        return clearAll();
    }
}
