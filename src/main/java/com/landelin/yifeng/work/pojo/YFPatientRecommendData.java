/*
 * Holds the goods list of patient-side recommendations as YFDrugItem entries, read from the goods
 * key, with only a getter.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.List;

/**
 * @see YFPatientRecommendResponse
 */
public class YFPatientRecommendData {

    @Expose
    @SerializedName(value = "goods")
    private List<YFDrugItem> goods;

    public List<YFDrugItem> getGoods() {
        return goods;
    }
}
