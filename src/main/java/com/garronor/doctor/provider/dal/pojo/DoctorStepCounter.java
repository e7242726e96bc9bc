/*
 * Stores a doctor's step count for one day in an ORMLite table. It also tracks whether the count
 * has been uploaded, plus updated and created times. day and doctorId form a unique pair, so each
 * doctor has at most one row per day. Only step and day carry @Expose, so a Gson instance that
 * honours @Expose sends just those two fields.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 医生计步
 */
@DatabaseTable(tableName = DoctorStepCounter.TABLE_NAME)
@Deprecated
public class DoctorStepCounter implements Serializable {
    public static final String TABLE_NAME = "DoctorStepCounter";

    public static final String FIELD_STEP = "step";
    public static final String FIELD_DAY = "day";
    public static final String FIELD_UPLOADED = "uploaded";
    public static final String FIELD_DOCTOR_ID = "doctorId";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_CREATED = "created";

    @Expose
    @DatabaseField(columnName = FIELD_STEP)
    private long step;
    /**
     * In JSON the day is written and read under the key "recordDate", while the column keeps the
     * name day.
     */
    @Expose
    @SerializedName("recordDate")
    @DatabaseField(columnName = FIELD_DAY, uniqueCombo = true)
    private long day;
    @DatabaseField(columnName = FIELD_UPLOADED)
    private boolean uploaded;
    /**
     * Together with day this forms the composite unique index. A second row for the same doctor
     * and day fails on insert.
     */
    @DatabaseField(columnName = FIELD_DOCTOR_ID, uniqueCombo = true)
    private long doctorId;
    @DatabaseField(columnName = FIELD_UPDATED)
    private long updated;
    @DatabaseField(columnName = FIELD_CREATED)
    private long created;

    public DoctorStepCounter() {

    }

    /**
     * The arguments come in the order doctorId, step, day, uploaded, updated, created, which is
     * not the order of the fields. Swapping two long arguments still compiles.
     */
    public DoctorStepCounter(long doctorId, long step, long day, boolean uploaded, long updated, long created) {
        this.doctorId = doctorId;
        this.step = step;
        this.day = day;
        this.uploaded = uploaded;
        this.updated = updated;
        this.created = created;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        return "DoctorStepCounter{" +
                "doctorId=" + doctorId +
                ", step=" + step +
                ", day=" + day +
                ", uploaded=" + uploaded +
                ", updated=" + updated +
                ", created=" + created +
                '}';
    }
}
