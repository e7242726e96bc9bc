/*
 * Declares Retrofit endpoints for requesting a registration verification code and for registering
 * a doctor account, both sending form fields together with a captcha key and code.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.base.XRResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * register carries device details in XR-prefixed headers, and Retrofit skips any header whose
 * value is null. It likewise omits any null form field, such as a null invitor.
 */
public interface RegisterService {

    /** 获取注册验证码*/
    @FormUrlEncoded
    @POST("/register/code")
    Call<XRResponse> getRegisterCode(@Field("phone") String phone, @Field("captchaCode") String captchaCode, @Field("captchaKey") String captchaKey);

    /** 医生注册 */
    @FormUrlEncoded
    @POST("/register")
    Call<LoginResponse> register(@Field("phone") String phone,
                                  @Field("password") String password,
                                  @Field("code") String code,
                                  @Field("invitor") String invitor,
                                  @Field("captchaKey") String captchaKey,
                                  @Field("captchaCode") String captchaCode,
                                  @Header("XRAppVer") String appver,
                                  @Header("XRModel") String model,
                                  @Header("XROs") String os,
                                  @Header("XROsVer") String osVer,
                                  @Header("XRExtra") String extra,
                                  @Header("XRDid") String did);
}
