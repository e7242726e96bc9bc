/*
 * Retrofit endpoints for the doctor's surveys: list them, delete one by id, and send one survey to
 * several patients.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.survey.MySurveyTableResponse;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SurveyService {

    @GET("/survey/my")
    Call<MySurveyTableResponse> mySurveyList();

    @DELETE("/survey/{surveyId}")
    Call<MySurveyTableResponse> deleteSurvey(@Path("surveyId") Long id);

    @FormUrlEncoded
    @POST("/patient/survey/{surveyId}")
    Call<XRResponse> multiSend(@Field("patientIds") List<Long> patientIds, @Path("surveyId") Long surveyId, @Query("departId") Long departId);
}
