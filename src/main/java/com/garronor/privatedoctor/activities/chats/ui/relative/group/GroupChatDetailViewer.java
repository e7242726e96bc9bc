/*
 * Callbacks the group chat detail presenter uses to pass loaded members, updates, invite links,
 * add-member outcomes and share results to the screen.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.group;

import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.ArrayList;
import java.util.List;

public interface GroupChatDetailViewer extends Viewer {

    void onInitialSuccess(List<GroupParticipant> participantList, GroupChat groupChat);

    void onParticipantUpdate(List<GroupParticipant> groupParticipants, GroupChat mGroupChat);

    void onQuit();

    void updateGroupChat(GroupChat groupChat);

    void onGetInviteUrl(String url);

    /**
     * nameList receives one friend's name, or an empty string when none was found.
     */
    void onHasNoVerifyDoctor(String nameList, ArrayList<Long> participantIds);

    void onShareFinish(boolean success, String msg);
}
