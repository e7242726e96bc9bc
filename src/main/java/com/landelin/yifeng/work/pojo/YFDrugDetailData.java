/*
 * Payload for one drug's detail view: the drug itself under the JSON key goods, and related drugs
 * under recommendList.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.model.YFDrugList;
import com.landelin.yifeng.work.provider.po.YFDrugDetail;

/**
 * com.landelin.yifeng.work.pojo.YFDrugDetailData 被定义为具体药品信息数据类。
 */
public class YFDrugDetailData {
    @Expose
    @SerializedName("goods")
    private YFDrugDetail goods;
    @Expose
    @SerializedName("recommendList")
    private YFDrugList recommendList;

    public YFDrugDetail getGoods() {
        return goods;
    }

    public void setGoods(YFDrugDetail goods) {
        this.goods = goods;
    }

    public YFDrugList getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(YFDrugList recommendList) {
        this.recommendList = recommendList;
    }
}
