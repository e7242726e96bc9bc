/*
 * Retrofit endpoints for record templates and follow-up plans: fetch, delete, create and update an
 * account template by id, list templates, load the follow-up center, list and detail in-progress
 * templates, page through a list at a caller-supplied URL, and delete follow-up plans in bulk.
 * Create and update take a prebuilt RequestBody, so the caller chooses its media type and content.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterData;
import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgress;
import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgressDetail;
import com.garronor.doctor.provider.dal.pojo.response.template.TemplateResponse;
import com.garronor.doctor.provider.dal.pojo.response.template.TemplatesResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.followup.TemplateListResponse;
import com.landelin.wrapper.http.base.XRCommonResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface TemplateService {

    @GET("/account/template/{templateId}")
    Call<TemplateResponse> getTemplate(@Path("templateId") Long templateId);

    @DELETE("/account/template/{templateId}")
    Call<TemplateResponse> deleteTemplate(@Path("templateId") Long templateId);

    @GET("/template/list")
    Call<TemplatesResponse> getTemplates();

    @POST("/account/template")
    Call<TemplateResponse> newTemplate(@Body RequestBody recordTemplate);

    @POST("/account/template/{templateId}")
    Call<TemplateResponse> updateTemplate(@Path("templateId") Long templateId, @Body RequestBody recordTemplate);

    /**
     * 随访中心
     */
    @GET("/template/center")
    Call<XRCommonResponse<FollowUpCenterData>> templateCenter();

    /**
     * 未遵医嘱的患者列表
     */
    @GET("/template/inprogress")
    Call<XRCommonResponse<List<TemplateInProgress>>> getTemplateInProgress();

    /**
     * 未遵医嘱的患者详情
     * @param templateId 模板id
     */
    @GET("/template/inprogress/{templateId}")
    Call<XRCommonResponse<List<TemplateInProgressDetail>>> getTemplateInProgressDetail(@Path("templateId") long templateId);

    /**
     * No path is given, so the url argument is the whole target. An absolute URL replaces the base
     * URL, and page is appended, so url /a with page 2 requests /a?page=2.
     */
    @GET
    Call<XRCommonResponse<TemplateListResponse>> getTemplateList(@Url String url, @Query("page") int page);

    /**
     * The map is sent as the request body through the configured converter, with each key holding
     * a list of ids. A null departId leaves that query parameter out.
     */
    @POST("/patient/followup/delete")
    Call<XRResponse> deletePlan(@Body Map<String, List<Long>> params, @Query("departId") Long departId);
}
