/*
 * Response envelope whose data field carries a drug's detail and its recommendation list.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * com.landelin.yifeng.work.pojo.YFDrugDetailResponse 被定义为YFDrugDetail的响应类。
 */
public class YFDrugDetailResponse extends YFResponse {
    @Expose
    @SerializedName("data")
    private YFDrugDetailData data;

    public YFDrugDetailData getData() {
        return data;
    }

    public void setData(YFDrugDetailData data) {
        this.data = data;
    }
}
