/*
 * Retrofit declarations for a patient's casebook, each returning a Call wrapped in
 * XRCommonResponse. There are two create calls: the original path takes a Casebook body, and the
 * /v2 path takes a PatientTextBook body. Both answer with TimelineData. Two more calls read the
 * diagnosis list and a paged timeline. departId goes as a query parameter on every call, and
 * Retrofit leaves out a query parameter whose value is null.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.model.casebook.PatientDiagnosisData;
import com.garronor.doctor.provider.model.casebook.PatientTimelineData;
import com.garronor.doctor.provider.model.network.http.response.timeline.PatientTextBook;
import com.garronor.doctor.provider.model.network.http.response.timeline.TimelineData;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * queryTimeliness sends typ, page and sort as plain query strings. queryDiagnosis uses the same
 * path and types as DiagnosisService.queryDiagnosis.
 */
public interface CaseBookService {

    /**
     * 新建病历
     * @param patientId
     * @param casebook
     * @param departId
     * @return
     */
    @POST("/patient/{patientId}/casebook/new")
    Call<XRCommonResponse<TimelineData>> newCasebook(@Path("patientId") Long patientId,
                                           @Body Casebook casebook,
                                           @Query("departId") Long departId);

    /**
     * 新建病历
     * @param patientId
     * @param textBook
     * @param departId
     * @return
     */
    @POST("/v2/patient/{patientId}/book/new")
    Call<XRCommonResponse<TimelineData>> newBook(@Path("patientId") Long patientId,
                                                       @Body PatientTextBook textBook,
                                                       @Query("departId") Long departId);
    /**
     * 病情诊断
     * @param patientId
     * @param departId
     */
    @GET("/patient/{patientId}/diagnosis/list")
    Call<XRCommonResponse<PatientDiagnosisData>> queryDiagnosis(@Path("patientId")Long patientId, @Query("departId") Long departId);

    /**
     * 查询病历
     */
    @GET("/patient/{patientId}/diagnosis/timeline")
    Call<XRCommonResponse<PatientTimelineData>> queryTimeliness(@Path("patientId")Long patientId, @Query("departId") Long departId, @Query("typ") Integer typ, @Query("page") Integer page, @Query("sort") String sort);
}
