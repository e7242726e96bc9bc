/*
 * Retrofit endpoints to list, add, update and delete drug remarks, all returning YFRemarkResponse.
 * Add and update send the text as a form-encoded remark field.
 */
package com.landelin.yifeng.work.service;

import com.landelin.yifeng.work.pojo.YFRemarkResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface YFRemarkService {
    @GET("/api/drug/remarks")
    Call<YFRemarkResponse> remarks();

    @FormUrlEncoded
    @POST("/api/drug/remark")
    Call<YFRemarkResponse> addRemark(@Field("remark") String remark);

    @DELETE("/api/drug/remark/{remarkId}")
    Call<YFRemarkResponse> deleteRemark(@Path("remarkId") long remarkId);

    /**
     * This shares its path with deleteRemark, so only the HTTP method, POST versus DELETE,
     * separates an update from a deletion.
     */
    @FormUrlEncoded
    @POST("/api/drug/remark/{remarkId}")
    Call<YFRemarkResponse> updateRemark(@Path("remarkId") long remarkId, @Field("remark") String remark);
}
