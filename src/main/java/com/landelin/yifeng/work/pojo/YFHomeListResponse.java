/*
 * Wraps YFHomeList under the JSON key data, with status fields inherited from YFResponse. It has
 * no setter, so only deserialization fills it.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @see YFHome
 */
public class YFHomeListResponse extends YFResponse {

    @Expose
    @SerializedName(value = "data")
    private YFHomeList data;


    public YFHomeList getData() {
        return data;
    }


    @Override
    public String toString() {
        return "YFHomeResponse{" +
                "data=" + data +
                '}';
    }
}
