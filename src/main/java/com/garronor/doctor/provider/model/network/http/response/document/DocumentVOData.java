/*
 * Models one page of documents, with a hasMore flag that tells whether another page follows, plus
 * two counts under keys landelin and weixin.
 */
package com.garronor.doctor.provider.model.network.http.response.document;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * 患教资料分页数据
 */
public class DocumentVOData implements Serializable {

    @Expose
    @SerializedName("documents")
    private List<DocumentVO> documents;

    /**
     * Primitive, so an absent key reads as false, the same as an explicit last page.
     */
    @Expose
    @SerializedName("hasMore")
    private boolean hasMore;

    /**
     * Boxed, unlike hasMore, so a missing value stays null, and unboxing it without a check throws
     * NullPointerException; weixin behaves the same.
     */
    @Expose
    @SerializedName("landelin")
    private Integer landelin;

    @Expose
    @SerializedName("weixin")
    private Integer weixin;

    public List<DocumentVO> getDocuments() {
        return documents;
    }

    public void setDocuments(List<DocumentVO> documents) {
        this.documents = documents;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public Integer getLandelin() {
        return landelin;
    }

    public void setLandelin(Integer landelin) {
        this.landelin = landelin;
    }

    public Integer getWeixin() {
        return weixin;
    }

    public void setWeixin(Integer weixin) {
        this.weixin = weixin;
    }
}
