package com.garronor.privatedoctor.activities.doctor.publicaccount;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.doctor.account.AccountMessageViewModel;
import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.hippo.controls.ABExecuteCallBack;

import java.util.List;

/**
 * 公共号消息页面
 */
public interface PublicAccountView extends Viewer {

    /**
     * 一页消息读取完毕，按时间升序；没有更多时为空
     */
    void onMessagesLoaded(List<AccountMessageViewModel> newMessages);

    /**
     * 设置请求的结果，交给 callback
     */
    void onAccessResponse(HttpAccessResponse response, ABExecuteCallBack<Boolean> callback);
}
