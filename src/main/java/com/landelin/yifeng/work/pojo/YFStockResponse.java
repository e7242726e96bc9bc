/*
 * Wraps YFStockData under the JSON key data, with status from YFResponse. toString appends the
 * inherited status text after the payload, so one line shows both.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YFStockResponse extends YFResponse {

    @Expose
    @SerializedName(value = "data")
    private YFStockData data;

    public YFStockData getData() {
        return data;
    }

    public void setData(YFStockData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "YFStockResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
