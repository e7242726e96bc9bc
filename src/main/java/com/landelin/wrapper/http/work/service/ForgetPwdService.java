package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 忘记密码修改
 */
public interface ForgetPwdService {

    /**
     * 获取验证码接口
     *
     * @param phone 手机号
     * @param captchaCode 图片验证码值
     * @param captchaKey  图片验证码键
     */
    @FormUrlEncoded
    @POST("/login/forgot/code")
    Call<XRResponse> forgetPwdCode(@Field("phone") String phone, @Field("captchaCode") String captchaCode,
                                   @Field("captchaKey") String captchaKey, @Header("XRDid") String deviceId);


    /**
     * 检验验证码
     *
     * @param phone  手机号
     * @param code   验证码
     */
    @FormUrlEncoded
    @POST("/forgot/check")
    Call<XRResponse> verifyCode(@Field("phone") String phone, @Field("code") String code);


    /**
     * 重置密码
     *
     * @param phone 手机号
     * @param code 验证码
     * @param pwd  密码
     */
    @FormUrlEncoded
    @POST("/forgot/reset")
    Call<XRResponse> resetPwd(@Field("phone") String phone, @Field("code") String code, @Field("password") String pwd);
}
