/*
 * Response returned after a patient case is shared. It carries the FriendMessage created by the
 * share.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.share;

import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * 添加病例分享后，返回Message
 */
public class SharePatientCaseHttpAccessResponse extends HttpAccessResponse {

    /**
     * 返回的message
     */
    private FriendMessage message;

    /**
     * Returns the stored message, or null if setMessage was never called.
     */
    public FriendMessage getMessage() {
        return message;
    }

    public void setMessage(FriendMessage message) {
        this.message = message;
    }
}
