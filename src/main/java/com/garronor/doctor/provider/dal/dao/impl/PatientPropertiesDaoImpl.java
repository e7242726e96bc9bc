package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientPropertiesDao;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Rows are keyed by department and patient, and sync_status marks local state: 0 means in step
 * with the server, and bit 2 marks a row as deleted.
 */
public class PatientPropertiesDaoImpl extends XBaseDaoImpl<PatientProperties,Long> implements PatientPropertiesDao {

    public PatientPropertiesDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientProperties.class);
    }

    /**
     * Query patient properties by patient id. Properties in recycle bin will not
     * return.
     *
     * @param patientId patients table id
     * @param doctorId department id
     * @return a list of {@link PatientProperties}
     * @throws java.sql.SQLException
     */
    @Override
    public List<PatientProperties> queryAllWithoutDeleted(long patientId,  long doctorId) throws SQLException {
        // The raw clause keeps only rows whose sync_status does not have bit 2 set, so a status of
        // 3 is filtered out but a status of 1 is kept.
        return this.queryBuilder()
                .where()
                .eq("dept_id", doctorId)
                .and()
                .eq("patientId",patientId)
                .and()
                .raw(String.format(Locale.ROOT, "%s & %d = 0", "sync_status", 2))			// 未被删除
                .query();
    }

    /**
     * Query patient properties by patient id. Properties in recycle bin will not
     * return.
     *
     * @param patientId patients table id
     * @param doctorId department id
     * @param section section
     * @return a list of {@link PatientProperties}
     * @throws SQLException
     */
    @Override
    public List<PatientProperties> queryAllWithoutDeleted(long patientId, long doctorId, int section) throws SQLException {
        return this.queryBuilder()
                .where()
                .eq("dept_id", doctorId)
                .and()
                .eq("patientId",patientId)
                .and()
                .eq("section", section)
                .and()
                .raw(String.format(Locale.ROOT, "%s & %d = 0", "sync_status", 2))			// 未被删除
                .query();
    }


    /**
     * 是否需要同步
     *
     * @param patientId 病人id
     * @param doctorId 科室id
     * @return true 表示需要同步
     * @throws SQLException
     */
    @Override
    public boolean needSync(long patientId, long doctorId) throws SQLException {
        // and(3) joins the three preceding clauses, so this counts rows for the patient and
        // department whose sync_status is anything other than 0.
        long count = queryBuilder().where()
                .ne("sync_status", 0)
                .eq("patientId",patientId)
                .eq("dept_id",doctorId)
                .and(3).countOf();
        return count > 0;
    }

    /**
     * 是否需要同步
     *
     * @param patientId 病人id
     * @param doctorId 科室id
     * @param section 病人属性部分
     * @return true 表示需要同步
     * @throws SQLException
     */
    @Override
    public boolean needSync(long patientId, long doctorId, int section) throws SQLException {
        // Same as the overload above but limited to one section; and(4) must match the number of
        // clauses built before it.
        long count = queryBuilder().where()
                .ne("sync_status", 0)
                .eq("section", section)
                .eq("patientId",patientId)
                .eq("dept_id",doctorId)
                .and(4).countOf();
        return count > 0;
    }

    /**
     * Insert or update a list of patients property
     *
     * @param patientProperties patient's properties
     * @throws SQLException
     */
    @Override
    public void createOrUpdate(List<PatientProperties> patientProperties) throws SQLException {
        // A null list is treated as nothing to save; each item is written separately, not in one
        // transaction.
        if (patientProperties == null)
            return;

        for (PatientProperties item : patientProperties) {
            this.createOrUpdate(item);
        }
    }

    @Override
    public int create(PatientProperties data) throws SQLException {
        // New local records get a random negative id, which keeps them apart from positive ids.
        // The insert is tried up to 10 times, and each exception is swallowed so the next attempt
        // can run.
        Random random = new Random();
        boolean drawId = false;
        SQLException lastError = null;
        for (int i = 0; i<10; i++) {
            try {
                // new local records get a random negative id; a null id fails here, inside the try
                if (drawId || data.getId() == 0) {
                    drawId = true;
                    // Math.abs(Long.MIN_VALUE) stays negative, so negating it yields
                    // Long.MIN_VALUE; the id is still negative.
                    data.setId(-Math.abs(random.nextLong()));
                }
                // A new record draws a fresh id on every attempt, so a colliding id is not
                // reused on later attempts.
                int value = super.create(data);
                if (value > 0) {
                    return value;
                }
            } catch (Exception e) {
                lastError = e instanceof SQLException ? (SQLException) e : new SQLException(e);
            }
        }
        // After 10 failed attempts the last error is thrown.
        if (lastError != null) {
            throw lastError;
        }
        return 0;
    }

    /**
     * Insert or update a list of patients property to local database.
     *
     * @param patientProperties patient's properties
     * @throws SQLException
     */
    @Override
    public void replaceAndRetainAsynchronous(List<PatientProperties> patientProperties) throws SQLException {
        if (patientProperties == null)
            return;

        // Every row with sync_status 0 is deleted for all patients and departments, and the given
        // items are written afterwards; rows with pending local changes are kept.
        DeleteBuilder<PatientProperties, Long> deleteBuilder = this.deleteBuilder();
        deleteBuilder.where().eq("sync_status", 0);
        deleteBuilder.delete();

        for (PatientProperties item : patientProperties) {
            this.createOrUpdate(item);
        }
    }

    /**
     * delete the properties of given patient and department ids whose sync status is 0
     *
     * @param patientId
     * @param departmentId
     * @throws SQLException
     */
    @Override
    public void clearNotSynced(long patientId, long departmentId) throws SQLException {
        DeleteBuilder<PatientProperties, Long> deleteBuilder = this.deleteBuilder();

        // Only this patient's rows in this department with status 0 are removed, so pending local
        // edits survive.
        deleteBuilder.where().eq("patientId", patientId)
                             .eq("dept_id", departmentId)
                             .eq("sync_status", 0)
                             .and(3);
        deleteBuilder.delete();
    }

    /**
     * querying all un-synced patient properties with given section
     *
     * @param section section
     * @throws SQLException
     */
    @Override
    public List<PatientProperties> queryAllNotSynced(int section) throws SQLException {
        return this.queryBuilder().where()
                  .ne("sync_status", 0)
                  .and()
                  .eq("section", section)
                  .query();
    }

    /**
     * 仅更新 updated 早于该条目生成时间的记录
     */
    @Override
    public int update(PatientProperties daoItem, HashMap<String, Object> fields) throws SQLException {
        UpdateBuilder<PatientProperties, Long> updateBuilder = this.updateBuilder();
        // With no fields no row is matched and nothing is updated. Otherwise the update only
        // applies when the stored updated value is older than the item's generated time, so a
        // newer row is not overwritten.
        if (fields.isEmpty()) {
            return 0;
        }
        if (fields.size() > 0) {
            Where<PatientProperties, Long> where = updateBuilder.where();
            generateWhereStatement(fields, where);
            where.lt("updated", daoItem.getGenerateUpdated());//add where clause for updated field
            where.and(2);
        }
        for (FieldType fieldType : this.tableInfo.getFieldTypes())
        {
            // Only non-null fields are written, so a null field on the item leaves the stored
            // column as it is.
            Object fieldValue = fieldType.extractJavaFieldValue(daoItem);
            if (fieldValue != null) {
                updateBuilder.updateColumnValue(fieldType.getColumnName(), new SelectArg(fieldValue));
            }
        }
        updateBuilder.prepare();
        return updateBuilder.update();
    }

}
