/*
 * Defines the ORMLite entity for the AccountMessage table. It extends BaseMessage with its own
 * stored read flag and an optional media id. The read flag overrides the base class's
 * status-derived isRead, and the copy constructor carries both extra fields across.
 */
package com.garronor.doctor.provider.dal.pojo.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "AccountMessage")
public class AccountMessage extends BaseMessage implements Serializable{

    public static final String TABLE_NAME = "AccountMessage";

    public static final String FIELD_IS_READ ="isRead";

    @DatabaseField(columnName = FIELD_IS_READ)
    private boolean isRead;

    public AccountMessage() {
        super();
    }

    /**
     * 媒体资源id
     */
    @DatabaseField
    private Long mediaId;

    /**
     * Returns the stored column value, not the base check of status against Status.READ, so
     * setStatus does not change this result.
     */
    @Override
    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Calls the base copy constructor, then copies fields one by one, including isRead.
     */
    public AccountMessage(AccountMessage message){
        super(message);
        this.isRead=message.isRead;
        this.id=message.id;
        this.deliverId=message.deliverId;
        this.from=message.from;
        this.to=message.to;
        this.type=message.type;
        this.content=message.content;
        this.mediaId=message.mediaId;
        this.guid=message.guid;
        this.created=message.created;
        this.deleted=message.deleted;
        this.sendStatus=message.sendStatus;
    }

    /**
     * Maps a missing media id to -1, so callers get a primitive even when the column is null.
     */
    public long getMediaId() {
        return null==mediaId? -1L : mediaId;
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
