/*
 * Drives the secret-topic detail screen. Each network method builds a SecretService through
 * XRWrapper and hands the call to the inherited enqueue with a RequestCallback bound to the
 * viewer. On success it calls the matching viewer method; otherwise it passes the server message
 * to a fail callback or to showInfoDialog. Comment paging is guarded by one shared flag, so only
 * one page request runs at a time. getCommentOptions and getItems make no requests: they only
 * build menu entries from the comment or topic, with delete and report using codes 2 and 3 in both
 * lists.
 */
package com.garronor.privatedoctor.activities.secret.detail;

import android.graphics.Color;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretCommentPublishResponse;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretCommentsResponse;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretDetailResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.model.view.secret.SecretComment;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.entities.MenuItem;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.view.SheetItem;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.SecretService;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose: 隐私详情Presenter
 */
public class SecretDetailPresenter extends Presenter<SecretDetailViewer> {

    private static final String TAG = "SecretDetailPresenter";

    /**
     * This is the same object given to the superclass, and every callback below reaches the viewer
     * through this field rather than through getViewer().
     */
    private SecretDetailViewer viewer;

    /**
     * 是否正在加载更多
     */
    private boolean mIsLoadingMore = false;

    public SecretDetailPresenter(SecretDetailViewer viewer) {
        super(viewer);
        this.viewer = viewer;
    }

    /**
     * 获取隐私详情
     *
     * @param secretId
     */
    public void getSecretTopicDetail(long secretId){
        // Loads one topic. On success, the images field, a JSON array string, is parsed into
        // ImageInfo objects before the topic reaches the viewer, so the viewer gets the parsed
        // list along with the raw fields.
        enqueue(XRWrapper.createService(SecretService.class)
                .getSecretDetail(secretId), new RequestCallback<SecretDetailViewer, SecretDetailResponse>(getViewer()) {
            @Override
            public void onResponse(SecretDetailResponse response) {
                if(response.isSuccess()){
                    SecretTopic secretTopic = response.getSecretTopic();
                    // A successful response that carries no topic is still treated as a failure,
                    // and it is reported with a null message because there is no server error text
                    // to pass on.
                    if(secretTopic == null){
                        viewer.onInitSecretTopicFail(null);
                        return;
                    }
                    //解析图片
                    try{
                        String images = secretTopic.getImages();
                        // The TypeToken keeps the generic ArrayList<ImageInfo> type, which a plain
                        // class literal would lose to erasure. A null images string makes Gson
                        // return null, and that null is then stored as the list.
                        ArrayList<ImageInfo> imageInfos = GsonHelper.getGsonInstance().fromJson(
                                images,
                                new TypeToken<ArrayList<ImageInfo>>(){}.getType());
                        secretTopic.setImageInfos(imageInfos);
                    }catch(JsonSyntaxException e){
                        // Malformed image JSON only logs a warning. The topic is still shown, with
                        // its image list left as it was before parsing.
                        Logger.w2Sys(TAG, e);
                    }
                    viewer.onInitSecretTopicSuccess(secretTopic);
                }else{
                    // For a server-side failure, the message is both logged and passed on to the
                    // viewer.
                    Logger.e2Sys(TAG, response.getMsg());
                    viewer.onInitSecretTopicFail(response.getMsg());
                }
            }
        });
    }

    /**
     * 获取评论列表
     *
     * @param maxId 最大的评论id，<= 0时不传
     * @param size 加载数量
     */
    public synchronized void getComments(long topicId, long maxId, final int size) {
        // The call is dropped while a page is in flight, so repeated triggers do not fetch
        // overlapping pages. Only the callback below clears the flag again.
        if(mIsLoadingMore) return;
        mIsLoadingMore = true;
        Logger.d2Sys(TAG, "getComments: maxId=" + maxId);
        // A maxId of zero or less becomes null, so no upper id is sent. For example, maxId 0 with
        // size 20 requests 20 comments with no bound, while maxId 120 sends 120 as the bound for
        // the next page.
        enqueue(XRWrapper.createService(SecretService.class)
                .getComments(topicId, maxId <= 0 ? null : maxId, (long)size), new RequestCallback<SecretDetailViewer, SecretCommentsResponse>(getViewer()) {
            @Override
            public void onResponse(SecretCommentsResponse response) {
                if(response.isSuccess()){
                    viewer.onGetComments(response);
                }else{
                    viewer.onGetCommentsFail(response.getMsg());
                }
                // The flag is cleared after the viewer has handled the page, whether the server
                // reported success or not.
                mIsLoadingMore = false;
            }

            @Override
            public void onFailure(Throwable t) {
                // The base failure handling runs first. Without the reset that follows, one
                // network error would block every later page load.
                super.onFailure(t);
                mIsLoadingMore = false;
            }
        });
    }

