package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.data.DeptKeywordData;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.landelin.wrapper.http.base.XRCommonResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 病例相关
 */
public interface IllnessService {

    /**
     * 病例搜索-保存关键字
     * 修改
     *
     * @param keywords
     */
    @POST("/illness/keyword")
    Call<XRResponse> saveKeywords(@Body List<String> keywords);

    /**
     * 病例搜索-获取历史关键字
     * 搜索
     */
    @GET("/illness/keyword/department")
    Call<XRCommonResponse<DeptKeywordData>> queryDeptKeywords();

    /**
     * 病例搜索-根据query实时搜索关键字
     * 搜索
     *
     * @param query
     */
    @GET("/illness/keyword/search")
    Call<XRCommonResponse<DeptKeywordData>> searchKeywords(@Query("query") String query);

}
