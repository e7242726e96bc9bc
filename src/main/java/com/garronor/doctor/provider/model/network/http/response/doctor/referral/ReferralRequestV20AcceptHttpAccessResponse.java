/*
 * Response returned when a referral is accepted. It carries the Friend that was added, on top of
 * the HttpAccessResponse fields.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.referral;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 转诊接受返回
 */
public class ReferralRequestV20AcceptHttpAccessResponse extends HttpAccessResponse {

    /**
     * 返回的添加的好友
     */
    private Friend friend;

    @Override
    public String toString() {
        // Includes only the friend field, which is formatted by Friend's own toString. Base-class
        // fields are omitted because super.toString() is not called.
        return "ReferralRequestV20AcceptHttpAccessResponse{" +
                "friend=" + friend +
                '}';
    }

    /**
     * Null until setFriend assigns a value.
     */
    public Friend getFriend() {
        return friend;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

}
