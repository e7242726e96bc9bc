/*
 * ORMLite entity recording, for a patient in a department, the time of the last update in the
 * patient_preference table. The column constants let query code and the annotations name the same
 * columns. The fields are public but also have getters and setters, and only getUpdated differs
 * from the raw field.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Patient preference, save user preference of patients.
 */
@DatabaseTable(tableName = PatientPreference.TABLE_NAME)
public class PatientPreference implements Serializable {

    /**
     * constants
     */
    public static final String TABLE_NAME = "patient_preference";
    public static final String FIELD_PATIENT_ID = "patient_id";
    public static final String FIELD_DEPART_ID = "depart_id";
    public static final String FIELD_UPDATED = "updated";

    /**
     * Depart id.
     */
    @DatabaseField(columnName = FIELD_DEPART_ID)
    public Long departId;
    /**
     * Patient id.
     */
    @DatabaseField(columnName = FIELD_PATIENT_ID)
    public Long patientId;

    /**
     * Last updated time.
     */
    @DatabaseField(columnName = FIELD_UPDATED, defaultValue = "0")
    public Long updated;

    /**
     * ORMLite needs this no-argument constructor to build a row object before it fills the fields
     * from the table.
     */
    public PatientPreference() {
    }

    public PatientPreference(Long departId, Long patientId, Long updated) {
        this.departId = departId;
        this.patientId = patientId;
        this.updated = updated;
    }

    public Long getDepartId() {
        return departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getUpdated() {
        // Reads a null stored time as 0, the same as the column default, so callers can compare
        // times without a null check.
        return updated == null ? 0 : updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    @Override
    public String toString() {
        return "PatientPreference{" +
                "departId=" + departId +
                ", patientId=" + patientId +
                ", updated=" + updated +
                '}';
    }
}
