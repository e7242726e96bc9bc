/*
 * Retrofit endpoints for the favorites list: one fetches all collected drugs, and two bodiless
 * POSTs mark or unmark a single drug whose id sits in the path.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFCollectedResponse;
import com.landelin.yifeng.work.pojo.YFResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface YFMyFavoriteService {
    @GET("/api/drug/collect/list")
    Call<YFCollectedResponse> myFavorite();

    @POST("/api/drug/{drugId}/collect")
    Call<YFResponse> collect(@Path("drugId") String drugId);

    @POST("/api/drug/{drugId}/uncollect")
    Call<YFResponse> unCollect(@Path("drugId") String drugId);
}
