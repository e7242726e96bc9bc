/*
 * Retrofit endpoints for patient drug recommendations: looking up related goods and stock by a
 * goods id string, submitting a recommendation body for a patient, and reading a recommendation
 * back by its id. Each method only builds a Call, and nothing is sent until execute or enqueue
 * runs. A Call instance runs once, so retrying needs a clone.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFDrugPatientRecommendResponse;
import com.landelin.yifeng.work.pojo.YFDrugRelatedResponse;
import com.landelin.yifeng.work.pojo.YFPatientRecommendResponse;
import com.landelin.yifeng.work.pojo.YFRecommendBody;
import com.landelin.yifeng.work.pojo.YFStockResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface YFDrugChestService {
    @GET("/api/drug/goods/related")
    Call<YFDrugRelatedResponse> related(@Query("patientId") String patientId, @Query("goodsIds") String goodsIds);

    //查询药品库存
    @GET("/api/drug/stock")
    Call<YFStockResponse> stock(@Query("goodsIds") String goodsIds);

    //为患者提交药品推荐
    @POST("/api/drug/{patientId}/recommend")
    Call<YFStockResponse> recommend(@Path("patientId") String patientId, @Body YFRecommendBody yfRecommendBody);

    //查询相关药品推荐信息
    @GET("/api/drug/recommend/{id}/goods")
    Call<YFPatientRecommendResponse> drugRecommend(@Path("id") String id);

    //查询相关患者推荐信息
    @GET("/api/drug/patient/recommend/{prId}")
    Call<YFDrugPatientRecommendResponse> patientRecommend(@Path("prId") String prId);
}
