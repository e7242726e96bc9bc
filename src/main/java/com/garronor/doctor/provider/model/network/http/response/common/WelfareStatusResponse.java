/*
 * Adds to the common response the gift list from key gifts, each entry parsed into a Gift; an
 * absent key leaves the list null, so callers check it first.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.dal.pojo.Gift;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 福利(礼品)状态
 */
public class WelfareStatusResponse extends XRResponse {

    @Expose
    @SerializedName("gifts")
    private List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