    /**
     * 发布评论
     *
     * @param secretId
     * @param content
     * @param replyTo
     */
    public void publishComment(long secretId, String content, Integer replyTo){
        // replyTo is boxed so that it can be null, and it is handed to the service unchanged.
        enqueue(XRWrapper.createService(SecretService.class)
                .publishComment(secretId, content, replyTo), new RequestCallback<SecretDetailViewer, SecretCommentPublishResponse>(getViewer()) {
            @Override
            public void onResponse(SecretCommentPublishResponse response) {
                if(response.isSuccess()){
                    viewer.onPublishComment(response);
                }else{
                    viewer.showInfoDialog(response.getMsg());
                }
            }
        });
    }

    /**
     * 删除评论
     *
     * @param secretId
     * @param comment
     */
    public void deleteComment(long secretId, final SecretComment comment){
        enqueue(XRWrapper.createService(SecretService.class)
                .deleteComment(secretId, comment.getId()), new RequestCallback<SecretDetailViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    // The comment captured at call time is handed back, so the viewer can update
                    // that row without relying on the response body.
                    viewer.onDeleteComment(comment);
                }else{
                    viewer.showInfoDialog(response.getMsg());
                }
            }
        });
    }

    /**
     * 举报评论
     *
     * @param secretId
     * @param comment
     */
    public void reportComment(long secretId, final SecretComment comment){
        enqueue(XRWrapper.createService(SecretService.class)
                .reportComment(secretId, comment.getId()), new RequestCallback<SecretDetailViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    viewer.onReportComment(comment);
                }else{
                    viewer.showInfoDialog(response.getMsg());
                }
            }
        });
    }

    /**
     * 删除隐私主题
     *
     * @param secretTopic
     */
    public void deleteTopic(final SecretTopic secretTopic){
        // The topic is deleted by its id, and on success the same SecretTopic object is returned
        // to the viewer.
        enqueue(XRWrapper.createService(SecretService.class)
                .deleteSecret(secretTopic.getId()), new RequestCallback<SecretDetailViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    viewer.onDeleteTopic(secretTopic);
                }else{
                    viewer.showInfoDialog(response.getMsg());
                }
            }
        });
    }

    /**
     * 举报隐私主题
     *
     * @param secretTopic
     */
    public void reportTopic(final SecretTopic secretTopic){
        enqueue(XRWrapper.createService(SecretService.class)
                .reportSecret(secretTopic.getId()), new RequestCallback<SecretDetailViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    viewer.onReportTopic(secretTopic);
                }else{
                    viewer.showInfoDialog(response.getMsg());
                }
            }
        });
    }

    /**
     * 获取对评论的操作列表
     *
     * @param comment
     * @return
     */
    public List<SheetItem> getCommentOptions(SecretComment comment){
        // Builds the comment action sheet in a fixed order, so a sheet has two or three entries.
        // Reply (action 1) always comes first, delete (action 2) appears only when
        // comment.isMine(), and report (action 3) always comes last. Delete and report are drawn
        // in #FF0000, while reply keeps the default text color.
        List<SheetItem> items = new ArrayList<>();

        items.add(new SheetItem().setTitle("回复").setAction(1));

        if(comment.isMine()){
            items.add(new SheetItem()
                    .setTitle("删除")
                    .setTextColor(Color.parseColor("#FF0000"))
                    .setAction(2));
        }

        items.add(new SheetItem()
                .setTitle("举报")
                .setTextColor(Color.parseColor("#FF0000"))
                .setAction(3));

        return items;
    }

    /**
     * Builds the topic menu. Share (action 4) comes first, delete (action 2) appears only when
     * topic.isMine(), and report (action 3) comes last. The delete and report codes match those in
     * getCommentOptions.
     */
    public List<MenuItem> getItems(SecretTopic topic){
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem()
                .setMenuName("分享")
                .setAction(4)
                .setIconResId(R.drawable.ico_secret_share));

        if(topic.isMine()){
            list.add(new MenuItem()
                    .setMenuName("删除")
                    .setAction(2)
                    .setIconResId(R.drawable.ico_secret_delete));
        }

        list.add(new MenuItem()
                .setMenuName("举报")
                .setAction(3)
                .setIconResId(R.drawable.ico_secret_report));
        return list;
    }

    /**
     * On success, the same comment object goes back to the viewer through onLikeSuccess. Failures
     * show the server message in a dialog.
     */
    public void likeComment(long secretId, final SecretComment comment){
        enqueue(XRWrapper.createService(SecretService.class)
                .likeComment(secretId, comment.getId()), new RequestCallback<SecretDetailViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    viewer.onLikeSuccess(comment);
                }else{
                    viewer.showInfoDialog(response.getMsg());
                }
            }
        });
    }
}
