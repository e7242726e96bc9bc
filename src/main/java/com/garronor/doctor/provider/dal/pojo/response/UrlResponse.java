/*
 * Response carrying one url string from key url, null when the server omits it.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 获取相关url返回数据
 */
public class UrlResponse extends XRResponse{

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
