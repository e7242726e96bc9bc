/*
 * Adds department fields to the PhoneConsult record and stores them in a separate table. It keeps
 * the owning department, the creation time as a long and the length of service in hours. The
 * getters turn a missing creation time or hour count into zero values.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 科室会诊
 */
@DatabaseTable(tableName = DeptPhoneConsult.TABLE_NAME)
public class DeptPhoneConsult extends PhoneConsult implements Serializable {
    private static final String TAG = "DepartmentPhoneConsult";

    /**
     * The column name comes from the FIELD_DEPART_ID constant, so queries that filter by
     * department can use the same name.
     */
    @DatabaseField(columnName = FIELD_DEPART_ID)
    private Long departId;

    @DatabaseField(columnName = "created")
    private Long created;

    /**
     * 服务时长（小时），从 created 起算
     */
    @DatabaseField(columnName = "serviceTimeInHour")
    private Integer serviceTimeInHour;

    public static final String TABLE_NAME = "DepartmentPhoneConsult";
    public static final String FIELD_DEPART_ID = "departId";

    public DeptPhoneConsult(){

    }

    /**
     * 拷贝构造函数
     * @param phoneConsult
     */
    public DeptPhoneConsult(DeptPhoneConsult phoneConsult){
        // The PhoneConsult copy constructor copies the inherited state, and the three department
        // fields are then copied directly.
        super(phoneConsult);
        this.departId = phoneConsult.departId;
        this.created = phoneConsult.created;
        this.serviceTimeInHour = phoneConsult.serviceTimeInHour;
    }

    public Long getDepartId() {
        return departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    public Date getCreatedTime() {
        // A null created becomes Date(0), the epoch start. A fresh Date is built on each call, so
        // changing it does not touch this object.
        return new Date(created == null ? 0 : created);
    }

    public int getServiceTimeInHour() {
        // A null hour count is returned as 0, so a consult whose length was never set shows 0
        // hours.
        return serviceTimeInHour == null ? 0 : serviceTimeInHour;
    }
}
