/*
 * Keeps one PatientFlag row per patient, department and type, holding a numeric flag and a remark.
 * queryPatientFlag finds that row by the three p_ columns. updateFlag and updateRemark load it,
 * change one field and write it back through createOrUpdate, while updateFlagAndRemark writes a
 * fresh object carrying both. extractConstraintKey maps an entity's unique, unique-combo and id
 * columns to their values.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientFlagDao;
import com.garronor.doctor.provider.dal.pojo.PatientFlag;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

public class PatientFlagDaoImpl extends XBaseDaoImpl<PatientFlag, Long> implements PatientFlagDao {

    public PatientFlagDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientFlag.class);
    }

    @Override
    public PatientFlag queryPatientFlag(long patientId, long deptId, int type) throws SQLException {
        // Returns null when no row matches all three columns.
        return queryBuilder().where()
                .eq("p_patient_id", patientId).and()
                .eq("p_dept_id", deptId).and()
                .eq("p_type", type)
                .queryForFirst();
    }

    @Override
    public void updateFlag(long patientId, long deptId, int type, long flag) throws SQLException {
        // The stored row, if any, is loaded first, so any field not set here (remark here, flag in
        // updateRemark) keeps its stored value. createOrUpdate overwrites the stored value rather
        // than merging with it.
        PatientFlag patientFlag = queryPatientFlag(patientId, deptId, type);
        if (patientFlag == null) {
            patientFlag = new PatientFlag();
        }
        patientFlag.setPatientId(patientId);
        patientFlag.setDeptId(deptId);
        patientFlag.setType(type);
        patientFlag.setFlag(flag);
        createOrUpdate(patientFlag);
    }

    @Override
    public void updateRemark(long patientId, long deptId, int type, String remark) throws SQLException {
        PatientFlag patientFlag = queryPatientFlag(patientId, deptId, type);
        if (patientFlag == null) {
            patientFlag = new PatientFlag();
        }
        patientFlag.setPatientId(patientId);
        patientFlag.setDeptId(deptId);
        patientFlag.setType(type);
        patientFlag.setRemark(remark);
        createOrUpdate(patientFlag);
    }

    @Override
    public void updateFlagAndRemark(long patientId, long deptId, int type, long flag, String remark) throws SQLException {
        // Unlike updateFlag and updateRemark, no stored row is loaded, so the object carries only
        // the five fields set here and nothing is taken over from the database.
        PatientFlag patientFlag = new PatientFlag();
        patientFlag.setPatientId(patientId);
        patientFlag.setDeptId(deptId);
        patientFlag.setType(type);
        patientFlag.setFlag(flag);
        patientFlag.setRemark(remark);
        createOrUpdate(patientFlag);
    }

    @Override
    public HashMap<String, Object> extractConstraintKey(PatientFlag patientFlag) throws SQLException {
        // Walks the table's field configs and keeps the columns marked unique, unique-combo, id or
        // generated id. A config without a column name falls back to its field name, and null
        // values are left out of the map.
        HashMap<String, Object> constraintKey = new HashMap<>();
        Iterator<DatabaseFieldConfig> fieldConfigIterator = tableConfig.getFieldConfigs().iterator();
        while (fieldConfigIterator.hasNext()) {
            DatabaseFieldConfig fieldConfig = fieldConfigIterator.next();
            if (fieldConfig.isUniqueCombo() || fieldConfig.isUnique() || fieldConfig.isId() || fieldConfig.isGeneratedId()) {
                String columnName = fieldConfig.getColumnName();
                if (columnName == null) {
                    columnName = fieldConfig.getFieldName();
                }
                Object arg = tableInfo.getFieldTypeByColumnName(columnName).extractJavaFieldValue(patientFlag);
                if (arg != null) {
                    constraintKey.put(columnName, arg);
                }
            }
        }
        return constraintKey;
    }
}
