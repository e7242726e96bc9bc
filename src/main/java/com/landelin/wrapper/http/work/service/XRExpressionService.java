/*
 * A single POST that sends an ExpressionBody, serialized by the configured converter, to the
 * expression stats path and expects only a plain XRResponse back.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.request.ExpressionBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Xr expression service.
 */
public interface XRExpressionService {

    @POST("/expression/stats")
    Call<XRResponse> upload(@Body ExpressionBody body);
}
