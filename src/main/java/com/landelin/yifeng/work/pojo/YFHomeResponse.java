/*
 * Wraps YFHome under the JSON key data and inherits success, code, msg and the other status fields
 * from YFResponse.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @see YFHome
 */
public class YFHomeResponse extends YFResponse {

    @Expose
    @SerializedName(value = "data")
    private YFHome data;

    public YFHome getData() {
        return data;
    }

    @Override
    public String toString() {
        return "YFHomeResponse{" +
                "data=" + data +
                '}';
    }
}
