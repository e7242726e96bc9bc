package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Login calls send device details as XR* request headers, not form fields. Keep these header names
 * the same across all login variants. With Retrofit, a null header value drops that header.
 * loginCheck posts to the same /login path as login, but it sends no device headers and passes
 * changePhone as a query parameter. login_quickly is the only call here whose LoginResponse comes
 * wrapped in XRCommonResponse, so callers must unwrap it. Its deviceId parameter is sent as the
 * "data" form field, while the device id header comes from did.
 */
public interface LoginService {
    /**
     * 登陆接口
     *
     * @param username 用户名
     * @param password 密码
     * @param vendor   厂商
     * @param appVer   应用版本
     * @param extra    额外
     * @param did      设备id
     * @param os       操作系统
     * @return 登陆信息
     */
    @FormUrlEncoded
    @POST("/login")
    Call<LoginResponse> login(@Field("phone") String username, @Field("password") String password,
                              @Field("vendor") String vendor, @Header("XRAppVer") String appVer,
                              @Header("XRModel") String model, @Header("XRExtra") String extra, @Header("XRDid") String did,
                              @Header("XROsVer") String osVer, @Header("XROs") String os);


    /**
     * Has no request body and no form encoding. The caller is identified only by the same header
     * set that login sends.
     */
    @POST("/login/exp")
    Call<LoginResponse> loginExperience(@Header("XRAppVer") String appVer,
                                        @Header("XRModel") String model, @Header("XRExtra") String extra,
                                        @Header("XRDid") String did, @Header("XROsVer") String osVer,
                                        @Header("XROs") String os);

    /**
     * 快速登陆
     *
     * @param phone  电话
     * @param code   消息验证码
     * @param vendor 厂商
     */
    @FormUrlEncoded
    @POST("/login/fast")
    Call<LoginResponse> loginWithMessageCode(@Field("phone") String phone, @Field("code") String code, @Field("vendor") String vendor, @Header("XRDid") String deviceId);


    /**
     * 获取验证码
     *
     * @param phone        手机号
     * @param captchaKey   验证码键
     * @param captchaCode  验证码值
     * @param deviceId     设备id
     */
    @FormUrlEncoded
    @POST("/login/fast/code")
    Call<XRResponse> messageCode(@Field("phone") String phone, @Field("captchaKey") String captchaKey,
                                 @Field("captchaCode") String captchaCode, @Header("XRDid") String deviceId);



    /**
     * 登陆接口2
     *
     * @param appVer            应用版本
     * @param extra             额外
     * @param vendor            厂商
     * @param model             机型
     * @param phoneBase64       电话
     * @param deviceId          data
     * @param tokenBase64       token
     * @param did               设备id
     * @param osVer             操作系统版本
     * @param os                操作系统
     */
    @FormUrlEncoded
    @POST("/login/phone")
    Call<XRCommonResponse<LoginResponse>> login_quickly(@Field("phone") String phoneBase64,
                                                        @Field("data") String deviceId,
                                                        @Field("token") String tokenBase64,
                                                        @Field("vendor") String vendor,

                                                        @Header("XRAppVer") String appVer,
                                                        @Header("XRModel") String model,
                                                        @Header("XRExtra") String extra,
                                                        @Header("XRDid") String did,
                                                        @Header("XROsVer") String osVer,
                                                        @Header("XROs") String os);


    /**
     * 登陆校验
     *
     * @param phone
     * @param password
     * @param changePhone
     */
    @FormUrlEncoded
    @POST("/login")
    Call<LoginResponse> loginCheck(@Field("phone") String phone, @Field("password") String password,
                                   @Query("changePhone") boolean changePhone);

}
