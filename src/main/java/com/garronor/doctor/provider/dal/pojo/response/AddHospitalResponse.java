/*
 * Response carrying the hospital that was added. The hospital field has no SerializedName, so Gson
 * matches it by the JSON key hospital unless a naming policy is configured.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.HospitalViewModel;

/**
 * 添加医院返回类
 */
public class AddHospitalResponse extends XRResponse {

    private HospitalViewModel hospital;

    public HospitalViewModel getHospital() {
        return hospital;
    }

    public void setHospital(HospitalViewModel hospital) {
        this.hospital = hospital;
    }
}
