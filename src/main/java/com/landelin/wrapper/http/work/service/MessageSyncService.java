package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.MessageSyncResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息同步服务
 */
public interface MessageSyncService {

    /**
     * 消息同步
     * 新增
     *
     * @param since 上次同步时间
     */
    @GET("/sync")
    Call<MessageSyncResponse> sync(@Query("since") Long since);
}
