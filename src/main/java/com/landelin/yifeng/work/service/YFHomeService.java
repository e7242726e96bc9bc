/*
 * Retrofit GET endpoints for the drug home screen: a per-patient index summary, and a list paged
 * by page and type query strings.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFHomeListResponse;
import com.landelin.yifeng.work.pojo.YFHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YFHomeService {
    @GET("/api/drug/index")
    Call<YFHomeResponse> index(@Query("patientId") String patientId);

    @GET("/api/drug/index/list")
    Call<YFHomeListResponse> homeList(@Query("patientId") String patientId, @Query("page") String page, @Query("type") String type);
}
