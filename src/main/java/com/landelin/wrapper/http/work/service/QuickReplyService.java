/*
 * Declares Retrofit endpoints that save the quick-reply content as a form field and load it back
 * from an account endpoint.
 */
package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.QuickMessage;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.landelin.wrapper.http.base.XRCommonResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * loadQuickReply sends since only when timeStamp is non-null; with null, the query parameter is
 * omitted entirely.
 */
public interface QuickReplyService {

    /**
     * 设置快捷回复
     * @param content 回复
     * @return
     */
    @FormUrlEncoded
    @POST("/quickreply")
    Call<XRResponse> modifyQuickReply(@Field("content") String content);

    /**
     * 加载快捷回复
     * @return
     */
    @GET("/api/account/quickmessage")
    Call<XRCommonResponse<QuickMessage>> loadQuickReply(@Query("since") Long timeStamp);
}
