/*
 * Declares Retrofit form posts that register or remove a push registerId with the server, sending
 * the device id in the XRDid header.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 华为推送相关
 */
public interface HwPushService {

    /**
     * Sends vendor as an int form field.
     */
    @FormUrlEncoded
    @POST("/push/bind")
    Call<XRResponse> bind(@Field("registerId") String registerId, @Field("vendor") int vendor,
                          @Header("XRDid") String did);


    /**
     * Takes the same fields and header as bind and differs only in its path.
     */
    @FormUrlEncoded
    @POST("/push/unbind")
    Call<XRResponse> unBind(@Field("registerId") String registerId, @Field("vendor") int vendor,
                            @Header("XRDid") String did);
}
