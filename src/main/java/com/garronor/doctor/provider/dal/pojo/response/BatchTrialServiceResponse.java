/*
 * Response to a batch trial-service request; count holds how many succeeded and reads 0 when the
 * key is absent.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 批量开通试用服务返回类
 */
public class BatchTrialServiceResponse extends XRResponse {

    @Expose
    @SerializedName("count")
    private int count;

    /**
     * 成功开通试用服务条数
     */
    public int getCount() {
        return count;
    }
}
