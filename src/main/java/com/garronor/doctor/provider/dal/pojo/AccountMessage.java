/*
 * Database row for an account message, stored in the AccountMessage table with a media id and a
 * read flag on top of the fields it takes from BaseMessage.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 账户信息.
 */
@DatabaseTable(tableName = AccountMessage.TABLE_NAME)
public class AccountMessage extends BaseMessage implements Serializable {

    public static final String TABLE_NAME = "AccountMessage";

    public static final String FIELD_IS_READ = "isRead";

    @DatabaseField
    private Long mediaId;

    /**
     * The column is named by FIELD_IS_READ so queries can filter read or unread rows through that
     * constant.
     */
    @DatabaseField(columnName = FIELD_IS_READ)
    private boolean isRead;
    
    public AccountMessage() {

    }

    @Override
    public boolean isRead() {
        return isRead;
    }

    /**
     * 设置是否已读.
     *
     * @param isRead_
     */
    public void setIsRead(boolean isRead_) {
        this.isRead = isRead_;
    }

    /**
     * 拷贝构造函数.
     * 
     * @param message
     */
    public AccountMessage(AccountMessage message) {
        // After the BaseMessage constructor runs, every listed field, including mediaId and
        // isRead, is copied again, so the copy matches the source field by field.
        super(message);
        this.id = message.id;
        this.deliverId = message.deliverId;
        this.from = message.from;
        this.to = message.to;
        this.type = message.type;
        this.content = message.content;
        this.mediaId = message.mediaId;
        this.guid = message.guid;
        this.created = message.created;
        this.deleted = message.deleted;
        this.sendStatus = message.sendStatus;
        this.isRead = message.isRead;
    }

    public long getMediaId() {
        // An unset mediaId reads as -1, so callers test for -1 rather than null.
        return mediaId == null ? -1 : mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String toString() {
        return "AccountMessage{" +
                "mediaId=" + mediaId +
                ", " + super.toString() +
                '}';
    }
}
