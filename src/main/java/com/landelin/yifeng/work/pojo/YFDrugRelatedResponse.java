/*
 * Wraps YFDrugRelatedData under the JSON key data. It inherits the shared status fields, such as
 * success, code and msg, from YFResponse.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YFDrugRelatedResponse extends YFResponse{

    @Expose
    @SerializedName(value = "data")
    private YFDrugRelatedData data;

    public YFDrugRelatedData getData() {
        return data;
    }

    public void setData(YFDrugRelatedData data) {
        this.data = data;
    }

    /**
     * Appends the inherited status text after the payload.
     */
    @Override
    public String toString() {
        return "YFDrugRelatedResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
