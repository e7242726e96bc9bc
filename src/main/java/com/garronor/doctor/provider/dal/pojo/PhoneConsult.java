/*
 * ORMLite entity for one phone consultation on a patient, stored in the PhoneConsult table with
 * its status, amount paid in cents, payment time, read and reminder flags, and vender and feedback
 * codes. The id field is the primary key, and the copy constructor gives a second object with the
 * same values. Getters return the raw fields, except getId, which reports -1 when no id is set.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Delegation of patient phone consult
 */

@DatabaseTable(tableName = PhoneConsult.TABLE_NAME)
public class PhoneConsult implements Serializable {
    public static final String TABLE_NAME = "PhoneConsult";
    /**
     * Column names used by query code. id and paidInCent have no constant and take their field
     * names as column names.
     */
    public static final String FIELD_PATIENT_ID = "patientId";
    public static final String FIELD_STATUS = "status";
    public static final String FIELD_PAID_TIME = "paidTime";
    public static final String FIELD_IS_READ = "is_read";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_NOT_REMIND = "not_remind";
    public static final String FIELD_VENDER = "vender";
    public static final String FIELD_FEEDBACK = "feedback";

    @DatabaseField(id = true)
    private Long id;

    @DatabaseField(columnName = FIELD_PATIENT_ID)
    private Long patientId;

    @DatabaseField(columnName = FIELD_STATUS)
    private Integer status;

    /**
     * With no columnName, ORMLite names this column paidInCent after the field; the value is a
     * whole number of cents.
     */
    @DatabaseField
    private Long paidInCent;

    @DatabaseField(columnName = FIELD_PAID_TIME)
    private Long paidTime;

    /**
     * The column default of 0 marks rows inserted without a value as unread, but the getter may
     * still return null for an object built in code.
     */
    @DatabaseField(columnName = FIELD_IS_READ, defaultValue = "0")
    private Boolean isRead;

    @DatabaseField(columnName = FIELD_UPDATED)
    private Long updated;

    /**
     * Defaults to 0 in the column when no vender is given.
     */
    @DatabaseField(columnName = FIELD_VENDER, defaultValue = "0")
    private Integer vender;

    @DatabaseField(columnName = FIELD_FEEDBACK)
    private Integer feedback;
    /**
     * 
     * 是否再次显示咨询提醒
     */
    @DatabaseField(columnName = FIELD_NOT_REMIND,  defaultValue = "1")
    private Boolean notRemind;

    public PhoneConsult() {
    }

    /**
     * Copy constructor; copies every persisted field.
     */
    public PhoneConsult(PhoneConsult consult) {
        this.id = consult.id;
        this.patientId = consult.patientId;
        this.status = consult.status;
        this.paidInCent = consult.paidInCent;
        this.paidTime = consult.paidTime;
        this.isRead = consult.isRead;
        this.updated = consult.updated;
        this.vender = consult.vender;
        this.feedback = consult.feedback;
        this.notRemind = consult.notRemind;
    }

    public Long getId() {
        // Null reads as -1, so callers get a number even before an id is assigned.
        return id == null ? -1 : id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPatientId() {
        return patientId;
    }

    public void setPatientId(Long patientId) {
        this.patientId = patientId;
    }

    public Long getPaidInCent() {
        return paidInCent;
    }

    public void setPaidInCent(Long paidInCent) {
        this.paidInCent = paidInCent;
    }

    public Long getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(Long paidTime) {
        this.paidTime = paidTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns the Boolean as stored, possibly null, so callers that unbox it should check first.
     */
    public Boolean isRead() {
        return isRead;
    }

    public void setIsRead(Boolean read) {
        isRead = read;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * Returns the stored flag unchanged, possibly null for an object not loaded from the table;
     * rows inserted without a value get the column default of 1.
     */
    public Boolean isNotRemind()
    {
        return notRemind;
    }

    public void setNotRemind(Boolean notRemind)
    {
        this.notRemind = notRemind;
    }

    public Integer getVender() {
        return vender;
    }

    public void setVender(Integer vender) {
        this.vender = vender;
    }

    public Integer getFeedback() {
        return feedback;
    }

    public void setFeedback(Integer feedback) {
        this.feedback = feedback;
    }

    @Override
    public String toString() {
        return "PhoneConsult{" +
                "id=" + id +
                ", patientId=" + patientId +
                ", status=" + status +
                ", paidInCent=" + paidInCent +
                ", paidTime=" + paidTime +
                ", isRead=" + isRead +
                ", updated=" + updated +
                ", notRemind=" + notRemind +
                ", vender=" + vender +
                ", feedback=" + feedback +
                '}';
    }
}
