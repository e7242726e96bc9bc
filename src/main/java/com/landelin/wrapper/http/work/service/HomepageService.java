/*
 * Declares Retrofit calls that post form-encoded feed content to patients. Each method merges a
 * caller-built field map with a patientIds field list, and adds departId as a URL query parameter.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomepageService {


    /**
     * 主动推送
     *
     * @param params
     * @param patientIds 患者ids
     */
    @FormUrlEncoded
    @POST("/feed")
    Call<XRResponse> publish(@FieldMap Map<String, String> params, @Field("patientIds") List<Long> patientIds,
                             @Query("departId") Long departId);

    /**
     * 主动推送（外链版）
     *
     * @param params
     * @param patientIds 患者ids
     */
    @FormUrlEncoded
    @POST("/feed/new/byLink")
    Call<XRResponse> publishByLink(@FieldMap Map<String, Object> params, @Field("patientIds") List<Long> patientIds,
                             @Query("departId") Long departId);
}
