/*
 * Pairs a group chat with one of its messages that matched a search. FriendMessageSearchActivity
 * reads the group chat's id from it, either to open that chat or to return it to a sharing caller.
 */
package com.garronor.privatedoctor.activities.common.search.friend.model;

import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.model.view.doctor.GroupChatViewModel;

/**
 * A group chat record search hit: the group chat and the matched message.
 */
public class GroupMessageModel {

    private final GroupChatViewModel groupChat;
    private final GroupChatMessage message;

    public GroupMessageModel(GroupChatViewModel groupChat, GroupChatMessage message) {
        this.groupChat = groupChat;
        this.message = message;
    }

    public GroupChatViewModel getGroupChat() {
        return groupChat;
    }

    public GroupChatMessage getMessage() {
        return message;
    }
}
