/*
 * Payload for a category's drug list, read from the JSON key drugList.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * com.landelin.yifeng.work.pojo.YFDrugCategoryDetailData 被定义为获取分类下药品操作的数据类。
 */
public class YFDrugCategoryDetailData {
    @SerializedName("drugList")
    @Expose
    private List<YFDrug> drugList;

    public List<YFDrug> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<YFDrug> drugList) {
        this.drugList = drugList;
    }
}
