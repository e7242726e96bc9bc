/*
 * Three GET endpoints with no parameters that download patient, friend and group chat messages,
 * each parsed into the same SyncResponse type.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.SyncResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Sync data.
 */
public interface SyncService {

    @GET("/download/patient/message")
    Call<SyncResponse> syncPatientMessage();

    @GET("/download/friend/message")
    Call<SyncResponse> syncFriendMessage();

    @GET("/download/groupChat/message")
    Call<SyncResponse> syncGroupMessage();
}
