/*
 * Response returned after a doctor adds a friend, exposing the resulting Friend read-only; it is
 * null when the JSON has no friend key.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 医生添加朋友时，服务器返回的数据类型
 */
public class DoctorAddFriendResponse extends XRResponse {

    @Expose
    @SerializedName("friend")
    private Friend friend;

    public Friend getFriend() {
        return friend;
    }
}
