package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.CommonUrlResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.GroupResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * 群组相关
 */
public interface GroupChatService {

    /**
     * 新建群聊
     *
     * @param groupMembers
     */
    @FormUrlEncoded
    @POST("/groupchat/new")
    Call<GroupResponse> createGroupChat(@Field("doctorId") List<Long> groupMembers, @Field("stanzaGuid") String stanzaGuid);

    /**
     * 群聊信息
     * 编辑
     *
     * @param name
     * @param pushEnabled
     * @param groupChatId
     */
    @FormUrlEncoded
    @POST("/groupchat/{groupId}/info")
    Call<XRResponse> groupChatInfo(@Field("name") String name, @Field("pushEnabled") Boolean pushEnabled, @Path("groupId") long groupChatId);

    /**
     * 发送群聊消息
     * 发送(新增)
     *
     * @param params
     */
    @Multipart
    @POST("/groupchat/{groupId}/chat")
    Call<XRResponse> groupChatMessage(@PartMap Map<String, RequestBody> params, @Path("groupId") long groupChatId);

    /**
     * 分享患者
     * 修改(新增)
     *
     * @param groupChatId
     * @param patientId
     */
    @POST("/groupchat/{groupId}/share/{patientId}")
    Call<XRResponse> groupShareCase(@Path("groupId") long groupChatId, @Path("patientId") long patientId);

    /**
     * 拉人进入群聊
     * 修改
     *
     * @param doctorId
     */
    @FormUrlEncoded
    @POST("/groupchat/{groupId}/add")
    Call<GroupResponse> addMember(@Field("doctorId") List<Long> doctorId, @Path("groupId") long groupChatId);

    /**
     * 移出群聊
     *
     * @param doctorId
     * @param stanzaGuid
     * @param groupChatId
     */
    @FormUrlEncoded
    @POST("/groupchat/{groupId}/remove")
    Call<XRResponse> removeMember(@Field("doctorId") long doctorId, @Field("stanzaGuid") String stanzaGuid,
                                  @Path(value = "groupId") long groupChatId);


    /**
     * 根据群聊面对面二维码
     * 获取
     *
     * @param groupId
     */
    @GET("/groupchat/{groupId}/invite")
    Call<CommonUrlResponse> getInviteLink(@Path("groupId") long groupId);
}
