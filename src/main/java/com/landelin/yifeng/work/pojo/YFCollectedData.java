/*
 * Payload holding the list of drugs returned for a collected-items request, read from the JSON key
 * drugList.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * com.landelin.yifeng.work.pojo.YFCollectedData 被定义为收藏的商品表数据类。
 */
public class YFCollectedData {
    @Expose
    @SerializedName("drugList")
    private List<YFDrug> drugList;

    public List<YFDrug> getDrugList() {
        return drugList;
    }

    /**
     * Despite its name, this replaces the drugList field.
     */
    public void setGoodsList(List<YFDrug> drugList) {
        this.drugList = drugList;
    }
}
