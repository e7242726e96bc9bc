package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.dal.pojo.response.GroupSendTaskResponse;
import com.garronor.doctor.provider.dal.pojo.response.survey.MultiSendSurveyResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.landelin.wrapper.http.base.XRCommonResponse;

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
import retrofit2.http.Query;

/**
 * 多人会话
 */
public interface MultiChatService {

    /**
     * 多人会话发送消息
     *
     * @param params 发送消息参数
     */
    @Multipart
    @POST("/patient/chat")
    Call<XRResponse> sendMessage(@PartMap Map<String, RequestBody> params, @Query("departId") Long departId);

    /**
     * 分发任务进度
     *
     * @param timestamp 任务生成时间
     */
    @GET("/groupsend/task")
    Call<XRCommonResponse<GroupSendTaskResponse>> groupSendTask(@Query("since") Long timestamp);


    /**
     * 查询单个任务
     *
     * @param taskId
     */
    @GET("/groupsend/task/{taskId}")
    Call<XRCommonResponse<GroupSendTask>> queryGroupTask(@Path("taskId") Long taskId);


    /**
     * 多人发送随访
     *
     * @param patientIds
     * @param source
     * @param surveyId
     */
    @FormUrlEncoded
    @POST("/patient/survey/{surveyId}")
    Call<XRCommonResponse<MultiSendSurveyResponse>> multiSendSurvey(@Field("patientIds") List<Long> patientIds,
                                                                     @Field("messageSource") int source,
                                                                     @Path("surveyId") Long surveyId, @Query("departId") Long departId);
}
