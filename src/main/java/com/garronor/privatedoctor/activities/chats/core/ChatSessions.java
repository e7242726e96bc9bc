/*
 * Describes a chat session entry: its unread count, whether it changed, and whether it matches a
 * given session.
 */
package com.garronor.privatedoctor.activities.chats.core;

public interface ChatSessions {

    /**
     * @return 未读消息个数
     */
    int getUnreadCount();

    /**
     * 是否更新
     */
    boolean isUpdate();

    boolean identify(Object session);
}
