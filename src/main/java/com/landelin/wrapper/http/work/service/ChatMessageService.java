/*
 * Retrofit declarations for chat messages: sending to a caller-chosen URL, marking messages read,
 * deleting a whole friend or patient conversation, deleting one message by URL, and batch-deleting
 * patient messages. Patient-scoped calls carry departId as a query string, while the friend delete
 * does not. In the form-encoded calls, a List field is sent as one repeated field per element, for
 * example deliverIds=1&deliverIds=2.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.BaseChatResponse;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 聊天消息相关
 */
public interface ChatMessageService {

    @Multipart
    @POST
    Call<BaseChatResponse> send(@Url String url, @PartMap Map<String, RequestBody> data, @Query("departId") Long departId);


    /**
     * 更新服务器消息已读
     */
    @FormUrlEncoded
    @POST("/message/mark/read")
    Call<XRResponse> markAllRead(@Field("deliverId") Long deliverId,
                                 @Field("typ") int type, @Field("isAll") boolean isAll,
                                 @Field("patientId") Long patientId, @Field("friendId") Long friendId,
                                 @Query("departId") Long departId);

    /**
     * 删除好友所有消息
     *
     * @param friendId
     * @return
     */
    @DELETE("/friend/{friendId}/chat")
    Call<XRResponse> deleteFriendAllMessage(@Path("friendId") Long friendId);

    /**
     * 删除患者所有消息
     *
     * @param patientId
     * @param departId
     * @return
     */
    @DELETE("/patient/{patientId}/chat")
    Call<XRResponse> deletePatientAllMessage(@Path("patientId") Long patientId,@Query("departId") Long departId);

    /**
     * 删除单条消息
     *
     */
    @DELETE
    Call<XRResponse> deleteMessage(@Url String url, @QueryMap Map<String, String> map);

    /**
     * 批量删除患者消息
     *
     */
    @FormUrlEncoded
    @POST("/patient/{patientId}/chat/delete")
    Call<XRResponse> batchDeletePatientMessages(@Path("patientId") Long patientId,@Field("deliverIds") List<Long> deliverIds,
                                                @Query("departId") Long departId);

}
