/*
 * Sends a share card to chat recipients and, if the user typed a note, follows it with a plain
 * text message to the same recipients. The card is built from mDataShare, so one of the
 * setDataShare overloads must run before any share method. Patient, department-patient and friend
 * shares go through handleShareToChat and then handleNoteShare. Group shares go through
 * handleGroupShare and then handleGroupNoteShare. Each request shows a loading dialog before it
 * runs, closes it on a response or an error, and the flow ends with the viewer's onShareFinish.
 */
package com.garronor.privatedoctor.activities.common.share;

import android.text.TextUtils;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.network.request.ApiRequest;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.toolbox.MultipartRequestParams;
import com.landelin.hippo.throwable.HippoException;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.util.List;

/**
 * 分享到某个聊天的presenter
 */
public class ShareToChatDialogPresenter extends Presenter<ShareToChatDialogViewer> {

    private static final String TAG = "ShareToChatDialogPresenter";
    /**
     * Content for both card-sending methods; it stays null until a setDataShare overload has run.
     */
    private DataShare mDataShare;

    public ShareToChatDialogPresenter(ShareToChatDialogViewer viewer) {
        super(viewer);
    }

    /**
     * Builds a new DataShare from the four values and replaces any earlier one.
     */
    public void setDataShare(String imgUrl, String title, String desc, String link) {
        mDataShare = getDataShare(imgUrl, title, desc, link);
    }

    public void setDataShare(DataShare dataShare) {
        this.mDataShare = dataShare;
    }

    /**
     * 分享给病友
     *
     * @param shareNote 附加语
     * @param userIds   用户id
     */
    public void handlePatientShareToChat(String shareNote, List<Long> userIds) {
        // -1 means no department, so the request gets no departId parameter.
        handleShareToChat(false, -1, shareNote, userIds);
    }

    /**
     * 分享给某个部门下的病友
     *
     * @param departId  部门id
     * @param shareNote 附加语
     * @param userIds   userIds
     */
    public void handlePatientShareToChat(long departId, String shareNote, List<Long> userIds) {
        // A departId of 0 or less also falls back to a share with no department.
        handleShareToChat(false, departId, shareNote, userIds);
    }

    /**
     * 分享给好友
     *
     * @param shareNote 附加语
     * @param userIds   userIds
     */
    public void handleFriendShareToChat(String shareNote, List<Long> userIds) {
        // Friend shares use the plain link and the friend endpoint, and the department id is never
        // applied to them.
        handleShareToChat(true, -1, shareNote, userIds);
    }

