package com.garronor.doctor.provider.model.network.http.response.doctor.referral;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 接受或忽略转诊请求的结果
 */
public class ReferralRequestResponse extends XRResponse {

}
