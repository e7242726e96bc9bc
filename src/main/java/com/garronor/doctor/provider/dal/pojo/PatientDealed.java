/*
 * Stores patients that have been handled in their own patientDealed table, with every Patient
 * column plus an integer type.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已经被处理过的患者
 */
@DatabaseTable(tableName = PatientDealed.TABLE_NAME)
public class PatientDealed extends Patient {

    public static final String TABLE_NAME = "patientDealed";

    /**
     * With no column name given, OrmLite names the column after the field, type; a new object
     * starts at 0.
     */
    @DatabaseField
    private int type;

    public PatientDealed() {
    }

    public PatientDealed(Patient patient) {
        super(patient);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


}
