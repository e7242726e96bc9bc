/*
 * Reuses every persisted column of its base class under its own ORMLite table and adds a Patient
 * reference for in-memory use.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;

/**
 * 医生日程
 */
@DatabaseTable(tableName = ScheduleEvent.TABLE_NAME)
public class ScheduleEvent extends BaseScheduleEvent {

    public static final String TABLE_NAME = "schedule_event";

    // 方便使用，作为transient类型
    private Patient patient;

    public ScheduleEvent() {
    }

    /**
     * Copies the base fields only; patient stays null until setPatient is called.
     */
    public ScheduleEvent(BaseScheduleEvent baseScheduleEvent) {
        super(baseScheduleEvent);
    }

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }
}
