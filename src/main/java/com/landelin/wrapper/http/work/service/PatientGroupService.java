/*
 * Declares the Retrofit endpoints for listing, reordering, creating, editing and deleting a
 * department's patient groups, and for moving one patient between groups in a single batch.
 * Calling a method only builds a Call, and no request is sent until that Call is executed or
 * enqueued. Every method takes departId as a query parameter, which Retrofit leaves out of the URL
 * when it is null. List fields go out as one repeated key per element, so groupIds [3, 1] becomes
 * groupIds=3&groupIds=1, in list order.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.landelin.wrapper.http.base.XRCommonResponse;

import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each path starts with a slash, so Retrofit resolves it from the base URL's host root and drops
 * any path the base URL carries. A null groupId or patientId makes Retrofit throw
 * IllegalArgumentException while building the request. stanzaGuid is a String in newGroup but a
 * UUID in batchUpdateGroup.
 */
public interface PatientGroupService {

    /**
     * 获得部门所有组
     * @param departId
     */
    @GET("/api/groups")
    Call<XRCommonResponse<List<DeptPatientGroup>>> getAllGroups(@Query("departId") Long departId);

    /**
     * 提交组顺序
     * @param groupIds
     * @param departId
     */
    @FormUrlEncoded
    @POST("/api/groups/sort")
    Call<XRCommonResponse<List<DeptPatientGroup>>> submitGroupSeq(@Field("groupIds") List<Long> groupIds, @Query("departId") Long departId);

    /**
     * 新建组
     * @param groupName
     * @param stanzaGuid
     * @param patientIds
     * @param departId
     */
    @FormUrlEncoded
    @POST("/v2/group/new")
    Call<XRResponse> newGroup(@Field("groupName") String groupName,
                                    @Field("stanzaGuid") String stanzaGuid,
                                    @Field("patientIds") List<Long> patientIds,
                                    @Query("departId") Long departId);

    /**
     * 编辑组
     * @param groupName
     * @param patientIds
     * @param groupId
     * @param departId
     */
    @FormUrlEncoded
    @POST("/group/{groupId}/update")
    Call<XRResponse> updateGroup(@Field("groupName") String groupName,
                                 @Field("patientIds") List<Long> patientIds,
                                 @Path("groupId") Long groupId,
                                 @Query("departId") Long departId);

    /**
     * 删除组
     * @param groupId
     * @return
     */
    @DELETE("/v2/group/{groupId}")
    Call<XRResponse> deleteGroup(
                                 @Path("groupId") Long groupId,
                                 @Query("departId") Long departId);

    /**
     * 批量归组和移组等操作
     * @param groupNames
     * @param addGroups
     * @param delGroups
     * @param stanzaGuid
     * @param patientId
     * @param departId
     * @return
     */
    @FormUrlEncoded
    @POST("/group/{patientId}/batch")
    Call<XRResponse> batchUpdateGroup(@Field("groupNames") List<String> groupNames,
                                 @Field("addGroups") List<Long> addGroups,
                                 @Field("delGroups") List<Long> delGroups,
                                 @Field("stanzaGuid") UUID stanzaGuid,
                                 @Path("patientId") Long patientId,
                                 @Query("departId") Long departId);


}
