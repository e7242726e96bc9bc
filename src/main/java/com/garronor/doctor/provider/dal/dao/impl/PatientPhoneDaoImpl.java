/*
 * Manages stored phone numbers keyed by patientId and deptId, where a selected flag marks the
 * chosen number. getSelected and hasSelected look that number up, clearSelected unsets the flag
 * for every number of the pair, and queryAll lists the pair's numbers newest first.
 * extractConstraintKey collects the id and unique column values of a row into a map keyed by
 * column name.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientPhoneDao;
import com.garronor.doctor.provider.dal.pojo.PatientPhone;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class PatientPhoneDaoImpl extends XBaseDaoImpl<PatientPhone, Integer> implements PatientPhoneDao {

    public PatientPhoneDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource,PatientPhone.class);
    }

    @Override
    public PatientPhone getSelected(long patientId, long deptId) throws SQLException {
        return queryBuilder()
                .where()
                .eq("patientId", patientId)
                .eq("deptId", deptId)
                .eq("selected", true)
                .and(3)
                .queryForFirst();
    }

    @Override
    public List<PatientPhone> queryAll(long patientId, long deptId) throws SQLException {
        return queryBuilder()
                .orderBy("created", false)
                .where()
                .eq("patientId", patientId)
                .and()
                .eq("deptId", deptId)
                .query();
    }

    @Override
    public boolean hasSelected(long patientId, long deptId) throws
            SQLException {
        return queryBuilder()
                .where()
                .eq("patientId", patientId)
                .eq("deptId", deptId)
                .eq("selected", true)
                .and(3)
                .queryForFirst() != null;
    }

    @Override
    public void clearSelected(long patientId, long deptId) throws SQLException {
        UpdateBuilder<PatientPhone, Integer> builder = updateBuilder();
        builder.updateColumnValue("selected", false);
        // The flag is cleared on every number the patient has in that department, so a caller
        // choosing a new number sets its flag after this call.
        builder.where().eq("patientId", patientId).eq("deptId", deptId).and(2);
        builder.update();
    }

    @Override
    public HashMap<String, Object> extractConstraintKey(PatientPhone object) throws SQLException {
        HashMap<String, Object> key = new HashMap<>();
        List<DatabaseFieldConfig> configs = tableConfig.getFieldConfigs();
        for(DatabaseFieldConfig singleConfig:configs){
            // Only fields that are a generated id, an id, unique, or part of a unique combo
            // contribute to the key; all other fields are skipped.
            if(!singleConfig.isGeneratedId()&&!singleConfig.isUniqueCombo()&&!singleConfig.isUnique()&&!singleConfig.isId()){
                continue;
            }
            String columnName = singleConfig.getColumnName();
            // Without an explicit column name, the field name is used both to look up the field
            // type and as the map key.
            if(columnName==null){
                columnName = singleConfig.getFieldName();
            }
            FieldType fieldType = tableInfo.getFieldTypeByColumnName(columnName);
            Object obj = fieldType.extractJavaFieldValue(object);
            // Null values are left out, so the map holds only the constraint fields that are set
            // on this object.
            if(obj!=null){
                key.put(columnName, obj);
            }
        }
        return key;
    }
}
