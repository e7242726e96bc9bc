/*
 * Response envelope for patient drug recommendations. data has no setter and is filled by Gson
 * through reflection.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * com.landelin.yifeng.work.pojo.YFDrugPatientRecommendResponse 被定义为病人推荐药品的响应类。
 */
public class YFDrugPatientRecommendResponse extends YFResponse {

    @Expose
    @SerializedName("data")
    private YFDrugRecommendData data;

    public YFDrugRecommendData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "YFDrugPatientRecommendResponse{" +
                "data=" + data +
                '}';
    }
}
