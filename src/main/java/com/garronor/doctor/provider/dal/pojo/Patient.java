/*
 * Stores patients in the Patient table, keyed by patientId, on top of the fields inherited from
 * BasePatient. The copy constructors hand the source to the BasePatient constructor and then copy
 * the id.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;

import java.io.Serializable;

/**
 * 描述:患者
 */
@DatabaseTable(tableName = Patient.TABLE_NAME)
public class Patient extends BasePatient implements Serializable {

    public static final String TABLE_NAME = "Patient";

    public static final String FIELD_DOCTOR_ID = "doctorId";

    @DatabaseField(columnName = Patient.FIELD_DOCTOR_ID)
    @Deprecated
    private Long doctorId;

    //患者id
    @DatabaseField(columnName = "patientId", id = true)
    private Long patientId;

    public Patient() {
    }

    public Patient(Patient patient) {
        super(patient);
        patientId = patient.patientId;
    }

    public Patient(BasePatient basePatient) {
        super(basePatient);
        patientId = basePatient.getId();
    }

    @Override
    @NonNull
    public Long getId() {
        // Reports -1 when no id is set, so callers always get a non-null value, as @NonNull
        // states; a Patient built from such an object through the BasePatient constructor then
        // stores -1 as its id.
        return (null == patientId) ? -1L : patientId;
    }

    public void setId(Long newId) {
        this.patientId = newId;
    }


}
