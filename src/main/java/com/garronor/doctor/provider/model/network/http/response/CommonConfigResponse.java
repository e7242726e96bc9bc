/*
 * Response type extending XRResponse whose data field holds an AppCommonConfig, read and written
 * through plain accessors.
 */
package com.garronor.doctor.provider.model.network.http.response;

import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.model.base.XRResponse;

public class CommonConfigResponse extends XRResponse {
    private AppCommonConfig data;

    public AppCommonConfig getData() {
        return data;
    }

    public void setData(AppCommonConfig data) {
        this.data = data;
    }
}
