/*
 * Holds one page of drug templates plus a hasMore flag. Because it extends YFResponse, Gson also
 * reads status keys such as success and msg if they appear at this nested level.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YFDrugTemplateData extends YFResponse {

    /**
     * Primitive, so it reads as false when the key is missing.
     */
    @Expose
    @SerializedName(value = "hasMore")
    private boolean hasMore;

    @Expose
    @SerializedName(value = "templates")
    private List<YFDrugTemplate> templates;

    @Override
    public String toString() {
        return "YFDrugTemplateData{" +
                "hasMore=" + hasMore +
                ", templates=" + templates +
                '}';
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<YFDrugTemplate> getTemplates() {
        return templates;
    }
}
