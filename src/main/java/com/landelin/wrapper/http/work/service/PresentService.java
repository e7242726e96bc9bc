/*
 * Declares one Retrofit GET, with no parameters, that fetches the intro content for presents.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.network.http.response.welfare.WelfareGetIntroResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PresentService {
    /**
     * 获取赠送介绍内容
     */
    @GET("/present/intro")
    Call<WelfareGetIntroResponse> getPresentIntro();
}
