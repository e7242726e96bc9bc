/*
 * Stores a doctor's phone numbers in an ORMLite table, one row per number. Each row has the owning
 * login id, the time it was added and a selected flag. Every setter returns this, so a row can be
 * built in one chained expression.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.bll.application.ApplicationManager;

import java.io.Serializable;

/**
 * 医生号码库
 */

@DatabaseTable(tableName = DoctorPhone.TABLE_NAME)
public class DoctorPhone implements Serializable {

    public static final String TABLE_NAME = "doctor_phone_number";
    // 表字段
    public static final String FIELD_PHONE_NUMBER = "phone_number";
    public static final String FIELD_DOCTOR_ID = "doctor_id";
    public static final String FIELD_ADD_TIME = "tm_add";
    public static final String FIELD_SELECTED = "selected";

    /**
     * The phone number string is the primary key, so the same number can be stored only once,
     * whichever doctor owns it.
     */
    @DatabaseField(columnName = FIELD_PHONE_NUMBER, id = true)
    private String phone;

    @DatabaseField(columnName = FIELD_DOCTOR_ID)
    private Long loginId;

    @DatabaseField(columnName = FIELD_ADD_TIME)
    private Long addTime;

    /**
     * The column default of 0 applies at the database level, and the Java field starts as false.
     */
    @DatabaseField(columnName = FIELD_SELECTED, defaultValue = "0")
    private boolean selected;

    public DoctorPhone() {
        // The owner is taken from ApplicationManager at construction. A row read by ORMLite then
        // has it replaced by the stored doctor_id.
        this.loginId = ApplicationManager.getLoginId();
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returning this allows chaining, for example new
     * DoctorPhone().setPhone(number).setAddTime(time).setSelected(true).
     */
    public DoctorPhone setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public long getLoginId() {
        return loginId;
    }

    public DoctorPhone setLoginId(long loginId) {
        this.loginId = loginId;
        return this;
    }

    public long getAddTime() {
        return addTime;
    }

    public DoctorPhone setAddTime(long addTime) {
        this.addTime = addTime;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public DoctorPhone setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
