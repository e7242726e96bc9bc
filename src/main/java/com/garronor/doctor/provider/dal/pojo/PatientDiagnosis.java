/*
 * Stores a patient's current diagnosis per department in patient_diagnosis through OrmLite. The
 * id, patient_id and department_id columns form one unique combination, so the same diagnosis can
 * be stored for several patients or departments, but only once for each pairing. Only the patient
 * and department ids have setters; OrmLite fills the other fields when it reads a row.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.text.format.DateFormat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 患者当前【诊断】（科室）
 *
 */
@DatabaseTable(tableName = PatientDiagnosis.TABLE_NAME)
public class PatientDiagnosis implements Serializable {

    public static final String TABLE_NAME = "patient_diagnosis";

    public static final String FIELD_PATIENT_ID = "patient_id";

    public static final String FIELD_DEPARTMENT_ID = "department_id";

    public static final String FIELD_ID = "id";

    public static final String FIELD_CODE = "code";

    public static final String FIELD_NAME = "name";

    public static final String FIELD_ALIAS = "alias";

    public static final String FIELD_CREATED = "created";

    @DatabaseField(columnName = FIELD_ID, uniqueCombo = true)
    private Long id;

    @DatabaseField(columnName = FIELD_CODE)
    private String code;

    @DatabaseField(columnName = FIELD_NAME)
    private String name;

    @DatabaseField(columnName = FIELD_ALIAS)
    private String alias;

    @DatabaseField(columnName = FIELD_PATIENT_ID, uniqueCombo = true)
    private Long patientId;

    /**
     * The column default is -1, which getDeptId treats as no department.
     */
    @DatabaseField(columnName = FIELD_DEPARTMENT_ID, defaultValue = "-1", uniqueCombo = true)
    private Long departmentId;

    @DatabaseField(columnName = FIELD_CREATED)
    private Long created;


    public Long getId() {
        return id;
    }

    public Long getPatientId() {
        return patientId;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public Long getDeptId() {
        // Maps a stored id of zero or below to null and leaves null as null; for example, -1 gives
        // null and 12 gives 12, whereas getDepartmentId returns the raw -1.
        return (null != departmentId && departmentId <= 0L) ? null : departmentId;
    }

    public Long getCreated() {
        return created;
    }

    public CharSequence getCreatedString() {
        // Formats created as epoch milliseconds with Android's DateFormat; M and d are not
        // zero-padded, so single-digit months and days print as one digit. Returns an empty string
        // when no time is stored.
        return (created != null) ? DateFormat.format("yyyy年M月d日", created) : "";
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    /** 诊断的 id */
    public long id() {
        // Unboxes with -1 for null; equals compares this form, so two diagnoses that both lack an
        // id compare equal.
        return null == id ? -1L : id;
    }

    @Override
    public boolean equals(Object o) {
        // Two diagnoses are equal when their ids match or their non-null names match. Because either
        // field alone can make two objects equal, hashCode returns a constant.
        return (o instanceof PatientDiagnosis) ? ((id() == ((PatientDiagnosis) o).id()) || (getName() != null && getName().equals(((PatientDiagnosis) o).getName()))) : super.equals(o);
    }

    @Override
    public int hashCode() {
        // Every instance shares this one value, so hash-based collections fall back to equals for
        // each lookup.
        return PatientDiagnosis.class.hashCode();
    }

    @Override
    public String toString() {
        return "PatientDiagnosis{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", patientId=" + patientId +
                ", departmentId=" + departmentId +
                ", created=" + created +
                '}';
    }
}
