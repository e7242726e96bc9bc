/*
 * Shares an article link to a feed through ShareService and reports back to ShareToFeedView.
 * loadDepartment reads the department info synchronously from DepartmentInfoManager and passes it
 * straight to the view. share builds the form parameters, enqueues the request and passes the
 * server's success flag and message to onShareResult.
 */
package com.garronor.privatedoctor.activities.common.articleshare;

import android.content.Context;

import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ShareService;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享文章到个人或科室的动态
 */
public class ShareToFeedPresenter extends Presenter<ShareToFeedView> {

    public ShareToFeedPresenter(Context context, ShareToFeedView viewer) {
        super(viewer);
    }

    public void loadDepartment() {
        DepartmentInfoManager manager = ManagerFactory.getManager(DepartmentInfoManager.class);
        getViewer().onDepartmentLoaded(manager.getDepartmentInfoOnlyId());
    }

    /**
     * @param departmentId -1 shares to the doctor's own feed
     */
    public void share(String link, String content, boolean notify, String imageUrl, String title, long departmentId) {
        Map<String, String> params = new HashMap<>();
        params.put("link", link);
        params.put("content", content);
        // notify travels as the text "true" or "false".
        params.put("notify", String.valueOf(notify));
        params.put("title", title);
        // imgUrl is sent only when an image URL is given. The other four keys are always present,
        // and they hold null values if null is passed.
        if (imageUrl != null) {
            params.put("imgUrl", imageUrl);
        }
        // Any departmentId of zero or below, such as -1, becomes null, so no department is sent. A
        // departmentId of 42 would be sent as 42.
        enqueue(XRWrapper.createService(ShareService.class).shareToFeeds(params, null, departmentId > 0 ? departmentId : null),
                new RequestCallback<ShareToFeedView, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        getViewer().onShareResult(response.isSuccess(), response.getMsg());
                    }
                });
    }
}
