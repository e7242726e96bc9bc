/*
 * Implements an ORMLite DAO for tables that have no id column and identify a row by the fields
 * marked uniqueCombo. Most writes first read those fields from the object into a column-to-value
 * map. They then build a WHERE that ANDs one test per column, count the matching rows, and update,
 * delete or insert. The combo column names are computed once, lazily, and cached in a volatile
 * field. Only createOrUpdate is synchronized.
 */
package com.garronor.doctor.provider.core.base;

import android.support.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class KCFUnionDaoImpl<T, ID> extends KCFBaseDaoImpl<T, ID> implements KCFUnionDao<T, ID> {

	private static final String TAG = "KCFUnionDaoImpl";
	private volatile List<String> mUniqueComboColumnNames;

	public KCFUnionDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
		super(connectionSource, dataClass);
		TableInfo<T, ID> tableInfo = getTableInfo();
		// An ordinary id field is rejected. A table with no uniqueCombo field is also rejected
		// below, because without one no row could be located.
		if (tableInfo.getIdField() != null) {
			throw new SQLException("Class " + dataClass + " has an id field, can't use union ids.");
		}
		FieldType[] fieldTypes = tableInfo.getFieldTypes();
		boolean isUnion = false;
		for (FieldType fieldType : fieldTypes) {
			if (fieldType.isUniqueCombo()) {
				isUnion = true;
				break;
			}
		}
		if (!isUnion) {
			throw new SQLException("Class " + dataClass + " does not have amy uniqueCombo field.");
		}
	}

	/**
	 * Synchronized so the existence check and the write happen under one lock. This only excludes
	 * other createOrUpdate calls on the same DAO instance.
	 */
	@Override
	public synchronized Dao.CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
		Map<String, Object> uniqueCombos = extractUniqueCombo(data);
		// A match is updated and reported as (created=false, updated=true). Otherwise the object
		// is inserted and reported as (true, false). Either path's row count becomes
		// numLinesChanged.
		if (isExists(uniqueCombos)) {
			int updateSize = updateUniqueCombo(data, uniqueCombos);
			return new Dao.CreateOrUpdateStatus(false, true, updateSize);
		} else { // 直接插入
			int createSize = createDirectly(data);
			return new Dao.CreateOrUpdateStatus(true, false, createSize);
		}
	}

	/**
	 * A plain insert through the base DAO with no combo check. The insert paths in this class all
	 * end here.
	 */
	public int createDirectly(T data) throws SQLException {
		return super.create(data);
	}

	@Override
	public int create(T data) throws SQLException {
		Map<String, Object> uniqueCombo = extractUniqueCombo(data);
		// Both branches insert, so unlike createOrUpdate this never turns into an update when the
		// combo already exists.
		if (!isExists(uniqueCombo)) {
			return createDirectly(data);
		} else {
			return createDirectly(data); // 不进行相似处理
		}
	}

	@Override
	public int create(Collection<T> datas) throws SQLException {
		// Inserts each element without a combo check and sums the counts. For example, three
		// one-row inserts return 3.
		int a = 0;
		for (T t : datas) {
			a += createDirectly(t);
		}
		return a;
	}

	@Override
	public T createIfNotExists(T data) throws SQLException {
		// When a row with the same combo already exists, that row is returned and nothing is
		// inserted.
		Map<String, Object> uniqueCombo = extractUniqueCombo(data);
		if (isExists(uniqueCombo)) {
			QueryBuilder<T, ID> queryBuilder = queryBuilder();
			buildWhere(queryBuilder.where(), uniqueCombo);
			return queryBuilder.queryForFirst();
		}
		// Returns the argument itself after a positive insert count, and null when nothing was
		// inserted.
		return createDirectly(data) > 0 ? data : null;
	}

	@Override
	public int update(T data) throws SQLException {
		// A null argument, or no matching row, returns 0 and inserts nothing.
		if (data != null) {
			Map<String, Object> uniqueCombo = extractUniqueCombo(data);
			if (isExists(uniqueCombo)) {
				return updateUniqueCombo(data, uniqueCombo);
			}
		}
		return 0;
	}

	@Override
	public int updateId(T data, ID id) throws SQLException {
		// Never changes a row: it logs the call and the current stack trace, then returns 0.
		Logger.e2Sys(TAG, "UpdateId: Id=" + id + ", Data=" + data);
		if (Thread.currentThread().getStackTrace() != null) {
			StringBuilder sbTrace = new StringBuilder();
			StackTraceElement[] traces = Thread.currentThread().getStackTrace();
			for (StackTraceElement trace : traces) {
				sbTrace.append(trace);
				sbTrace.append("\n");
			}
			Logger.e2Sys(TAG, "StackTrace: " + sbTrace);
		}
		return 0;
	}

	@Override
	public int delete(T data) throws SQLException {
		Map<String, Object> uniqueCombos = extractUniqueCombo(data);
		// The combo WHERE is reused for the delete, so every row sharing the combo is removed and
		// that count is returned.
		if (isExists(uniqueCombos)) {
			DeleteBuilder<T, ID> deleteBuilder = deleteBuilder();
			Where<T, ID> where = deleteBuilder.where();
			buildWhere(where, uniqueCombos);
			deleteBuilder.prepare();
			return deleteBuilder.delete();
		}
		return 0;
	}

	private boolean isExists(Map<String, Object> uniqueCombos) throws SQLException {
		boolean isExist = false;
		// A null or empty map reports false, so createOrUpdate falls back to inserting, while
		// update and delete return 0.
		if (uniqueCombos != null && !uniqueCombos.isEmpty()) {
			QueryBuilder<T, ID> queryBuilder = queryBuilder();
			Where<T, ID> where = queryBuilder.where();
			buildWhere(where, uniqueCombos);
			long count = where.countOf();
			// More than one match means several stored rows share the combo. They are logged with
			// the SQL and the row contents, and the method still reports true.
			if (count > 1) {
				Logger.w2Sys(TAG, "Rows > 1: " + count + ", " + toString(uniqueCombos));
				Logger.w2Sys(TAG, String.format(Locale.ENGLISH, "Rows: %d, SQL: %s", count, where.getStatement()));
				// A failure while listing the duplicates is caught here, so diagnostic logging
				// cannot abort the caller's write.
				try {
					List<T> data = where.query();
					StringBuilder sb = new StringBuilder();
					for (T t : data) {
						sb.append(t);
						sb.append("\n");
					}
					Logger.w2Sys(TAG, "Datas: " + sb.toString());
				} catch (Exception e) {
					Logger.e2Sys(TAG, e);
				}
			}
			isExist = count >= 1;
		}
		return isExist;
	}

	private void buildWhere(Where<T, ID> where, Map<String, Object> uniqueCombos) throws SQLException {
		if (uniqueCombos != null && !uniqueCombos.isEmpty()) {
			Set<Map.Entry<String, Object>> entrySet = uniqueCombos.entrySet();
			for (Map.Entry<String, Object> entry : entrySet) {
				// A null value needs IS NULL, because an SQL equality test against NULL never
				// matches.
				if (entry.getValue() != null) {
					where.eq(entry.getKey(), entry.getValue());
				} else {
					where.isNull(entry.getKey());
				}
			}
			where.and(entrySet.size());
			// The preceding and(n) joins the n clauses just added. For example, columns a and b
			// become a = ? AND b = ?. Combos with fewer than three columns are logged with their
			// SQL.
			if (entrySet.size() < 3) {
				Logger.w2Sys(TAG, toString(uniqueCombos));
				Logger.w2Sys(TAG, "SQL: " + where.getStatement());
			}
		} else {
			Logger.w2Sys(TAG, toString(uniqueCombos));
		}
	}

	/**
	 * Formats the map for logs as bracketed pairs, for example [doctorId:5][day:null]. A null map
	 * gives an empty string.
	 */
	static private String toString(Map<String, Object> uniqueCombos) {
		StringBuilder sb = new StringBuilder();
		if (uniqueCombos != null) {
			for (Map.Entry<String, Object> entry : uniqueCombos.entrySet()) {
				sb.append("[");
				sb.append(entry.getKey());
				sb.append(":");
				sb.append(entry.getValue());
				sb.append("]");
			}
		}
		return sb.toString();
	}

	private int updateUniqueCombo(T data, Map<String, Object> uniqueCombos) throws SQLException {
		UpdateBuilder<T, ID> ub = updateBuilder();
		if (uniqueCombos != null && !uniqueCombos.isEmpty()) {
			buildWhere(ub.where(), uniqueCombos);
			// Every non-combo column is set from data. The combo columns form the match key and
			// are left unchanged.
			FieldType[] fieldTypes = tableInfo.getFieldTypes();
			for (FieldType fieldType : fieldTypes) {
				Object columnValue = fieldType.extractJavaFieldValue(data);
				if (columnValue instanceof String) {
					// Single quotes in string values are doubled before being set; for example,
					// O'Neil becomes O''Neil.
					columnValue = ((String) columnValue).replaceAll("'", "''");
				}
				if (!fieldType.isUniqueCombo()) {
					ub.updateColumnValue(fieldType.getColumnName(), columnValue);
				}
			}
			int i = ub.update();
			// More than one updated row is logged with the SQL and stack trace, and the count is
			// still returned.
			if (i > 1) {
				Logger.w2Sys(TAG, String.format(Locale.ENGLISH, "Update: %d, %s", i, ub.prepareStatementString()));
				logStackTrace();
			}
			return i;
		}
		return 0;
	}

	private void logStackTrace() {
		if (Thread.currentThread().getStackTrace() != null) {
			StringBuilder sbTrace = new StringBuilder();
			StackTraceElement[] traces = Thread.currentThread().getStackTrace();
			for (StackTraceElement trace : traces) {
				sbTrace.append(trace);
				sbTrace.append("\n");
			}
			Logger.e2Sys(TAG, "StackTrace: " + sbTrace);
		}
	}

	@SuppressWarnings("WeakerAccess")
	private List<String> getUniqueComboColumnNames() {
		// Double-checked: the volatile read lets most calls skip the lock, and the second check
		// inside the lock stops two threads from both building the list.
		if (mUniqueComboColumnNames == null) {
			synchronized (this) {
				if (mUniqueComboColumnNames == null) {
					// The list is filled before it is published, so other threads see it complete.
					List<String> columnNames = new ArrayList<String>();
					FieldType[] fieldTypes = getTableInfo().getFieldTypes();
					for (FieldType fieldType : fieldTypes) {
						if (fieldType.isUniqueCombo()) {
							columnNames.add(fieldType.getColumnName());
						}
					}
					mUniqueComboColumnNames = columnNames;
				}
			}
		}
		return mUniqueComboColumnNames;
	}

	@SuppressWarnings({"unchecked", "WeakerAccess"})
	@Nullable
	private Map<String, Object> extractUniqueCombo(T data) throws SQLException {
		List<String> uniqueComboColumnNames = getUniqueComboColumnNames();
		// Returns null only for a table with no combo columns, which the constructor already
		// rejects.
		if (!uniqueComboColumnNames.isEmpty()) {
			Map<String, Object> uniqueCombos = new HashMap<>();
			TableInfo<T, ID> tableInfo = getTableInfo();
			for (String uniqueComboColumnName : uniqueComboColumnNames) {
				FieldType fieldType = tableInfo.getFieldTypeByColumnName(uniqueComboColumnName);
				// A column with no field type is logged and skipped, so the map can be smaller
				// than the name list. Null field values are kept and later become IS NULL tests.
				if (fieldType != null) {
					uniqueCombos.put(uniqueComboColumnName, fieldType.extractJavaFieldValue(data));
				} else {
					Logger.w2Sys(TAG, "Error Column: " + uniqueComboColumnName);
				}
			}
			if (uniqueCombos.isEmpty()) {
				Logger.w2Sys(TAG, "Error Columns is Empty.");
			}
			return uniqueCombos;
		}
		return null;
	}

	@Override
	public int clear() throws SQLException {
		// clear is routed to clearAll, so both remove the table's data the same way.
		return clearAll();
	}
}
