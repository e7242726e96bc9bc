/*
 * Retrofit GET endpoint that fetches a patient's diagnosis, with the patient id substituted into
 * the URL path segment.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFDiagnosisResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface YFDiagnosisService {
    @GET("/api/drug/{patientId}/diagnosis")
    Call<YFDiagnosisResponse> diagnosis(@Path("patientId") String patientId);
}
