/*
 * Pairs a friend with one of their messages that matched a search. FriendMessageSearchActivity
 * takes the friend's login id from it to open that chat or return it.
 */
package com.garronor.privatedoctor.activities.common.search.friend.model;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;

/**
 * A chat record search hit: the friend and the matched message.
 */
public class FriendMessageModel {

    private final Friend friend;
    private final FriendMessage message;

    public FriendMessageModel(Friend friend, FriendMessage message) {
        this.friend = friend;
        this.message = message;
    }

    public Friend getFriend() {
        return friend;
    }

    public FriendMessage getMessage() {
        return message;
    }
}
