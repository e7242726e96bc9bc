package com.garronor.privatedoctor.activities.secret.detail;

import android.content.Intent;

import com.garronor.doctor.provider.dal.pojo.response.secret.SecretCommentPublishResponse;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretCommentsResponse;
import com.garronor.doctor.provider.model.view.secret.SecretComment;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * Purpose: 隐私详情Viewer
 */
public interface SecretDetailViewer extends Viewer{

    /**
     * 初始化隐私数据
     *
     * @param intent
     */
    void initSecretTopic(Intent intent);

    /**
     * 获取隐私详情
     * @param secretId
     */
    void getSecretTopicDetail(long secretId);

    /**
     * 获取隐私评论列表
     * @param secretId
     * @param maxId
     * @param size
     */
    void getComments(long secretId, long maxId, int size);

    /**
     * 显示隐私详情数据
     * @param secretTopic
     */
    void onInitSecretTopicSuccess(SecretTopic secretTopic);

    /**
     * 获取隐私数据失败
     *
     * @param msg
     */
    void onInitSecretTopicFail(String msg);

    /**
     * 发布评论成功
     * @param response
     */
    void onPublishComment(SecretCommentPublishResponse response);

    /**
     * Called with the full page response; the presenter has already cleared its loading flag by
     * the time this returns.
     */
    void onGetComments(SecretCommentsResponse response);

    /**
     * msg comes from the server response and may be whatever text it sent.
     */
    void onGetCommentsFail(String msg);

    /**
     * 删除隐私评论
     *
     * @param secretId
     * @param comment
     */
    void deleteComment(long secretId, SecretComment comment);

    /**
     * 举报隐私评论
     *
     * @param secretId
     * @param comment
     */
    void reportComment(long secretId, SecretComment comment);

    /**
     * 删除隐私主题
     *
     * @param secretTopic
     */
    void deleteTopic(SecretTopic secretTopic);

    /**
     * 举报隐私主题
     *
     * @param secretTopic
     */
    void reportTopic(SecretTopic secretTopic);

    /**
     * 发布评论
     *
     * @param secretId
     * @param content
     * @param replyTo
     */
    void publishComment(long secretId, String content, Integer replyTo);

    /**
     * Opened from the topic menu action 4.
     */
    void openShare(SecretTopic topic);

    /**
     * Called only after the server accepts the like; the comment is the instance that was clicked.
     */
    void onLikeSuccess(SecretComment comment);

    /**
     * Called only after a successful delete, with the comment that was passed to deleteComment.
     */
    void onDeleteComment(SecretComment comment);

    void onReportComment(SecretComment comment);

    void onDeleteTopic(SecretTopic topic);

    void onReportTopic(SecretTopic topic);
}
