/*
 * Fetches a video from a caller-given URL. @Streaming leaves the raw body unbuffered, so the
 * caller must read and close it.
 */
package com.landelin.wrapper.http.work.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface VideoService {

    @Streaming
    @GET
    Call<ResponseBody> video(@Url String url);

}
