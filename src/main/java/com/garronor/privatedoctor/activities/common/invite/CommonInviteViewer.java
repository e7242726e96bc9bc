/*
 * Contract between the invite presenter and its screen: the load request, the callback with the
 * server response, and the grid refresh from a friend list.
 */
package com.garronor.privatedoctor.activities.common.invite;

import com.garronor.doctor.provider.model.network.http.response.event.lottery.InvitedFriend;
import com.garronor.doctor.provider.model.network.http.response.event.lottery.InvitedFriendsResponse;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface CommonInviteViewer extends Viewer{

    /**
     * 获取邀请过的朋友
     */
    void getInvitedFriends();

    void refreshInvitedFriendsGridView(List<InvitedFriend> friends);

    void onGetInvitedFriends(InvitedFriendsResponse response);
}
