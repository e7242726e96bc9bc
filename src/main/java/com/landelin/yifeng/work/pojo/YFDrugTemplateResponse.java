/*
 * Wraps YFDrugTemplateData under the JSON key data. There is no setter, so only deserialization
 * fills the payload.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @see YFHomeResponse
 */
public class YFDrugTemplateResponse extends YFResponse {

    @Expose
    @SerializedName(value = "data")
    private YFDrugTemplateData data;


    public YFDrugTemplateData getData() {
        return data;
    }


    /**
     * Prints only the payload, not the inherited status fields.
     */
    @Override
    public String toString() {
        return "YFHomeResponse{" +
                "data=" + data +
                '}';
    }
}