    /**
     * Sends the article card to the chosen users. isFriend picks both the endpoint and which link
     * goes into the card, and departId is carried so the note follow-up can use the same
     * department.
     */
    private void handleShareToChat(boolean isFriend, long departId, final String shareNote, final List<Long> userIds) {

        // An empty or null selection stops here with a prompt, so no request is sent.
        if (null == userIds || userIds.size() == 0) {
            getViewer().onShareFinish(false, R.string.common_choose_no_item_selected_msg);
            return;
        }

        MessageArticle article = new MessageArticle();
        article.setTitle(mDataShare.getTitle());
        // Friends get the generic link, while patients get the link DataShare returns for the
        // PATIENT platform's ordinal.
        article.setUrl(isFriend ? mDataShare.getLink() : mDataShare.getLinkByPlatform(SharePlatform.PATIENT.ordinal()));
        // The sender is the logged-in user's login id, sent as text.
        article.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));

        // TextUtils.isEmpty is true for both null and "", so either case falls back to the fixed
        // default image.
        article.setImage(TextUtils.isEmpty(mDataShare.getImgUrl())
                ? "http://pubimg.example/e5cf6564-7422-4122-a6c2-097a5a4bfef8"
                : mDataShare.getImgUrl()
        );
        // A null or empty description becomes an empty summary, so the serialized card never
        // carries a null summary.
        article.setSummary(TextUtils.isEmpty(mDataShare.getDesc())
                ? ""
                : mDataShare.getDesc()
        );

        MultipartRequestParams params = new MultipartRequestParams();

        // typ 3 marks the content as a serialized MessageArticle. The note follow-up uses typ 0
        // with raw text.
        params.putExtra("typ", 3);
        params.putExtra("content", GsonHelper.getGsonInstance().toJson(article));
        // Recipients are sent as one comma-joined string, built by convertToString.
        params.putExtra("targetIds", convertToString(userIds));

        final ApiRequest request = new ApiRequest<>(
                isFriend ? "/api/friend/chat" : "/api/patient/chat",
                params,
                HttpAccessResponse.class,
                new RequestListener<HttpAccessResponse>() {

                    @Override
                    public void onPreExecute() {
                        //提交分享申请
                        getViewer().showLoadingDialog(R.string.msg_share);
                    }

                    @Override
                    public void onResponse(HttpAccessResponse response) {
                        // The dialog is closed first because the note request, if it is sent,
                        // opens its own dialog in onPreExecute.
                        getViewer().cancelLoadingDialog();
                        //如果分享成功 则需要发送一条文本消息
                        if (response.isSuccess() && !ValueUtils.isEmpty(shareNote.trim())) {
                            handleNoteShare(isFriend, departId, shareNote, userIds);
                        } else {
                            getViewer().onShareFinish(response.isSuccess(), response.getMsg());
                        }
                    }
                },
                new HippoResponse.ErrorListener() {


                    @Override
                    public void onErrorResponse(HippoException exception) {
                        Logger.w2Sys(TAG, "share failed due to: " + exception.getMessage());
                        getViewer().cancelLoadingDialog();
                        // Network-level failures report the local share_failure string instead of
                        // a server message.
                        getViewer().onShareFinish(false, R.string.share_failure);
                    }
                }
        );


        Logger.e(TAG, request.toString());
        // Only patient shares with a positive department id get departId as a URL parameter.
        if (!isFriend && departId > 0) {
            //区分部门
            request.addUrlParam("departId", String.valueOf(departId));
        }
        // The request is queued through the base Presenter, and the listeners above update the
        // viewer when it completes.
        addHttpRequest(request);
    }

    /**
     * 如果分享成功 则需要发送一条文本消息
     *
     * @param shareNote 附加消息内容
     */
    public void handleNoteShare(boolean isFriend, long departId, final String shareNote, List<Long> userIds) {

        // Second step of the chat flow. It uses the same endpoint choice, recipients and
        // department rule as the card, but sends typ 0 with the note text, and its result is the
        // final outcome the viewer sees.
        MultipartRequestParams params = new MultipartRequestParams();
        params.putExtra("typ", 0);
        params.putExtra("content", shareNote);
        params.putExtra("targetIds", convertToString(userIds));

        final ApiRequest request = new ApiRequest<>(
                isFriend ? "/api/friend/chat" : "/api/patient/chat",
                params,
                HttpAccessResponse.class,
                new RequestListener<HttpAccessResponse>() {
                    @Override
                    public void onPreExecute() {
                        getViewer().showLoadingDialog(R.string.msg_share);
                    }

                    @Override
                    public void onResponse(HttpAccessResponse response) {
                        getViewer().cancelLoadingDialog();
                        // The card has already succeeded at this point, so success here depends
                        // only on the note request.
                        getViewer().onShareFinish(response.isSuccess(), response.getMsg());
                    }
                },
                new HippoResponse.ErrorListener() {
                    @Override
                    public void onErrorResponse(HippoException exception) {
                        Logger.w2Sys(TAG, "share failed due to: " + exception.getMessage());
                        getViewer().cancelLoadingDialog();
                        getViewer().onShareFinish(false, R.string.share_failure);
                    }
                }
        );

        Logger.e(TAG, request.toString());
        if (!isFriend && departId > 0) {
            // This repeats the card's department scoping so the note reaches the same department
            // chat.
            request.addUrlParam("departId", String.valueOf(departId));
        }
        addHttpRequest(request);
    }

    public void handleGroupShare(long groupId, final String shareNote) {

        // Group cards are built like chat cards, but without a recipient list or a department.
        MessageArticle article = new MessageArticle();
        article.setTitle(mDataShare.getTitle());
        // The link always comes from the FRIEND platform entry, whichever group is the target.
        article.setUrl(mDataShare.getLinkByPlatform(SharePlatform.FRIEND.ordinal()));
        article.setFrom(String.valueOf(ApplicationManager.getLoginUser().getLoginId()));

        article.setImage(TextUtils.isEmpty(mDataShare.getImgUrl())
                ? "http://pubimg.example/e5cf6564-7422-4122-a6c2-097a5a4bfef8"
                : mDataShare.getImgUrl()
        );
        article.setSummary(TextUtils.isEmpty(mDataShare.getDesc())
                ? ""
                : mDataShare.getDesc()
        );

        MultipartRequestParams params = new MultipartRequestParams();

        params.putExtra("typ", 3);
        // No targetIds are sent, because the group id in the path picks the recipients.
        params.putExtra("content", GsonHelper.getGsonInstance().toJson(article));

        // For groupId 42 the path becomes /api/groupchat/42/chat.
        String url = "/api/groupchat/#{groupId}/chat".replace("#{groupId}", String.valueOf(groupId));
        final ApiRequest request = new ApiRequest<>(
                url,
                params,
                HttpAccessResponse.class,
                new RequestListener<HttpAccessResponse>() {

                    @Override
                    public void onPreExecute() {
                        //提交分享申请
                        getViewer().showLoadingDialog(R.string.msg_share);
                    }

                    @Override
                    public void onResponse(HttpAccessResponse response) {
                        getViewer().cancelLoadingDialog();
                        //如果分享成功 则需要发送一条文本消息
                        if (response.isSuccess() && !ValueUtils.isEmpty(shareNote.trim())) {
                            // The note is sent to the same group only after the card has
                            // succeeded.
                            handleGroupNoteShare(groupId, shareNote);
                        } else {
                            getViewer().onShareFinish(response.isSuccess(), response.getMsg());
                        }
                    }
                },
                new HippoResponse.ErrorListener() {

                    @Override
                    public void onErrorResponse(HippoException exception) {
                        Logger.d(TAG, "share failed due to: " + exception.getMessage());
                        getViewer().cancelLoadingDialog();
                        // As with chat shares, transport errors report share_failure rather than a
                        // server message.
                        getViewer().onShareFinish(false, R.string.share_failure);
                    }
                }
        );

        Logger.e(TAG, request.toString());
        addHttpRequest(request);
    }

    /**
     * 如果分享成功 则需要发送一条文本消息
     *
     * @param shareNote 附加消息内容
     */
    final void handleGroupNoteShare(long groupId, final String shareNote) {

        // Follow-up text message for the group: typ 0 with the raw note, sent to the same path as
        // the card.
        MultipartRequestParams params = new MultipartRequestParams();
        params.putExtra("typ", 0);
        params.putExtra("content", shareNote);

        String url = "/api/groupchat/#{groupId}/chat".replace("#{groupId}", String.valueOf(groupId));
        final ApiRequest request = new ApiRequest<>(
                url,
                params,
                HttpAccessResponse.class,
                new RequestListener<HttpAccessResponse>() {
                    @Override
                    public void onPreExecute() {
                        getViewer().showLoadingDialog(R.string.msg_share);
                    }

                    @Override
                    public void onResponse(HttpAccessResponse response) {
                        getViewer().cancelLoadingDialog();
                        // The viewer is told the outcome only after this second request finishes.
                        getViewer().onShareFinish(response.isSuccess(), response.getMsg());
                    }
                },
                new HippoResponse.ErrorListener() {
                    @Override
                    public void onErrorResponse(HippoException exception) {
                        Logger.d(TAG, "share failed due to: " + exception.getMessage());
                        getViewer().cancelLoadingDialog();
                        getViewer().onShareFinish(false, R.string.share_failure);
                    }
                }
        );

        Logger.e(TAG, request.toString());
        addHttpRequest(request);
    }

    /**
     * Joins ids with commas, for example [12, 34] becomes ",12,34" in the loop, and then "12,34".
     */
    private String convertToString(List<Long> list) {
        // The early return keeps the substring below from running on an empty builder.
        if (ValueUtils.isEmpty(list)) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        for (Long id : list) {
            ids.append(",").append(id);
        }
        // substring(1) removes the leading comma that the loop adds before every id.
        return ids.toString().substring(1);
    }

    /* 辅助方法 */

    private DataShare getDataShare(String imgUrl, String title, String desc, String link) {
        // The values are stored as given, and empty image or description values are replaced
        // later, when the card is built.
        DataShare shareData = new DataShare();
        shareData.setImgUrl(imgUrl);
        shareData.setTitle(title);
        shareData.setDesc(desc);
        shareData.setLink(link);
        return shareData;
    }

}
