/*
 * Turns share requests from ShareFromWebViewer into ShareService calls and reports the result back
 * to the viewer. A circle share sends the link and title as a map. Patient and friend shares build
 * a BaseMessageViewModel whose content is the title with the link appended. An image share takes
 * two requests: the image first, then the same message as text once the first succeeds. Failures
 * show the response message as a toast.
 */
package com.garronor.privatedoctor.activities.common.articleshare;

import android.content.Context;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.pojo.share.ShareAPIMap;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.patient.BaseMessageViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.util.GroupSendTaskUtil;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ShareService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareFromWebPresenter extends Presenter<ShareFromWebViewer> {

    private static final String TAG = "ShareFromWebPresenter";
    /**
     * The context argument is not stored.
     */
    public ShareFromWebPresenter(Context context, ShareFromWebViewer viewer) {
        super(viewer);
    }


    /**
     * The page goes to the doctor's circle as ShareToFeedPresenter shares an article to the feed.
     */
    public void shareToCircle(String link, String title) {
        Map<String, String> params = new HashMap<>();
        // A null link is left out of the map. The title is always sent.
        if (link != null) {
            params.put("link", link);
        }
        params.put("title", title);
        enqueue(XRWrapper.createService(ShareService.class).shareToFeeds(params, null, null), new RequestCallback<ShareFromWebViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                // On failure the response message is shown and the success callback is skipped.
                if (response.isSuccess()) {
                    getViewer().onShareToCircle();
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    public void shareToPatient(List<Long> ids, String text, String path, String pic, int type) {
        // An empty or null selection returns without a request or a callback, so no dialog
        // appears.
        if (ids == null || ids.size() == 0) {
            return;
        }
        BaseMessageViewModel messageModel = new BaseMessageViewModel();
        long loginId = ApplicationManager.getLoginId();
        messageModel.setDoctorId(loginId);
        messageModel.setFrom(loginId);
        messageModel.setTo(-1);
        messageModel.setType(type);
        // The link is appended only when the text does not already contain it. For example, text
        // "Sleep tips" with path "abc" becomes "Sleep tips: abc", while text "Read abc" stays
        // unchanged.
        messageModel.setContent(path != null && !text.contains(path) ? text + ": " + path : text);
        messageModel.setCreated(ApplicationManager.getAccurateCurrentTime());
        sendToPatient(ids, pic, messageModel);
    }

    private void sendToPatient(final List<Long> selectPatientIds, String pic, final BaseMessageViewModel message) {
        ShareAPIMap shareAPIMap = new ShareAPIMap();
        shareAPIMap.setType(message.getType());
        shareAPIMap.setContent(message.getContent());
        shareAPIMap.setTargetIds(selectPatientIds);
        // Media is attached only for an image message with a non-empty path, compressed by
        // ImageUtils.compressImage.
        if (message.getType() == MessageStatus.Type.IMAGE && !ValueUtils.isEmpty(pic)) {
            shareAPIMap.setMedia(ImageUtils.compressImage(pic, 1200, 1200, 120));
        }
        enqueue(XRWrapper.createService(ShareService.class).shareToPatients(shareAPIMap,null), new RequestCallback<ShareFromWebViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                // A failure at either step ends the chain, so a failed image request means the
                // text is never sent.
                if (!response.isSuccess()) {
                    Logger.d(TAG, response.getMsg());
                    getViewer().showToastMessage(response.getMsg());
                    message.setSendStatus(MessageStatus.SendStatus.FAILED);
                } else {
                    // For example, an IMAGE message is first sent with media. On success its type
                    // becomes TEXT and the same content is sent again without media. Only that
                    // second success reaches onShareToPatient, so the dialog shows once.
                    if (message.getType() ==MessageStatus.Type.IMAGE ){
                        message.setType(MessageStatus.Type.TEXT);
                        sendToPatient(selectPatientIds, pic, message);
                    }else{
                        getViewer().onShareToPatient();
                        message.setSendStatus(MessageStatus.SendStatus.SUCCESS);
                        // The group-send task sync runs only on the patient path, after the final
                        // text step.
                        GroupSendTaskUtil.syncGroupSendTask(getViewer());
                    }

                }
            }
        });
    }

    public void shareToFriend(List<Long> ids, String text, String path, String pic, int type) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        BaseMessageViewModel messageModel = new BaseMessageViewModel();
        long loginId = ApplicationManager.getLoginId();
        messageModel.setDoctorId(loginId);
        messageModel.setFrom(loginId);
        messageModel.setTo(-1);
        messageModel.setType(type);
        // The content uses the same link-appending rule as shareToPatient.
        messageModel.setContent(path != null && !text.contains(path) ? text + ": " + path : text);
        messageModel.setCreated(ApplicationManager.getAccurateCurrentTime());
        sendToFriend(ids, pic, messageModel);

    }


    private void sendToFriend(final List<Long> selectFriendIds, String pic, final BaseMessageViewModel message) {
        ShareAPIMap shareAPIMap = new ShareAPIMap();
        shareAPIMap.setType(message.getType());
        shareAPIMap.setContent(message.getContent());
        shareAPIMap.setTargetIds(selectFriendIds);
        if (message.getType() == MessageStatus.Type.IMAGE) {
            shareAPIMap.setMedia(ImageUtils.compressImage(pic, 1200, 1200, 120));
        }
        // The friends endpoint takes only the map, with no second argument.
        enqueue(XRWrapper.createService(ShareService.class).shareToFriends(shareAPIMap), new RequestCallback<ShareFromWebViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (!response.isSuccess()) {
                    Logger.d(TAG, response.getMsg());
                    getViewer().showToastMessage(response.getMsg());
                    message.setSendStatus(MessageStatus.SendStatus.FAILED);
                } else {
                    if (message.getType() == MessageStatus.Type.IMAGE) {
                        message.setType(MessageStatus.Type.TEXT);
                        sendToFriend(selectFriendIds, pic, message);
                    } else {
                        getViewer().onShareToFriend();
                        message.setSendStatus(MessageStatus.SendStatus.SUCCESS);
                    }
                }
            }
        });
    }

    public void shareToPatientEducationResource() {
        // No request is sent; the viewer is told of success at once, which opens the success
        // dialog.
        getViewer().onShareToPatientEducationResource();
    }

    private String convert2String(List<Long> selectIds) {
        StringBuilder builder = new StringBuilder();
        for (long id : selectIds) {
            builder.append(id);
            builder.append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }
}
