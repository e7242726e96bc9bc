package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.experience.ExpColleaguesCountResponse;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 个人简介-执业经历服务
 */
public interface ExperienceService {

    /**
     * 新建执业经历
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/account/experience/new")
    Call<XRResponse> newExperience(@FieldMap Map<String, Object> params);

    /**
     * 编辑执业经历
     *
     * @param experienceId
     * @param params
     */
    @FormUrlEncoded
    @POST("/account/experience/{experienceId}")
    Call<XRResponse> updateExperience(@Path("experienceId") Long experienceId, @FieldMap Map<String, Object> params);

    /**
     * 删除执业经历
     *
     * @param experienceId
     */
    @DELETE("/account/experience/{experienceId}")
    Call<XRResponse> deleteExperience(@Path("experienceId") Long experienceId);


    /**
     * 查询同事们数目
     *
     * @param hospital
     */
    @GET("/hospital/doctors/count")
    Call<ExpColleaguesCountResponse> colleaguesCounts(@Query("hospital") String hospital);
}
