package com.garronor.doctor.provider.model.network.http.response.welfare;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 礼品介绍
 */
public class WelfareGetIntroResponse extends XRResponse {

}
