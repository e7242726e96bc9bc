package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 个人简介-学术成果
 */
public interface EventService {

    /**
     * 新建学术成果
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/event/new")
    Call<XRResponse> addEvent(@FieldMap Map<String, Object> params, @Query("departId") Long departId);


    /**
     * 编辑学术成果
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/event/{eventId}")
    Call<XRResponse> updateEvent(@FieldMap Map<String, Object> params, @Path("eventId") long eventId, @Query("departId") Long departId);


    /**
     * 删除学术成果
     *
     * @param eventId
     */
    @DELETE("/event/{eventId}")
    Call<XRResponse> deleteEvent(@Path("eventId") long eventId, @Query("departId") Long departId);
}
