/*
 * Response listing the price groups for the dedicated-doctor service; groups is null, not empty,
 * when the JSON has no groups key.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.PriceGroup;

import java.util.List;

/**
 * 专属医生服务返回：价格组列表返回类
 */
public class PriceGroupsResponse extends XRResponse {

    @Expose
    @SerializedName("groups")
    private List<PriceGroup> groups;

    public List<PriceGroup> getGroups() {
        return groups;
    }
}
