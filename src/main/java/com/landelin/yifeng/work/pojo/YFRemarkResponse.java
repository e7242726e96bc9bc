/*
 * Wraps YFRemarkResponseData under the JSON key data; its toString is the one inherited from
 * YFResponse.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YFRemarkResponse extends YFResponse {

    @Expose
    @SerializedName(value = "data")
    private YFRemarkResponseData data;

    public YFRemarkResponseData getData() {
        return data;
    }

}
