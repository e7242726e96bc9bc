/*
 * ORMLite entity for the phone_call_record table, holding a patient's name, thumbnail, phone
 * number, department id and call time. patientId is the id column, so the table holds at most one
 * row per patient, and a later call for the same patient must update that row rather than add
 * another. Plain getters and setters expose each field without conversion.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = PhoneCallRecord.TABLE_NAME)
public class PhoneCallRecord {
    public static final String TABLE_NAME = "phone_call_record";
    /**
     * The patient and department columns are named in camel case, unlike the others, so queries
     * should use these constants rather than typed-out names.
     */
    public static final String FIELD_PATIENT_ID = "patientId";
    public static final String FIELD_CALL_DATE = "call_date";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_THUMBNAIL = "thumbnail";
    public static final String FIELD_PHONE = "phone";
    public static final String FIELD_DEPART_ID = "departId";
    @DatabaseField(columnName = FIELD_PATIENT_ID, id = true)
    private Long patientId;

    @DatabaseField(columnName = FIELD_NAME)
    private String name;

    @DatabaseField(columnName = FIELD_THUMBNAIL)
    private String thumbnail;

    @DatabaseField(columnName = FIELD_PHONE)
    private String phone;

    @DatabaseField(columnName = FIELD_DEPART_ID)
    private Long departId;

    @DatabaseField(columnName = FIELD_CALL_DATE)
    private Long callDate;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    public PhoneCallRecord() {
    }

    /**
     * Takes primitives, so every numeric field set here is non-null; name, thumbnail and phone may
     * still be null.
     */
    public PhoneCallRecord(long patientId, String name, String thumbnail, String phone, long departId, long callDate) {
        this.patientId = patientId;
        this.name = name;
        this.thumbnail = thumbnail;
        this.phone = phone;
        this.departId = departId;
        this.callDate = callDate;
    }

    @Override
    public String toString() {
        return "PhoneCallRecord{" +
                "patientId=" + patientId +
                ", callDate=" + callDate +
                ", name='" + name + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", phone='" + phone + '\'' +
                ", departId=" + departId +
                '}';
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getDepartId() {
        return departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    public Long getCallDate() {
        return callDate;
    }

    public void setCallDate(Long callDate) {
        this.callDate = callDate;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }
}
