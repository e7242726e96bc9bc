/*
 * Wraps YFPatientRecommendData under the JSON key data, with status fields inherited from
 * YFResponse.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YFPatientRecommendResponse extends YFResponse {

    @Expose
    @SerializedName(value = "data")
    private YFPatientRecommendData data;

    public YFPatientRecommendData getData() {
        return data;
    }

    /**
     * Prints only the payload, leaving out the inherited status.
     */
    @Override
    public String toString() {
        return "YFDrugPatientRecommendResponse{" +
                "data=" + data +
                '}';
    }
}
