/*
 * Response envelope whose data field carries the drug list for one category, parsed from the JSON
 * key data.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * com.landelin.yifeng.work.pojo.YFDrugCategoryDetailResponse 被定义为获取分类下药品请求返回的数据类。
 */
public class YFDrugCategoryDetailResponse extends YFResponse {
    @SerializedName("data")
    @Expose
    private YFDrugCategoryDetailData data;

    public YFDrugCategoryDetailData getData() {
        return data;
    }

    public void setData(YFDrugCategoryDetailData data) {
        this.data = data;
    }
}
