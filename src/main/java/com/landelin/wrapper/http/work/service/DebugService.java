/*
 * Declarations for diagnostics endpoints: posting an event-log body, uploading a log file with its
 * metadata parts, and toggling account protection.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * tracker user 相关
 *
 */
public interface DebugService {
    /**
     * The body is sent exactly as given. The gzip header only declares the encoding, so the caller
     * must pass an already-compressed RequestBody. A null debug flag drops the query.
     */
    @Headers({"Content-Encoding: gzip", "XROs: android"})
    @POST("/action")
    Call<XRResponse> eventLog(@Body RequestBody body, @Query("debug") Boolean usePlugin);

    /**
     * Each metadata value is its own named RequestBody part, and the file part carries its own
     * name and filename.
     */
    @Multipart
    @POST("/log")
    Call<XRResponse> uploadLog(@Part("t") RequestBody t,
                               @Part("os") RequestBody os,
                               @Part("version") RequestBody version,
                               @Part("message") RequestBody message,
                               @Part("loginId") RequestBody loginId,
                               @Part("serial") RequestBody serial,
                               @Part MultipartBody.Part file);
    /**
     * 账号是否受保护
     *
     * @param isProtected
     * @return
     */
    @FormUrlEncoded
    @POST("/account/protected")
    Call<XRResponse> accountProtected(@Field("open") boolean isProtected);
}
