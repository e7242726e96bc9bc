package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.share.ShareAPIMap;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 转发API
 */
public interface ShareService {

    /**
     * 发送给普通医生会话
     * @return
     */
    @Multipart
    @POST("/friend/chat")
    Call<XRResponse> shareToFriends(@PartMap ShareAPIMap shareAPIMap);

    /**
     * 转发消息到群聊
     * @return
     */
    @Multipart
    @POST("/groupchat/{groupId}/chat")
    Call<XRResponse> shareToGroup(@Path("groupId") Long groupId, @PartMap ShareAPIMap shareAPIMap);

    /**
     * 转发到与患者会话
     * @return
     */
    @Multipart
    @POST("/patient/chat")
    Call<XRResponse> shareToPatients(@PartMap ShareAPIMap shareAPIMap, @Query("departId") Long departId);

    /**
     * 分享给随访计划
     * @param stringStringMap
     * @param patientIds
     * @return
     */
    @FormUrlEncoded
    @POST("/share/toFeed")
    Call<XRResponse> shareToFeeds(@FieldMap Map<String, String> stringStringMap,
                                  @Field("patientIds") List<Long> patientIds,
                                  @Query("departId") Long departId);
}
