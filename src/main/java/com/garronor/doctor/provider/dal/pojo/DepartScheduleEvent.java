/*
 * Schedule reminder stored by ORMLite in its own table, adding a department id and a notify id
 * column to the fields of BaseScheduleEvent. The attached patient has no DatabaseField annotation,
 * so it is carried only in memory and has to be set again after loading.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;

/**
 * 日程提醒类（用于通知系统日程提醒）
 */
@DatabaseTable(tableName = DepartScheduleEvent.TABLE_NAME)
public class DepartScheduleEvent extends BaseScheduleEvent {

    /**
     * TAG is not used in this class.
     */
    private static final String TAG = "DepartScheduleEvent";
    public static final String TABLE_NAME = "depart_schedule";

    /**
     * Used both as the column name of departId and by queries that filter events by department.
     */
    public static final String FIELD_DEPART_ID = "departId";
    @DatabaseField(columnName = FIELD_DEPART_ID)
    private long departId;

    public static final String FIELD_NOTIFY_ID = "notifyId";
    @DatabaseField(columnName = FIELD_NOTIFY_ID)
    private long notifyId;

    // 方便使用，作为transient类型
    private DeptPatient patient;

    /**
     * ORMLite needs this no-argument constructor to create rows when reading from the table.
     */
    public DepartScheduleEvent() {

    }

    /**
     * Only the base fields are taken from the argument; departId and notifyId stay 0 and patient
     * stays null.
     */
    public DepartScheduleEvent(BaseScheduleEvent baseScheduleEvent) {
        super(baseScheduleEvent);
    }

    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public long getNotifyId() {
        return notifyId;
    }

    /**
     * Writes notifyId, not the base class id.
     */
    public void setNotifyId(long id) {
        this.notifyId = id;
    }

    /**
     * Returns null after a load from the database unless setPatient was called.
     */
    public DeptPatient getPatient() {
        return patient;
    }

    public void setPatient(DeptPatient patient) {
        this.patient = patient;
    }
}
