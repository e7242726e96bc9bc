package com.garronor.doctor.provider.dal.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.network.http.response.domain.PatientService;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

/**
 * 推荐的患者服务
 */
public class RecommendServicesResponse extends XRResponse {

    @SerializedName("patientServices")
    private List<PatientService> patientServices;

    public List<PatientService> getPatientServices() {
        return patientServices;
    }
}
