package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 红包服务
 */
public interface HongbaoService {

    /**
     * 拆红包
     *
     * @param id 红包id
     */
    @POST("/hongbao/{id}/take")
    Call<XRCommonResponse<MessageHongbao>> openHongbao(@Path("id") Long id);


    /**
     * 查询红包信息
     * @param id
     */
    @GET("/hongbao/{id}")
    Call<XRCommonResponse<MessageHongbao>> getHongbaoInfo(@Path("id") Long id);
}
