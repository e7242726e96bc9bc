/*
 * Certification endpoints: verify uploads a multipart form built from the map, where each key
 * names a part and each RequestBody supplies its content and type. loadVerify reads back
 * certification data for the given typ.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.network.http.response.verify.VerifyResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface VerifyService {

    @Multipart
    @POST("/account/certify")
    Call<LoginResponse> verify(@PartMap Map<String, RequestBody> fileMap);

    @GET("/account/certify")
    Call<VerifyResponse> loadVerify(@Query("typ") long typ);
}
