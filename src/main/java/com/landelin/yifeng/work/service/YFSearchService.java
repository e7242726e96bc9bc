/*
 * Retrofit GET endpoints for drug search: a full search by keyword and recommendIndex, and a
 * suggestion lookup that takes the keyword alone.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFDrugSuggestResponse;
import com.landelin.yifeng.work.pojo.YFSearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YFSearchService {
    @GET("/api/drug/search")
    Call<YFSearchResponse> search(@Query("keyword") String keyword, @Query("recommendIndex") String recommendIndex);

    @GET("/api/drug/search/suggest")
    Call<YFDrugSuggestResponse> suggest(@Query("keyword") String keyword);
}
