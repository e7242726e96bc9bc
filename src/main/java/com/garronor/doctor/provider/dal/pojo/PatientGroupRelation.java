/*
 * Links a patient to a group id in patient_group_relation and records a department id. patient_id
 * and gid form the unique combination, so a patient can be linked to a given group only once,
 * whatever the department.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 *  病患和分组(gid)的关联关系, 按科室(dept_id)区分
 */
@DatabaseTable(tableName = PatientGroupRelation.TABLE_NAME)
public class PatientGroupRelation implements Serializable {

    public static final String TABLE_NAME = "patient_group_relation";

    public static final String FIELD_PATIENT_ID = "patient_id";

    public static final String FIELD_GID = "gid";

    public static final String FIELD_DEPT_ID = "dept_id";

    @DatabaseField(columnName = FIELD_PATIENT_ID, uniqueCombo = true)
    private Long patientId;

    @DatabaseField(columnName = FIELD_GID, uniqueCombo = true)
    private Long gid;

    /**
     * The column default is -1, and getDeptId also reports -1 when the field is null.
     */
    @DatabaseField(columnName = FIELD_DEPT_ID, defaultValue = "-1")
    private Long deptId;

    public PatientGroupRelation() {
    }

    /**
     * Copies only the patient and group ids, so the copy's deptId is null and getDeptId returns
     * -1.
     */
    public PatientGroupRelation(PatientGroupRelation relation) {
        patientId = relation.patientId;
        gid = relation.gid;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getGid() {
        return gid;
    }

    public void setGid(Long gid) {
        this.gid = gid;
    }

    public Long getDeptId() {
        return null == deptId ? -1L : deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }
}
