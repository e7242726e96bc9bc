/*
 * One page of follow-up center templates: a page number, a hasMore flag and a FollowUpCenterVO
 * list, each mapped by Gson from a same-named JSON key. Unlike its neighbours, it does not extend
 * XRResponse.
 */
package com.garronor.doctor.provider.model.network.http.response.followup;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO;

import java.util.List;

/**
 * 获取随访中心模板列表的response的实体类
 */
public class TemplateListResponse {

    @SerializedName("page")
    private int page;

    /**
     * Defaults to false if the key is absent, as page does to 0.
     */
    @SerializedName("hasMore")
    private boolean hasMore;

    /**
     * Null if the key is absent.
     */
    @SerializedName("templates")
    private List<FollowUpCenterVO> templates;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<FollowUpCenterVO> getTemplates() {
        return templates;
    }

    public void setTemplates(List<FollowUpCenterVO> templates) {
        this.templates = templates;
    }

    @Override
    public String toString() {
        return "TemplateListResponse{" +
                "page=" + page +
                ", hasMore=" + hasMore +
                ", templates=" + templates +
                '}';
    }
}
