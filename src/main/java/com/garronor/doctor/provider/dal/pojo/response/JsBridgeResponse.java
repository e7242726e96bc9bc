package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * js bridge脚本的地址
 */
public class JsBridgeResponse extends XRResponse {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
