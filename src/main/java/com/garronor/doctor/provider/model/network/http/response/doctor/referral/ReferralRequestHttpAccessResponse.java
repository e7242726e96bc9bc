/*
 * Response returned after a referral is added. It carries the resulting FriendMessage alongside
 * the base HttpAccessResponse fields.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.referral;

import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 添加转诊后返回数据
 */
public class ReferralRequestHttpAccessResponse extends HttpAccessResponse {

    /**
     * 返回的Message
     */
    private FriendMessage message;

    /**
     * Null until setMessage assigns a message.
     */
    public FriendMessage getMessage() {
        return message;
    }

    public void setMessage(FriendMessage message) {
        this.message = message;
    }
}
