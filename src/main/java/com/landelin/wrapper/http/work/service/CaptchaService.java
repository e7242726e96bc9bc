/*
 * Declares one Retrofit POST to /captcha that sends no parameters and is read as a
 * CaptchaResponse.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.CaptchaResponse;

import retrofit2.Call;
import retrofit2.http.POST;

public interface CaptchaService {

            /**
             * 验证码
             */
            @POST("/captcha")
            Call<CaptchaResponse> captcha();


}
