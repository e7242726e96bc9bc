/*
 * queryJsBridgeUrl fetches a JsBridgeResponse from a fixed path, and loadJsBridge downloads any
 * caller-supplied URL as an unparsed ResponseBody.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.JsBridgeResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WebService {

    @GET("/v3/jsbridge")
    Call<JsBridgeResponse> queryJsBridgeUrl();

    @GET
    Call<ResponseBody> loadJsBridge(@Url String url);

}
