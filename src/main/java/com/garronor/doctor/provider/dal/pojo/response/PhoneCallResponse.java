package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 发起电话咨询的结果: 要拨打的号码与通话id
 */
public class PhoneCallResponse extends XRResponse {

    @SerializedName("phone")
    private String phone;

    @SerializedName("callId")
    private long callId;

    public String getPhone() {
        return phone;
    }

    public long getCallId() {
        return callId;
    }
}
