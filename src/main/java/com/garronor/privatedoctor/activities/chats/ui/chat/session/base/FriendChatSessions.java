/*
 * Wraps a Friend record as a chat session and adds two values that live only in memory for the UI:
 * an update flag and an unread-message count. Two sessions match when both are friend sessions
 * with equal login IDs.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session.base;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.activities.chats.core.ChatSessions;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 好友会话
 */
public class FriendChatSessions extends Friend implements ChatSessions {

    /**
     * Defaults to false and is never stored with the Friend data.
     */
    private boolean update = false;
    private int unreadCount = 0;
    public FriendChatSessions(Friend friend) {
        super(friend);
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
     * Matching uses the login ID alone, so two wrappers with the same login ID count as one
     * session even if their unread counts differ. Null or any other session type gives false.
     */
    @Override
    public boolean identify(Object object) {
        if(object!=null && object instanceof FriendChatSessions){
            return ValueUtils.equals(((FriendChatSessions)object).getLoginId(),getLoginId());
        }else{
            return false;
        }
    }
    /**
     * Returns this object itself, so changes made through the result also change the session.
     */
    public Friend getFriend(){
        return this;
    }
}
