/*
 * Holds the home screen payload: banners, recommended goods, history, department and
 * recommendation drug lists, a type string and a hasMore flag. It has only getters, so its values
 * come from Gson reading YFHomeResponse. Banner data may arrive either as one banner or as a
 * banners list, and getBanners merges the two into a single list for callers.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.model.YFDrugList;

import java.util.Collections;
import java.util.List;

public class YFHome {

    /**
     * Single-banner form, used by getBanners only when ValueUtils.isEmpty reports banners as
     * empty.
     */
    @Expose
    @SerializedName(value = "banner")
    private YFBanner banner;

    @Expose
    @SerializedName(value = "banners")
    private List<YFBanner> banners;

    @Expose
    @SerializedName(value = "recommendGoods")
    private YFDrugList recommendGoods;

    @Expose
    @SerializedName(value = "historyList")
    private List<YFDrug> historyList;

    @Expose
    @SerializedName(value = "departmentList")
    private List<YFDrug> departmentList;

    @Expose
    @SerializedName(value = "recommendList")
    private List<YFRecommendDrug> recommendList;

    @Expose
    @SerializedName(value = "type")
    private String type;

    @Expose
    @SerializedName(value = "hasMore")
    private boolean hasMore;

    /**
     * Returns banners whenever ValueUtils.isEmpty says it is not empty. Otherwise it wraps banner
     * in an immutable one-element list, so callers must not add to the result. With neither
     * present it returns null, not an empty list, so callers need a null check.
     */
    public List<YFBanner> getBanners() {
        if(!ValueUtils.isEmpty(banners)){
            return banners;
        } else if (banner != null) {
            return Collections.singletonList(banner);
        }
        return null;
    }

    public YFDrugList getRecommendGoods() {
        return recommendGoods;
    }

    public String getType() {
        return type;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<YFDrug> getHistoryList() {
        return historyList;
    }

    public List<YFDrug> getDepartmentList() {
        return departmentList;
    }

    public List<YFRecommendDrug> getRecommendList() {
        return recommendList;
    }

    @Override
    public String toString() {
        return "YFHome{" +
                "banner=" + banner +
                ", banners=" + banners +
                ", recommendGoods=" + recommendGoods +
                ", type='" + type + '\'' +
                ", hasMore=" + hasMore +
                ", historyList=" + historyList +
                ", departmentList=" + departmentList +
                ", recommendList=" + recommendList +
                '}';
    }
}
