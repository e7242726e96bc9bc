package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.Supply;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.pojo.response.TokenResponse;
import com.garronor.doctor.provider.dal.pojo.response.VersionResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.common.QRCodeResponse;
import com.landelin.wrapper.http.base.XRCommonResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 医生信息相关
 */
public interface DoctorService {

    /**
     * 刷新token
     */
    @POST("/refresh")
    Call<TokenResponse> refreshToken();

    /**
     * 更换手机号，获取验证码
     *
     * @param newPhone 新手机号码
     */
    @FormUrlEncoded
    @POST("/account/phone/code")
    Call<XRResponse> getValidateCode(@Field("newPhone") String newPhone);

    /**
     * 更换手机号，输入验证码，更新手机
     *
     * @param newPhone 新手机号
     * @param code     验证码
     * @param password 登陆密码
     * @return 登陆信息
     */
    @FormUrlEncoded
    @POST("/account/phone")
    Call<LoginResponse> newPhone(@Field("newPhone") String newPhone, @Field("code") String code,
                                 @Field("password") String password,
                                 @Field("stanzaGuid") String stanzaGuid);

    /**
     * 更改密码
     *
     * @param oldpwd 旧密码
     * @param newpwd 新密码
     */
    @FormUrlEncoded
    @POST("/account/password")
    Call<XRResponse> newPassword(@Field("oldpwd") String oldpwd, @Field("newpwd") String newpwd);

    /**
     * 更多设置
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/account/preference")
    Call<XRResponse> setPreference(@FieldMap Map<String, Object> params, @Query("departId") Long departmentId);


    /**
     * 版本更新检测
     *
     * @param version
     * @param os
     */
    @GET("/config/version")
    Call<VersionResponse> checkVersion(@Query("version") String version,
                                       @Query("os") String os);


    /**
     * 获取当前医生科室所在渠道
     */
    @GET("/account/supplies")
    Call<XRCommonResponse<List<Supply>>> getSupplies(@Query("departId") Long departId);



    /**
     * 获取优惠券二维码
     *
     * @return QRCodeResponse
     */
    @GET("/account/coupon")
    Call<QRCodeResponse> coupon(@Query("departId") Long departId);

}
