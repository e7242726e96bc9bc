/*
 * Declares the Retrofit endpoints for the herbal prescription feature. These cover history,
 * templates, medicine search and recommendations, formulas, additives, switching medicines to
 * another store, related medicines, prescription submission and app config. Each method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it. Most results arrive
 * wrapped in ZYCommonResponse; saving and deleting a template return the plain ZYResponse. Every
 * path starts with a slash, so it resolves against the root of the base URL's host rather than the
 * base URL's own path.
 */
package com.landelin.zy.http.service;

import com.landelin.zy.http.ZYCommonResponse;
import com.landelin.zy.http.ZYResponse;
import com.landelin.zy.http.data.ZYAdditiveData;
import com.landelin.zy.http.data.ZYConfigData5700;
import com.landelin.zy.http.data.ZYFormulasData;
import com.landelin.zy.http.data.ZYMedicineData;
import com.landelin.zy.http.data.ZYPrescriptionsData;
import com.landelin.zy.http.data.ZYRecommendData;
import com.landelin.zy.http.data.ZYSearchMedicineData;
import com.landelin.zy.http.data.ZYTemplateData;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYPostPrescription;
import com.landelin.zy.model.vo.ZYPrescriptionVO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ZYService {

    @GET("/api/zhongyao/history")
    Call<ZYCommonResponse<ZYPrescriptionsData>> loadHistory(@Query("patientId") Long patientId);

    @GET("/api/zhongyao/template")
    Call<ZYCommonResponse<ZYTemplateData>> loadTemplate();

    /**
     * Retrofit leaves a query parameter out of the URL when its argument is null, so storeId,
     * medicineTypeId or query may be passed as null to drop that parameter from the request.
     */
    @GET("/api/zhongyao/goods/search")
    Call<ZYCommonResponse<ZYSearchMedicineData>> search(@Query("storeId") Long storeId, @Query("medicineType") Long medicineTypeId, @Query("query") String query);

    @GET("/api/zhongyao/goods/search/recommend")
    Call<ZYCommonResponse<ZYSearchMedicineData>> searchRecommend(@Query("storeId") Long storeId, @Query("medicineType") Long medicineTypeId);

    @GET("/api/zhongyao/formula")
    Call<ZYCommonResponse<ZYFormulasData>> searchFormula(@Query("keyword") String keyword, @Query("page") Integer page, @Query("size") Integer size);

    @GET("/api/zhongyao/additive")
    Call<ZYCommonResponse<ZYAdditiveData>> additives(@Query("storeId") Long storeId, @Query("medicineType") Long medicineType);

    /**
     * The whole medicine list goes out as the JSON request body, and the target store goes in the
     * path. A null storeId makes Retrofit throw instead of building the request.
     */
    @POST("/api/zhongyao/goods/switchto/{storeId}")
    Call<ZYCommonResponse<ZYMedicineData>> switchTo(@Path("storeId") Long storeId, @Query("medicineType") Long medicineTypeId, @Body List<ZYMedicine> list);

    @POST("/api/zhongyao/template")
    Call<ZYResponse> saveToTemplate(@Body ZYPrescriptionVO prescriptionVO);

    @GET("/api/zhongyao/goods/{medicineId}/related")
    Call<ZYCommonResponse<ZYMedicineData>> getRelatedMedicines(@Path("medicineId") Long medicineId, @Query("storeId") Long storeId, @Query("medicineType") Long medicineTypeId);

    @POST("/api/zhongyao/prescription")
    Call<ZYCommonResponse<ZYRecommendData>> submit(@Body ZYPostPrescription zyPostPrescription);

    @GET("/api/app/config/zhongyao")
    Call<ZYCommonResponse<ZYConfigData5700>> config5700(@Query("version") String version);

    /**
     * templateId fills the path segment, so it must not be null, or Retrofit refuses to build the
     * call.
     */
    @DELETE("/api/zhongyao/template/{templateId}")
    Call<ZYResponse> deleteTemplate(@Path("templateId") Long templateId);
}
