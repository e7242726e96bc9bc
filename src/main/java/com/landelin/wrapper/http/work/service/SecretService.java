/*
 * Declares Retrofit endpoints for topics and their comments. They page the timeline and comment
 * lists; read one topic; like, publish, delete and report topics and comments; destroy the group;
 * and read or ignore notices. Paging uses cursor queries (maxMajorId and maxMinorId for the
 * timeline, maxId for comments) plus a limit, each omitted when null, and replyTo is likewise
 * dropped from the form when null. Topic and comment ids are path values, so a null id makes
 * Retrofit throw IllegalArgumentException before any request is sent.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.secret.SecretCommentPublishResponse;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretCommentsResponse;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretDetailResponse;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretFeedsResponse;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretNoticeResponse;
import com.garronor.doctor.provider.model.base.XRResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 主题相关的API请求
 */

public interface SecretService {

    /** 查询主题列表*/
    @GET("/secret/timeline")
    Call<SecretFeedsResponse> querySecretTopic(@Query("maxMajorId") Long maxMajorId,
                                              @Query("maxMinorId") Long maxMinorId,
                                              @Query("limit") Long limit);

    /*** 根据ID查询主题详情 */
    @GET("/secret/{topicId}")
    Call<SecretDetailResponse> getSecretDetail(@Path("topicId") Long topicId);

    /**
     * like has no body or form fields, so Retrofit sends a POST with an empty body. Its result is
     * parsed as SecretNoticeResponse rather than as a topic detail.
     */
    @POST("/secret/{topicId}/like")
    Call<SecretNoticeResponse> like(@Path("topicId") Long topicId);

    /** 群管理：发布主题*/
    @FormUrlEncoded
    @POST("/secret/new")
    Call<SecretDetailResponse> publish(@Field("content") String content, @Field("images") String images);

    /** 群管理：删除主题*/
    @DELETE("/secret/{topicId}")
    Call<XRResponse> deleteSecret(@Path("topicId") Long topicId);

    /** 群管理：评论*/
    @FormUrlEncoded
    @POST("/secret/{topicId}/comment/new")
    Call<SecretCommentPublishResponse> publishComment(@Path("topicId") Long topicId,
                                                      @Field("content") String content,
                                                      @Field("replyTo") Integer replyTo);
    /** 群管理：拉取评论*/
    @GET("/secret/{topicId}/comments")
    Call<SecretCommentsResponse> getComments(@Path("topicId") Long topicId,
                                             @Query("maxId") Long maxId,
                                             @Query("limit") Long limit);

    /** 群管理：点赞评论*/
    @POST("/secret/{topicId}/comment/{commentId}/like")
    Call<XRResponse> likeComment(@Path("topicId") Long topicId, @Path("commentId") Long commentId);

    /** 群管理：删除评论*/
    @DELETE("/secret/{topicId}/comment/{commentId}")
    Call<XRResponse> deleteComment(@Path("topicId") Long topicId, @Path("commentId") Long commentId);

    /** 群管理：举报 主题*/
    @POST("/secret/{topicId}/report")
    Call<XRResponse> reportSecret(@Path("topicId") Long topicId);

    /** 群管理：举报 评论*/
    @POST("/secret/{topicId}/comment/{commentId}/report")
    Call<XRResponse> reportComment(@Path("topicId") Long topicId, @Path("commentId") Long commentId);

    /** 群管理：销毁群*/
    @POST("/secret/destroy")
    Call<XRResponse> destory();

    /**
     * 消息通知
     */
    @GET("/secret/notices")
    Call<SecretNoticeResponse> secretNotice();

    /**
     * noticeIgnore takes no parameters and parses the same response type as secretNotice.
     */
    @POST("/secret/notices/ignore")
    Call<SecretNoticeResponse> noticeIgnore();
}
