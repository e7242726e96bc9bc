/*
 * Stores group chat messages in group_chat_message, with its own read column that replaces
 * BaseMessage's status-based isRead.
 */
package com.garronor.doctor.provider.dal.pojo.message;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 群聊消息
 */
@DatabaseTable(tableName = "group_chat_message")
public class GroupChatMessage extends BaseMessage implements Serializable {

    public static final String TABLE_NAME = "group_chat_message";

    public static final String FIELD_IS_READ ="isRead";

    @DatabaseField(columnName = FIELD_IS_READ, defaultValue = "0")
    private boolean isRead;

    /**
     * setStatus has no effect on this result.
     */
    @Override
    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public GroupChatMessage(){
        super();
        isRead = false;
    }

    /**
     * The read flag is not copied from the source, so it starts false.
     */
    public GroupChatMessage(BaseMessage baseMessage) {
        super(baseMessage);
    }
}
