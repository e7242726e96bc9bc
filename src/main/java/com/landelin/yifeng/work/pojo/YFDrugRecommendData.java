/*
 * Wrapper for the recommendation payload, holding one YFRecommendDrug read from the JSON key
 * drugRecommend. It has only a getter, so Gson fills the field through reflection, and it stays
 * null when the key is missing.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * com.landelin.yifeng.work.pojo.YFDrugRecommendData 被定义为病人推荐药品信息域。
 */
public class YFDrugRecommendData {
    @Expose
    @SerializedName("drugRecommend")
    private YFRecommendDrug drugRecommend;

    public YFRecommendDrug getDrugRecommend() {
        return drugRecommend;
    }

    @Override
    public String toString() {
        return "YFDrugRecommendData{" +
                "drugRecommend=" + drugRecommend +
                '}';
    }
}
