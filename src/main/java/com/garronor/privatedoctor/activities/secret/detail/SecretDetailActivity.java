package com.garronor.privatedoctor.activities.secret.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.secret.SecretCommentPublishResponse;
import com.garronor.doctor.provider.dal.pojo.response.secret.SecretCommentsResponse;
import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.model.view.secret.SecretComment;
import com.garronor.doctor.provider.model.view.secret.SecretCommentViewModel;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;
import com.garronor.privatedoctor.activities.secret.detail.adapter.SecretCommentAdapter;
import com.garronor.privatedoctor.entities.MenuItem;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.view.SheetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私详情: a secret topic with its hot and latest comments; comments can be written, replied to,
 * liked, deleted or reported, and the topic shared, deleted or reported.
 */
public class SecretDetailActivity extends BaseActivity<SecretDetailPresenter> implements SecretDetailViewer,
        SecretCommentAdapter.OnSecretCommentListener {

    public enum IntentKey {
        /** The topic itself (SecretTopic). */
        SECRET_TOPIC,
        /** Only the topic id, e.g. from a push; the topic is loaded. */
        SECRET_TOPIC_ID
    }

    private static final int PAGE_SIZE = 20;

    private SecretTopic mTopic;
    private long mSecretId;
    private long mLastId;
    private boolean mHasMore = true;
    private Integer mReplyTo;

    private final List<SecretComment> mHot = new ArrayList<>();
    private final List<SecretComment> mComments = new ArrayList<>();
    private final List<SecretCommentViewModel> mGroups = new ArrayList<>();
    private SecretCommentAdapter mAdapter;
    private ExpandableListView mListView;
    private TextView mTvContent;
    private TextView mTvCount;
    private EditText mEtComment;
    private ShareHandler mShareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_detail);
        setTitle(R.string.secret_detail_title);
        mListView = (ExpandableListView) findViewById(R.id.elv_secret_detail);
        mEtComment = (EditText) findViewById(R.id.et_secret_comment);
        View header = LayoutInflater.from(this).inflate(R.layout.secret_detail_header, mListView, false);
        mTvContent = (TextView) header.findViewById(R.id.tv_secret_detail_content);
        mTvCount = (TextView) header.findViewById(R.id.tv_secret_detail_count);
        header.findViewById(R.id.iv_secret_detail_more).setOnClickListener(this);
        mListView.addHeaderView(header);
        mAdapter = new SecretCommentAdapter(mListView, this, mGroups);
        mAdapter.setOnSecretCommentListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the end of the list shows.
                if (mHasMore && mSecretId > 0 && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    getComments(mSecretId, mLastId, PAGE_SIZE);
                }
            }
        });
        mShareHandler = new ShareHandler(this) {
            @Override
            public void onShareFinish(boolean success, String responseMsg, DataShare dataShare) {
                if (!TextUtils.isEmpty(responseMsg)) {
                    showToastMessage(responseMsg);
                }
            }
        };
        addOnClickListener(R.id.btn_secret_comment_send);
        initSecretTopic(getIntent());
    }

    @Override
    public void initSecretTopic(Intent intent) {
        SecretTopic topic = (SecretTopic) intent.getSerializableExtra(IntentKey.SECRET_TOPIC.name());
        mSecretId = topic != null ? topic.getId() : intent.getLongExtra(IntentKey.SECRET_TOPIC_ID.name(), -1L);
        if (topic != null) {
            onInitSecretTopicSuccess(topic);
        }
        if (mSecretId > 0) {
            getSecretTopicDetail(mSecretId);
            getComments(mSecretId, -1L, PAGE_SIZE);
        }
    }

    @Override
    public void getSecretTopicDetail(long secretId) {
        getPresenter().getSecretTopicDetail(secretId);
    }

    @Override
    public void getComments(long secretId, long maxId, int size) {
        getPresenter().getComments(secretId, maxId, size);
    }

    @Override
    public void onInitSecretTopicSuccess(SecretTopic secretTopic) {
        mTopic = secretTopic;
        mTvContent.setText(secretTopic.getContent());
        showCount();
    }

    private void showCount() {
        if (mTopic != null) {
            mTvCount.setText(getString(R.string.secret_detail_count, mTopic.getCommentCount(),
                    mTopic.getLikeCount() == null ? 0L : mTopic.getLikeCount()));
        }
    }

    @Override
    public void onInitSecretTopicFail(String msg) {
        showToastMessage(TextUtils.isEmpty(msg) ? getString(R.string.secret_detail_load_fail) : msg);
    }

    @Override
    public void onGetComments(SecretCommentsResponse response) {
        // The hot comments come with the first page only.
        if (mComments.isEmpty() && response.getSecretGodComments() != null) {
            mHot.clear();
            mHot.addAll(response.getSecretGodComments());
        }
        List<SecretComment> page = response.getSecretComments();
        if (page != null) {
            mComments.addAll(page);
        }
        mHasMore = page != null && page.size() >= PAGE_SIZE;
        mLastId = response.getLastId();
        refreshList();
    }

    private SecretCommentViewModel group(String name, int type, List<SecretComment> comments) {
        SecretCommentViewModel model = new SecretCommentViewModel();
        model.setGroupName(name);
        model.setType(type);
        model.setSecretComments(comments);
        return model;
    }

    private void refreshList() {
        mGroups.clear();
        if (!mHot.isEmpty()) {
            mGroups.add(group(getString(R.string.secret_detail_hot), 1, mHot));
        }
        if (!mComments.isEmpty()) {
            mGroups.add(group(getString(R.string.secret_detail_latest), 0, mComments));
        }
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mGroups.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public void onGetCommentsFail(String msg) {
        showToastMessage(msg);
    }

    @Override
    public void publishComment(long secretId, String content, Integer replyTo) {
        getPresenter().publishComment(secretId, content, replyTo);
    }

    @Override
    public void onPublishComment(SecretCommentPublishResponse response) {
        mEtComment.setText(null);
        mReplyTo = null;
        mEtComment.setHint(R.string.secret_detail_comment_hint);
        SecretComment comment = response.getSecretComment();
        if (comment != null) {
            mComments.add(0, comment);
            if (mTopic != null) {
                mTopic.setCommentCount(mTopic.getCommentCount() + 1);
                onCommentCountChanged();
            }
            refreshList();
        }
    }

    private void onCommentCountChanged() {
        showCount();
        sendBroadcast(new Intent("com.garronor.ACTION_SECRET_REFRESH_COMMENT_COUNT")
                .putExtra(SecretTopic.class.getSimpleName(), mTopic));
    }

    @Override
    public void deleteComment(long secretId, SecretComment comment) {
        getPresenter().deleteComment(secretId, comment);
    }

    @Override
    public void reportComment(long secretId, SecretComment comment) {
        getPresenter().reportComment(secretId, comment);
    }

    @Override
    public void deleteTopic(SecretTopic secretTopic) {
        getPresenter().deleteTopic(secretTopic);
    }

    @Override
    public void reportTopic(SecretTopic secretTopic) {
        getPresenter().reportTopic(secretTopic);
    }

    @Override
    public void openShare(SecretTopic topic) {
        DataShare dataShare = new DataShare();
        dataShare.setTitle(topic.getContent());
        dataShare.setDesc(topic.getContent());
        dataShare.setLink(topic.getUrl());
        mShareHandler.share(dataShare, SharePlatform.WECHAT, SharePlatform.WECHAT_TIMELINE, SharePlatform.WEIBO,
                SharePlatform.QQ_FRIEND, SharePlatform.FRIEND);
    }

    @Override
    public void onLikeSuccess(SecretComment comment) {
        comment.setLike(true);
        comment.setLikeCount(comment.getLikeCount() + 1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteComment(SecretComment comment) {
        mComments.remove(comment);
        mHot.remove(comment);
        if (mTopic != null) {
            mTopic.setCommentCount(Math.max(0, mTopic.getCommentCount() - 1));
            onCommentCountChanged();
        }
        refreshList();
    }

    @Override
    public void onReportComment(SecretComment comment) {
        showToastMessage(R.string.secret_detail_reported);
    }

    @Override
    public void onDeleteTopic(SecretTopic topic) {
        sendBroadcast(new Intent("com.garronor.ACTION_SECRET_TOPIC_DELETED").putExtra(SecretTopic.class.getSimpleName(), topic));
        finish();
    }

    @Override
    public void onReportTopic(SecretTopic topic) {
        showToastMessage(R.string.secret_detail_reported);
    }

    private SecretComment getComment(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getSecretComments().get(childPosition);
    }

    @Override
    public void onItemClick(int groupPosition, int childPosition) {
        final SecretComment comment = getComment(groupPosition, childPosition);
        final List<SheetItem> items = getPresenter().getCommentOptions(comment);
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        showItemDialog(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (items.get(which).getAction()) {
                    case 1:
                        reply(comment);
                        break;
                    case 2:
                        deleteComment(mSecretId, comment);
                        break;
                    case 3:
                        reportComment(mSecretId, comment);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onLikeClick(int groupPosition, int childPosition) {
        SecretComment comment = getComment(groupPosition, childPosition);
        if (!comment.isLike()) {
            getPresenter().likeComment(mSecretId, comment);
        }
    }

    @Override
    public void onReplyClick(int groupPosition, int childPosition) {
        reply(getComment(groupPosition, childPosition));
    }

    private void reply(SecretComment comment) {
        mReplyTo = comment.getDoctorCode();
        mEtComment.setHint(getString(R.string.secret_detail_reply_hint, comment.getDoctorCode()));
        mEtComment.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_secret_comment_send:
                String content = mEtComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToastMessage(R.string.secret_detail_comment_empty);
                } else if (mSecretId > 0) {
                    publishComment(mSecretId, content, mReplyTo);
                }
                break;
            case R.id.iv_secret_detail_more:
                if (mTopic != null) {
                    showTopicMenu(mTopic);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showTopicMenu(final SecretTopic topic) {
        final List<MenuItem> items = getPresenter().getItems(topic);
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getMenuName();
        }
        showItemDialog(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (items.get(which).getAction()) {
                    case 2:
                        deleteTopic(topic);
                        break;
                    case 3:
                        reportTopic(topic);
                        break;
                    case 4:
                        openShare(topic);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mShareHandler.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected SecretDetailPresenter newPresenter() {
        return new SecretDetailPresenter(this);
    }
}
