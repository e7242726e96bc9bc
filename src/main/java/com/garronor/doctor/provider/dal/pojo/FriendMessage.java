/*
 * Stores one friend chat message in the friendMessage table, adding a media id to the BaseMessage
 * fields. The no-arg constructor stamps doctorId with the logged-in id from AppPreferences, while
 * the converting constructor takes doctorId from the source message.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;

import java.io.Serializable;

@DatabaseTable(tableName = FriendMessage.TABLE_NAME)
public class FriendMessage extends BaseMessage implements Serializable {

	public static final String TABLE_NAME = "friendMessage";

    @DatabaseField
    private long mediaId;

    public FriendMessage() {
        super();
        this.doctorId = AppPreferences.getInstance().getLoginId();
    }

    public FriendMessage(BaseMessage message) {
        super(message);
        this.doctorId = message.doctorId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String toString() {
        return "FriendMessage{" +
                ", mediaId=" + mediaId
                + " , " + super.toString() +
                '}';
    }

    /**
     * @return 类型为1时返回内容(路径或url),其他类型返回null
     */
    @Override
    public String getPathOrUrl () {
        // Content serves as a path or URL only for type 1; for type 0 or 2, for example, this
        // returns null.
        return 1 == getType() ? getContent() : null;
    }
}
