/*
 * Hospital search results. The hospitals field has no Gson annotations, so it is matched by field
 * name, and the setter lets callers substitute a list after parsing.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.doctor.profile.HospitalViewModel;

import java.util.List;

public class SearchHospitalResponse extends XRResponse {

    private List<HospitalViewModel> hospitals;

    public List<HospitalViewModel> getHospitals() {
        return hospitals;
    }

    public void setHospitals(List<HospitalViewModel> hospitals) {
        this.hospitals = hospitals;
    }
}
