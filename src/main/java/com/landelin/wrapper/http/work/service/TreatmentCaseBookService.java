/*
 * Casebook endpoints for one patient: create, update, delete and load a casebook, plus fetching
 * and updating the department's casebook template. Create, update and delete return TimelineData,
 * while load returns the full CasebookData. Every call takes departId as a query, which is dropped
 * when null.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.Casebook;
import com.garronor.doctor.provider.dal.pojo.UpdateCasebookTemplateParams;
import com.garronor.doctor.provider.model.network.http.response.timeline.CasebookData;
import com.garronor.doctor.provider.model.network.http.response.timeline.CasebookTemplateData;
import com.garronor.doctor.provider.model.network.http.response.timeline.TimelineData;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TreatmentCaseBookService {
    @POST("/patient/{patientId}/casebook/new")
    Call<XRCommonResponse<TimelineData>> newCasebook(@Path("patientId") Long patientId, @Body Casebook casebookEntity, @Query("departId") Long departId);

    @POST("/patient/{patientId}/casebook/update")
    Call<XRCommonResponse<TimelineData>> updateCasebook(@Path("patientId") long patientId, @Body Casebook entitie, @Query("departId") Long departId);

    /**
     * The casebook id fills {casebookId}. Because it is a boxed Long, passing null fails when
     * Retrofit builds the request instead of sending a broken path.
     */
    @DELETE("/patient/{patientId}/casebook/{casebookId}")
    Call<XRCommonResponse<TimelineData>> deleteCasebook(@Path("patientId") long patientId, @Path("casebookId") Long timelineDeletedId, @Query("departId") Long departId);

    /**
     * Loading needs both ids, so patient 5 and casebook 9 request /patient/5/casebook/9.
     */
    @GET("/patient/{patientId}/casebook/{casebookId}")
    Call<XRCommonResponse<CasebookData>> loadCasebook(@Path("patientId") long patientId, @Path("casebookId") Long casebookId, @Query("departId") Long departId);

    /**
     * 新病历模板获取
     */
    @GET("/casebook/template")
    Call<XRCommonResponse<CasebookTemplateData>> casebookTemplate(@Query("departId") Long departId);

    /**
     * 更新病历模板
     */
    @POST("/casebook/template/{templateId}/update")
    Call<XRCommonResponse<CasebookTemplateData>> casebookTemplateUpdate(@Path("templateId") Long templateId, @Body UpdateCasebookTemplateParams params, @Query("departId") Long departId);

}
