/*
 * Stores department messages in the DeptMessage table: BaseMessage plus a department id that Gson
 * also exposes.
 */
package com.garronor.doctor.provider.dal.pojo.message;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 科室消息
 */
@DatabaseTable(tableName = "DeptMessage")
public class DeptMessage extends BaseMessage implements Serializable {

    private static final String TAG = "DeptMessage";

    public static final String TABLE_NAME = "DeptMessage";

    public static final String FIELD_DEPART_ID = "departId";

    /**
     * Left null by the no-arg and BaseMessage constructors; only the DeptMessage copy constructor
     * or setDepartId fills it.
     */
    @Expose
    @DatabaseField (columnName = FIELD_DEPART_ID)
    private Long departId;

    public DeptMessage() {
        super();
    }

    public DeptMessage(DeptMessage message) {
        super(message);
        this.departId = message.departId;
    }

    /**
     * Takes the shared fields of any BaseMessage subclass; departId stays null, so set it
     * afterwards if the message belongs to a department.
     */
    public DeptMessage(BaseMessage baseMessage) {
        super(baseMessage);
    }

    public Long getDepartId() {
        return departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    @Override
    public String toString() {
        return super.toString() + "]]]DeptMessage{" +
                "departId=" + departId +
                '}';
    }
}
