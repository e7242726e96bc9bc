/*
 * Endpoints for a patient's treatment book entries on the timeline: create, update, add a note,
 * and delete. Each takes the patient id in the path and the department in the query, and each
 * answers with the resulting TimelineData wrapped in XRCommonResponse.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.network.http.response.timeline.PatientTextBook;
import com.garronor.doctor.provider.model.network.http.response.timeline.TimelineData;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TreatmentBookService {

    /**
     * patientId is boxed here, so a null makes Retrofit reject the call when it builds the
     * request, while updateBook and deleteBook take primitives.
     */
    @POST("/v2/patient/{patientId}/book/new")
    Call<XRCommonResponse<TimelineData>> newBook(@Path("patientId") Long patientId,
                                                 @Body PatientTextBook bookEntity,
                                                 @Query("departId") Long departId);

    @POST("/v2/patient/{patientId}/book/update")
    Call<XRCommonResponse<TimelineData>> updateBook(@Path("patientId") long patientId,
                                                    @Body PatientTextBook entitie,
                                                    @Query("departId") Long departId);

    /**
     * Posts to the same path as newBook, but as a form with visited and note fields instead of a
     * serialized PatientTextBook. A null note is left out of the form.
     */
    @FormUrlEncoded
    @POST("/v2/patient/{patientId}/book/new")
    Call<XRCommonResponse<TimelineData>> addMessageToBook(
            @Field("visited") long visited,
            @Field("note") String note,
            @Path("patientId") Long patientId,
            @Query("departId") Long departId);

    @DELETE("/patient/{patientId}/book/{bookId}")
    Call<XRCommonResponse<TimelineData>> deleteBook(@Path("patientId") long patientId,
                                                    @Path("bookId") long bookId,
                                                    @Query("departId") Long departId);
}
