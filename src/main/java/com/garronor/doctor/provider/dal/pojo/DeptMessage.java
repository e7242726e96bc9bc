/*
 * Department message row in the DeptMessage table, adding a department id to the fields taken from
 * BaseMessage.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 科室消息.
 */
@DatabaseTable(tableName = DeptMessage.TABLE_NAME)
public class DeptMessage extends BaseMessage implements Serializable {

    public static final String TABLE_NAME = "DeptMessage";

    private static final String TAG = DeptMessage.class.getSimpleName();

    public static final String FIELD_DEPART_ID = "departId";

    /**
     * 科室ID
     */
    @Expose
    @DatabaseField(columnName = FIELD_DEPART_ID)
    private Long departId;

    public DeptMessage() {

    }

    /**
     * 拷贝构造器.
     *
     * @param message
     */
    public DeptMessage(BaseMessage message) {
        // Only what the BaseMessage constructor copies is carried over, so departId stays null and
        // must be set separately.
        super(message);
    }

        /**
     * 拷贝构造器.
     * 
     * @param message
     */
    public DeptMessage(DeptMessage message) {
        // Unlike the BaseMessage form, this copy also carries over departId.
        super(message);
        this.departId = message.departId;
    }

    public Long getDepartId() {
        return this.departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    @Override
    public String toString() {
        // The base message text comes first, followed by "]]]" and the department id.
        return super.toString() +
               "]]]" +
               "DeptMessage{" +
               "departId=" + departId +
               '}';
    }
}
