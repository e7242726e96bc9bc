/*
 * Wraps a group chat's view model as a chat session and adds UI state kept in memory: whether the
 * group is a department group, an update flag and an unread count. Sessions match by group ID
 * only.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session.base;

import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;
import com.garronor.privatedoctor.activities.chats.core.ChatSessions;
import com.landelin.hippo.utils.ValueUtils;

/**
 * 群组会话
 */
public class GroupChatSessions extends GroupChatViewModel implements ChatSessions {

    /**
     * The constructor leaves this false whatever the group data holds, so it changes only through
     * setDept.
     */
    private boolean isDept = false;
    private boolean update = false;
    private int unreadCount = 0;

    public GroupChatSessions(GroupChat groupChat) {
        super(groupChat);
    }

    public boolean isDept() {
        return isDept;
    }

    public void setDept(boolean dept) {
        isDept = dept;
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
     * Only another GroupChatSessions with an equal getId() matches. The department flag, update
     * flag and unread count are ignored, so a session with a different count still counts as the
     * same group.
     */
    @Override
    public boolean identify(Object object) {
        if (object != null && object instanceof GroupChatSessions) {
            return ValueUtils.equals(((GroupChatSessions) object).getId(), getId());
        } else {
            return false;
        }
    }
}
