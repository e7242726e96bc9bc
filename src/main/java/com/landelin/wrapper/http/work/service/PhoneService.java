/*
 * Declares Retrofit endpoints for starting a phone call and for confirming or ignoring a phone
 * consultation, each scoped by a departId query parameter that is omitted when null.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.PhoneCallResponse;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * phoneCall takes its whole target from the url argument, which Retrofit resolves against the base
 * URL. Every map entry is sent as a form field, and a null value fails the request build.
 */
public interface PhoneService {
    /** 发起通话支持 */
    @FormUrlEncoded
    @POST
    Call<PhoneCallResponse> phoneCall(@Url String url,
                                      @FieldMap Map<String, Object> fielMap,
                                      @Query("departId") Long departId);

    /** 确认电话咨询 */
    @POST("/phone/{consultId}/confirm")
    Call<XRResponse> confirmPhoneConsult(@Path("consultId") Long consultId,
                                         @Query("departId") Long departId);

    /** 忽略电话咨询 */
    @POST("/phone/{consultId}/ignore")
    Call<XRResponse> ignorePhoneConsult(@Path("consultId") Long consultId,
                                        @Query("departId") Long departId);
}
