/*
 * One batch of favorites with a lastSeq position. The list arrives under JSON key news but is read
 * through getMyFavoriteList.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.MyFavorite;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class MyFavoriteResponse extends XRResponse {

    @Expose
    @SerializedName("news")
    private List<MyFavorite> news;

    /**
     * Primitive, so it reads 0 when the key is absent.
     */
    @Expose
    @SerializedName("lastSeq")
    private long lastSeq;

    public long getLastSeq() {
        return lastSeq;
    }

    public List<MyFavorite> getMyFavoriteList() {
        return news;
    }
}
