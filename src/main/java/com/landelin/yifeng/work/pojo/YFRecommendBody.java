/*
 * Body pairing a list of YFDrugItem goods with a diagnosis string, mapped to the JSON keys
 * goodsList and diagnosis. Its setters let callers fill it in code.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.List;

public class YFRecommendBody {

    @Expose
    @SerializedName(value = "goodsList")
    private List<YFDrugItem> goodsList;

    @Expose
    @SerializedName(value = "diagnosis")
    private String diagnosis;

    public List<YFDrugItem> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<YFDrugItem> goodsList) {
        this.goodsList = goodsList;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    /**
     * Shows only goodsList; the diagnosis does not appear in the output.
     */
    @Override
    public String toString() {
        return "YFRecommendBody{" +
                "goodsList=" + goodsList +
                '}';
    }
}
