/*
 * Stores one-to-one friend chats in the friendMessage table. Each new message is stamped with the
 * logged-in user's id as doctorId, and the class adds a media id.
 */
package com.garronor.doctor.provider.dal.pojo.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.bll.application.ApplicationManager;

import java.io.Serializable;

/**
 * 朋友消息
 */
@DatabaseTable(tableName = "friendMessage")
public class FriendMessage extends BaseMessage implements Serializable{

    public static final String TABLE_NAME = "friendMessage";


    /**
     * 媒体资源id
     */
    @DatabaseField
    private long mediaId;

    /**
     * New messages belong to the current login; the BaseMessage constructor below keeps the
     * source's doctorId instead.
     */
    public FriendMessage() {
        super();
        doctorId = ApplicationManager.getLoginId();
    }

    public FriendMessage(BaseMessage baseMessage) {
        super(baseMessage);
        doctorId = baseMessage.doctorId;
    }

    /**
     * The field is a primitive, so an unset media id reads as 0, unlike AccountMessage, which
     * reports -1.
     */
    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String toString() {
        return "FriendMessage{" +
                ", mediaId=" + mediaId +
                " , " + super.toString() +
                '}';

    }

    @Override
    public String getPathOrUrl() {
        return (Type.IMAGE == getType()) ? getContent() : null;
    }

}
