package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.CertifyDoctorCountResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorIntrosResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 医生简介服务
 */
public interface DoctorProfileService {

    /**
     * 医生信息
     * 获取
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/account/info")
    Call<LoginResponse> doctorInfo(@FieldMap Map<String, Object> params);

    /**
     * 获取我的简介列表
     */
    @GET("/account/intros")
    Call<DoctorIntrosResponse> getDoctorIntros();


    /**
     * 修改简介内容
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/account/intro")
    Call<XRResponse> updateDoctroIntro(@FieldMap Map<String, Object> params);


    /**
     * 删除简介内容
     *
     * @param introId
     */
    @DELETE("/account/intro/{introId}")
    Call<XRResponse> deleteDoctroIntro(@Path("introId") long introId);


    /**
     * 认证的医生数目
     * 获取
     */
    @GET("/doctorCount")
    Call<CertifyDoctorCountResponse> getCertifyCount();

    /**
     * 更新个人信息
     *
     * @param files 多个文件
     */
    @Multipart
    @POST("/account/info")
    Call<LoginResponse> updateDoctorInfo(@PartMap Map<String, RequestBody> files, @Query("departId") Long departId);

    /**
     * 更新个人信息
     *
     * @param multipartBody 多部分表单
     */
    @POST("/account/info")
    Call<LoginResponse> updateDoctorInfo(@Body MultipartBody multipartBody, @Query("departId") Long departId);

}
