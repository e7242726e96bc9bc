/*
 * Holds a reply listing invited friends plus a slogan string, on top of the inherited
 * HttpAccessResponse fields; both are stored and returned as given.
 */
package com.garronor.doctor.provider.model.network.http.response.event.lottery;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.List;

public class GetInvitedFriendsHttpAccessResponse extends HttpAccessResponse {
    private List<InvitedFriend> friends;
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
        // The label printed here is LotteryGetInvitedFriendsHttpAccessResponse, not the class
        // name, so a log search by class name will not match this output.
        return "LotteryGetInvitedFriendsHttpAccessResponse{" +
                "friends=" + friends +
                ", slogan='" + slogan + '\'' +
                '}';
    }
}
