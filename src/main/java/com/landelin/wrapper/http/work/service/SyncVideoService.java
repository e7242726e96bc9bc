/*
 * A single POST endpoint that queries messages by the ids in a DeliverIdBody sent as the request
 * body, scoped to a department through the departId query.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.common.MessageData;
import com.garronor.doctor.provider.model.network.http.request.DeliverIdBody;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SyncVideoService {

    @POST("/message/query")
    Call<XRCommonResponse<MessageData>> queryMessages(@Body DeliverIdBody body, @Query("departId") Long departId);
}
