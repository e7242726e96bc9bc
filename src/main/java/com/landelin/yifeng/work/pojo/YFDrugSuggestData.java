/*
 * Gson model that wraps the "suggestList" array of strings from a response.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Keyword suggestions for the drug search.
 */
public class YFDrugSuggestData {
    /**
     * This is null, not an empty list, when the response has no suggestList, so callers must check
     * for both.
     */
    @Expose
    @SerializedName("suggestList")
    private List<String> suggestList;

    public List<String> getSuggestList() {
        return suggestList;
    }

    public void setSuggestList(List<String> suggestList) {
        this.suggestList = suggestList;
    }
}
