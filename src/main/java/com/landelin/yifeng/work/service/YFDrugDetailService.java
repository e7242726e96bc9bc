/*
 * Retrofit GET endpoint for one drug's details; the primitive long goods id fills the path and so
 * cannot be null.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFDrugDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface YFDrugDetailService {
    @GET("/api/drug/goods/{goodsId}")
    Call<YFDrugDetailResponse> drugDetail(@Path("goodsId") long goodsId);
}
