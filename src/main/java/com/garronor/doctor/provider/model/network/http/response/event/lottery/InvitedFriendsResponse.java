/*
 * Response carrying a slogan string and a list of InvitedFriend entries, each with getter and
 * setter, plus a toString.
 */
package com.garronor.doctor.provider.model.network.http.response.event.lottery;

import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

/**
 *
 * 获取已邀请的好友列表
 *
 */
public class InvitedFriendsResponse extends XRResponse {
    /*
    slogan	String	Y	推荐标语
    friends	Array	Y	已邀请的好友信息列表
     */
    private List<InvitedFriend> friends;
    /**
     * Null until set; no default text.
     */
    private String slogan;

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public List<InvitedFriend> getFriends() {
        return friends;
    }

    public void setFriends(List<InvitedFriend> friends) {
        this.friends = friends;
    }

    @Override
    public String toString() {
        // Prints friends and slogan only, with slogan in single quotes; a null slogan shows as
        // 'null'.
        return "LotteryGetInvitedFriendsHttpAccessResponse{" +
                "friends=" + friends +
                ", slogan='" + slogan + '\'' +
                '}';
    }
}
