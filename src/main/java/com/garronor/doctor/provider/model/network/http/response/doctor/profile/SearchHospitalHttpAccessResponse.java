/*
 * Response body for a hospital search. It adds a list of HospitalViewModel results to the fields
 * inherited from HttpAccessResponse.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.profile;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.HospitalViewModel;

import java.util.List;

/**
 * 搜索医院回参
 */
public class SearchHospitalHttpAccessResponse extends HttpAccessResponse {

    /**
     * hospital列表
     */
    private List<HospitalViewModel> hospitals;

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show in this
     * response.
     */
    public List<HospitalViewModel> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<HospitalViewModel> hospitals) {
        this.hospitals = hospitals;
    }
}
