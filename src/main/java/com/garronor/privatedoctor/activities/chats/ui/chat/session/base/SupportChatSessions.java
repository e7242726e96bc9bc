/*
 * Represents the chat with customer support and holds an avatar string plus the usual update flag
 * and unread count. Any two SupportChatSessions objects identify as the same session, whatever
 * their avatar or count.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session.base;

import com.garronor.privatedoctor.activities.chats.core.ChatSessions;

/**
 * 客服会话
 */
public class SupportChatSessions implements ChatSessions {

    private String avatar;
    private boolean update = false;
    private int unreadCount = 0;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    /**
     * 是否需要更新界面标识（该标识在数据库中不存在，界面级标识）.
     */
    public void setUpdate(boolean update) {
        this.update = update;
    }

    @Override
    public boolean isUpdate() {
        return update;
    }


    /**
     * 设置未读消息数目
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * @return 未读消息数目
     */
    @Override
    public int getUnreadCount() {
        return unreadCount;
    }
    /**
     * Matches on type alone, since this class keeps no ID to compare.
     */
    @Override
    public boolean identify(Object object) {
        if(object!=null && object instanceof SupportChatSessions){
            return true;
        }else{
            return false;
        }
    }
}
