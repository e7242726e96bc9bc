package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;

import java.io.Serializable;

/**
 * Holds the information related to system supports.
 */
@DatabaseTable(tableName = SupportMessage.TABLE_NAME)
public class SupportMessage extends BaseMessage implements Serializable {

    /**
     * SupportMessage table name in database.
     */
    public static final String TABLE_NAME = "supportMessage";
    /**
     * This is the column name for hongbaoId, for use in queries.
     */
    public static final String FIELD_HONGBAO_ID = "hongbao_id";

    /**
     * 红包id
     */
    @DatabaseField(columnName = FIELD_HONGBAO_ID)
    private long hongbaoId;

    /**
     * Ormlite needs no argument constructor to access database.
     */
    public SupportMessage() {
        super();
    }

    /**
     * Copy constructor.
     * @param message
     *      {@link BaseMessage} to copy from.
     */
    public SupportMessage(BaseMessage message){
        // Only the BaseMessage fields are copied. hongbaoId stays 0 until setHongbaoId is called.
        super(message);
    }

    public long getHongbaoId() {
        return hongbaoId;
    }

    public void setHongbaoId(long hongbaoId) {
        this.hongbaoId = hongbaoId;
    }
}
