/*
 * Declares one multipart POST to /voice/upload that sends a single caller-built
 * MultipartBody.Part, whose name and filename come from the caller, and reads the reply as a
 * UrlResponse.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.UrlResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ChatUploadService {

    /**
     * 上传语音
     *
     * @return
     */
    @Multipart
    @POST("/voice/upload")
    Call<UrlResponse> updateVoice(@Part MultipartBody.Part part);


}
