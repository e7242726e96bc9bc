/*
 * Response envelope whose data field carries the drug configuration payload.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * com.landelin.yifeng.work.pojo.YFDrugConfigResponse 被定义为药品配置响应表。
 */
public class YFDrugConfigResponse extends YFResponse {
    @Expose
    @SerializedName("data")
    private YFDrugConfigData data;

    public YFDrugConfigData getData() {
        return data;
    }

    public void setData(YFDrugConfigData data) {
        this.data = data;
    }
}
