package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.network.http.response.independ.medical.MedicalCenterResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 医疗中心
 */
public interface MedicalCenterService {

    /**
     * 医疗中心
     * 获取
     */
    @GET("/medical/center")
    Call<MedicalCenterResponse> medicalCenter();
}
