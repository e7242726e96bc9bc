/*
 * Stores a group chat message in the group_chat_message table with its own isRead column, which
 * defaults to 0 and overrides BaseMessage.isRead().
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = GroupChatMessage.TABLE_NAME)
public class GroupChatMessage extends BaseMessage implements Serializable{

	public static final String TABLE_NAME = "group_chat_message";

	public static final String FIELD_IS_READ = "isRead";

	@DatabaseField(columnName = FIELD_IS_READ, defaultValue = "0")
	private boolean isRead;

	@Override
	public boolean isRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public GroupChatMessage() {
		super();
		isRead = false;
	}

    public GroupChatMessage(BaseMessage message){
        // isRead is not taken from the source here, so a converted message starts unread as a
        // primitive false.
        super(message);
    }
}
