/*
 * Presenter for the public account page. Pages of stored messages are read in the background and
 * handed to the view. Settings changes are posted to the profile update endpoint, and their
 * outcome is passed to a Boolean callback. loadMessages must run first, because it stores the
 * account that every later page read uses.
 */
package com.garronor.privatedoctor.activities.doctor.publicaccount;

import com.garronor.doctor.provider.bll.doctor.PublicAccountManager;
import com.garronor.doctor.provider.model.network.http.HttpWebApi;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.doctor.account.AccountMessageViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.controls.ABExecuteCallBack;
import com.landelin.hippo.service.BaseAccessService;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.RequestParams;
import com.landelin.hippo.throwable.HippoException;

import java.util.List;

/**
 * 公共号消息页面的Presenter：读取本地保存的公共号消息，提交推送设置
 */
class PublicAccountPresenter extends Presenter<PublicAccountView> {

    /**
     * 当前公共号
     */
    private long accountId;

    PublicAccountPresenter(PublicAccountView viewer) {
        super(viewer);
    }

    /**
     * 读取该公共号最新的一页消息
     */
    void loadMessages(long accountId) {
        // Kept in a field because later page reads from scrolling pass no account and use this
        // one.
        this.accountId = accountId;
        // A minMessageId of 0 asks for the newest page, up to the manager's limit.
        loadMessagesPage(0, 0, (int) PublicAccountManager.MESSAGE_COUNT_LIMITED);
    }

    /**
     * 读取 minMessageId 之前的一页消息，0 为最新的一页
     */
    void loadMessagesPage(long maxMessageId, final long minMessageId, final int pageSize) {
        // The manager query runs in the background and its result goes to the view when done.
        // minMessageId and pageSize are final so the anonymous task can capture them.
        execute(new BaseAccessService<Object, Void, List<AccountMessageViewModel>>() {
            @Override
            protected List<AccountMessageViewModel> doInBackground(Object... params) {
                return new PublicAccountManager().getMessageBeforeId(accountId, minMessageId, pageSize);
            }

            @Override
            protected void onPostExecute(List<AccountMessageViewModel> messages) {
                getViewer().onMessagesLoaded(messages);
            }
        });
    }

    /**
     * 提交设置项
     */
    void requestData(RequestParams params, final ABExecuteCallBack<Boolean> callback) {
        addHttpRequest(new ApiRequest<>(HttpWebApi.DoctorProfile.UPDATE, params, HttpAccessResponse.class,
                new RequestListener<HttpAccessResponse>() {
                    @Override
                    public void onResponse(HttpAccessResponse response) {
                        getViewer().onAccessResponse(response, callback);
                    }
                },
                new HippoResponse.ErrorListener() {
                    @Override
                    public void onErrorResponse(HippoException exception) {
                        getViewer().showToastMessage(exception.getMessage());
                        // Reporting false lets the caller undo the change it already showed, as
                        // ToggleNotifyCallback does by flipping the switch back.
                        callback.execute(false);
                    }
                }));
    }
}
