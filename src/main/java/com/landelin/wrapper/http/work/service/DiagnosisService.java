package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.casebook.PatientDiagnosisData;
import com.garronor.doctor.provider.model.diagnose.DiagnosisHistory;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 诊断相关
 *
 */
public interface DiagnosisService {


    /**
     * 历史诊断
     *
     * @param patientId
     * @param departId
     * @return
     */
    @GET("/history/diagnosis")
    Call<XRCommonResponse<DiagnosisHistory>> diagnosis(@Query("patientId") String patientId, @Query("departId") Long departId);

    /**
     * 添加诊断信息
     */
    @POST("/patient/{patientId}/diagnosis/new")
    Call<XRResponse> addPatientDiagnose(@Body ICD icd, @Path("patientId") long patientId, @Query("departId") Long departId);
    /**
     * 删除诊断信息
     */
    @DELETE("/patient/{patientId}/diagnosis/{diagnosisId}")
    Call<XRResponse> deletePatientDiagnose(@Path("patientId") long patientId, @Path("diagnosisId") long diagnosisId, @Query("departId") Long departId);

    /**
     * 查询诊断记录
     */
    @GET("/patient/{patientId}/diagnosis/list")
    Call<XRCommonResponse<PatientDiagnosisData>> queryDiagnosis(@Path("patientId")Long patientId, @Query("departId") Long departId);
}
