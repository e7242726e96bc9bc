/*
 * Wraps YFDrugSuggestData under the JSON key data, with status fields inherited from YFResponse.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YFDrugSuggestResponse extends YFResponse {

    @Expose
    @SerializedName(value = "data")
    private YFDrugSuggestData data;

    public YFDrugSuggestData getData() {
        return data;
    }

    public void setData(YFDrugSuggestData data) {
        this.data = data;
    }

    /**
     * Appends the YFResponse status text, so one log line shows both payload and status.
     */
    @Override
    public String toString() {
        return "YFDrugSuggestResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
