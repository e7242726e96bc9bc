/*
 * Timeline topic endpoints: three feeds (followed, own, recommended) paged by a maxSeq cursor, one
 * topic's detail, and follow and unfollow calls that return a plain XRResponse. In topic, maxId is
 * a boxed Long, so null leaves maxSeq out of the query, while the feeds' primitive maxSeq is
 * always sent.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.response.MyFavoriteResponse;
import com.garronor.doctor.provider.dal.pojo.response.TimelineTopicResponse;
import com.garronor.doctor.provider.dal.pojo.response.TopicResponse;
import com.garronor.doctor.provider.model.base.XRResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TopicService {

    /**
     * 我的关注
     */
    @GET("/timeline/mine/favorite")
    Call<MyFavoriteResponse> favorite(@Query("maxSeq") long maxSeq);

    /**
     * 我的话题
     */
    @GET("/timeline/mine")
    Call<TopicResponse> mine(@Query("maxSeq") long maxSeq);

    /**
     * 推荐话题
     */
    @GET("/timeline/recommend")
    Call<TopicResponse> recommend(@Query("maxSeq") long maxSeq);

    /**
     * 话题详情
     */
    @GET("/timeline/topic/{id}")
    Call<TimelineTopicResponse> topic(@Path("id") long id, @Query("maxSeq") Long maxId);

    /**
     * Follow and unfollow differ only in the last path segment, and both are POSTs with no body.
     */
    @POST("/timeline/topic/{id}/unfollow")
    Call<XRResponse> unsubscribe(@Path("id") long id);

    @POST("/timeline/topic/{id}/follow")
    Call<XRResponse> subscribe(@Path("id") long id);
}
