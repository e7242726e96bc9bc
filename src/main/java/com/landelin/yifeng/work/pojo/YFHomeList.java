/*
 * Holds a further page of home-screen content: the recommendation and goods lists, a type string
 * and a hasMore flag. It has only getters, so Gson fills it from the data key of
 * YFHomeListResponse. Unlike YFHome, it carries no banners.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @see YFHome
 */
public class YFHomeList {

    @Expose
    @SerializedName(value = "recommendList")
    private List<YFRecommendDrug> recommendList;

    @Expose
    @SerializedName(value = "goodsList")
    private List<YFDrug> goodsList;

    @Expose
    @SerializedName(value = "type")
    private String type;

    /**
     * Primitive, so a missing key reads as false.
     */
    @Expose
    @SerializedName(value = "hasMore")
    private boolean hasMore;

    public List<YFRecommendDrug> getRecommendList() {
        return recommendList;
    }


    public List<YFDrug> getGoodsList() {
        return goodsList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "YFHomeList{" +
                "type='" + type + '\'' +
                ", hasMore=" + hasMore +
                ", goodsList=" + goodsList +
                ", recommendList=" + recommendList +
                '}';
    }
}
