/*
 * Response body for adding a hospital. It adds one HospitalViewModel field to the
 * HttpAccessResponse base, assigned through setHospital and read back through getHospital.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.profile;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.HospitalViewModel;

/**
 * 添加医院回参
 */
public class AddHospitalHttpAccessResponse extends HttpAccessResponse {

    /**
     * 返回的hospital
     */
    private HospitalViewModel hospital;


    /**
     * Returns null until setHospital has assigned a value.
     */
    public HospitalViewModel getHospital() {
        return hospital;
    }

    public void setHospital(HospitalViewModel hospital) {
        this.hospital = hospital;
    }
}
