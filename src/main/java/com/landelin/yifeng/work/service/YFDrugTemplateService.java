/*
 * Retrofit endpoints for drug templates: a page-based listing, creation from a serialized request
 * body, and deletion by id. All three share the /api/drug/template base path, and only the HTTP
 * method tells listing from creation.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFDrugTemplateBody;
import com.landelin.yifeng.work.pojo.YFDrugTemplateResponse;
import com.landelin.yifeng.work.pojo.YFResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface YFDrugTemplateService {
    @GET("/api/drug/template")
    Call<YFDrugTemplateResponse> loadTemplates(@Query("page") int page);

    @POST("/api/drug/template")
    Call<YFResponse> toTemplate(@Body YFDrugTemplateBody yfDrugTemplateBody);

    /**
     * A null boxed templateId makes Retrofit throw IllegalArgumentException when the request is
     * built, before anything is sent.
     */
    @DELETE("/api/drug/template/{templateId}")
    Call<YFResponse> deleteTemplate(@Path("templateId") Long templateId);
}
