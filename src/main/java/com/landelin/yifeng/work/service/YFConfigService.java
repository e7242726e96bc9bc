/*
 * Retrofit GET endpoint that fetches the drug configuration, sending the version string as the
 * version query parameter.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFDrugConfigResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YFConfigService {
    @GET("/api/app/config/yifeng")
    Call<YFDrugConfigResponse> drugConfig(@Query("version") String version);
}
