/*
 * Response envelope whose data field carries the collected-drug payload, parsed from the JSON key
 * data.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * com.landelin.yifeng.work.pojo.YFCollectedResponse 被定义为收藏的商品表网络请求的响应类。
 */
public class YFCollectedResponse extends YFResponse {
    @Expose
    @SerializedName("data")
    private YFCollectedData data;

    public YFCollectedData getData() {
        return data;
    }

    public void setData(YFCollectedData data) {
        this.data = data;
    }
}
