/*
 * Endpoints that edit a patient's properties and basic info: delete, create or update one
 * property, and update the info. All are keyed by patient id in the path and scoped by a departId
 * query that is omitted when null.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.property.PatientPropertiesResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface XRProfileService {

    @DELETE("/patient/{patientId}/property/{propertyId}")
    Call<XRResponse> delete(@Path("patientId") Long patientId,
                            @Path("propertyId") Long propertyId,
                            @Query("departId") Long departId);

    /**
     * Each map entry becomes one form field, so an entry name to value is posted as name=value. A
     * null key or value makes Retrofit throw while building the request. Only create parses the
     * reply as a PatientPropertiesResponse; the other calls return a plain XRResponse.
     */
    @FormUrlEncoded
    @POST("/patient/{patientId}/property/new")
    Call<PatientPropertiesResponse> create(@Path("patientId") Long patientId,
                                           @FieldMap Map<String, String> property,
                                           @Query("departId") Long departId);

    @FormUrlEncoded
    @POST("/patient/{patientId}/property/{propertyId}")
    Call<XRResponse> update(@Path("patientId") Long patientId,
                            @Path("propertyId") Long propertyId,
                            @FieldMap Map<String, String> request,
                            @Query("departId") Long departId);

    @FormUrlEncoded
    @POST("/patient/{patientId}/info")
    Call<XRResponse> updateInfo(@Path("patientId") Long patientId,
                                @FieldMap Map<String, String> request,
                                @Query("departId") Long departId);

}
