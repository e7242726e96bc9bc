package com.landelin.wrapper.http.work.service;

import com.garronor.doctor.provider.dal.pojo.share.ShareAPIMap;
import com.garronor.doctor.provider.model.base.XRResponse;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * 网页端分享接口
 */
public interface ShareFromWebService {

    /**
     * 发送给普通医生会话
     * @return
     */
    @Multipart
    @POST("/friend/chat")
    Call<XRResponse> shareToFriends(@PartMap ShareAPIMap shareAPIMap);

}
