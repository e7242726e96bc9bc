/*
 * Holds the search result list of YFDrug goods read from the goodsList key; YFSearchResponse
 * carries it as data.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YFSearchData {

    @Expose
    @SerializedName(value = "goodsList")
    private List<YFDrug> goodsList;

    public List<YFDrug> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<YFDrug> goodsList) {
        this.goodsList = goodsList;
    }
}
