/*
 * ORMLite entity that maps the shared base property fields to the patient_property table, adding
 * only Serializable.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BasePatientProperty;

import java.io.Serializable;

@DatabaseTable(tableName = PatientProperty.TABLE_NAME)
public class PatientProperty extends BasePatientProperty implements Serializable {
    public static final String TABLE_NAME = "patient_property";

    public PatientProperty() {
    }

    /**
     * Copies through the base class, so a PatientProperties source loses its department and sync
     * fields.
     */
    public PatientProperty(BasePatientProperty basePatientProperty) {
        super(basePatientProperty);
    }
}
