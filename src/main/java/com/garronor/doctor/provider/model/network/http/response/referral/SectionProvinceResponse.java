package com.garronor.doctor.provider.model.network.http.response.referral;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 转诊的地区筛选项
 */
public class SectionProvinceResponse extends XRResponse {

}
