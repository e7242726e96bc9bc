/*
 * Wraps YFSearchData under the JSON key data, with status fields inherited from YFResponse, and
 * keeps the inherited toString.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YFSearchResponse extends YFResponse {

    @Expose
    @SerializedName(value = "data")
    private YFSearchData data;


    public YFSearchData getData() {
        return data;
    }

    public void setData(YFSearchData data) {
        this.data = data;
    }
}
