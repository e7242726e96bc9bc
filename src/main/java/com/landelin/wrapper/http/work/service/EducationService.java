package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.education.EduDoctorCountResponse;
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
 * 教育经历服务
 */
public interface EducationService {

    /**
     * 新建教育经历
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/account/education/new")
    Call<XRResponse> newEducation(@FieldMap Map<String, Object> params);

    /**
     * 编辑教育经历
     *
     * @param educationId
     * @param params
     */
    @FormUrlEncoded
    @POST("/account/education/{educationId}")
    Call<XRResponse> updateEducation(@Path("educationId") Long educationId, @FieldMap Map<String, Object> params);

    /**
     * 删除教育经历
     *
     * @param educationId
     */
    @DELETE("/account/education/{educationId}")
    Call<XRResponse> deleteEducation(@Path("educationId") Long educationId);


    /**
     * 查询学缘
     *
     * @param school
     * @param time
     */
    @GET("/school/doctors/count")
    Call<EduDoctorCountResponse> doctorCount(@Query("school") String school, @Query("startTime") Long time);
}
