/*
 * Shows a paged feed of topics, with a cover header, an unread-notice badge and sharing. loadFeeds
 * asks the presenter for pages of 20. The loading footer's visibility serves as the in-flight
 * flag, endReached stops paging after an empty page, and pendingRefresh holds a refresh requested
 * while a load is running. onFeedsLoaded fills the topics list that the adapter renders, then
 * passes the new index range to the presenter's fetchMoreTopics, and notifyAdapterChanged redraws
 * the list on request. Broadcasts patch the list in place for comment counts, new posts and
 * deletions, or trigger a full refresh.
 */
package com.garronor.privatedoctor.activities.secret.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.model.DataShare;
import com.garronor.doctor.provider.model.SharePlatform;
import com.garronor.doctor.provider.model.network.http.response.secret.SecretFeedsResponse;
import com.garronor.doctor.provider.model.view.secret.BaseSecretTopic;
import com.garronor.doctor.provider.model.view.secret.SecretTopic;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.invite.CommonInviteActivity;
import com.garronor.privatedoctor.activities.common.share.ShareHandler;
import com.garronor.privatedoctor.activities.doctor.add.main.DoctorFriendAddMainActivity;
import com.garronor.privatedoctor.activities.secret.detail.SecretDetailActivity;
import com.garronor.privatedoctor.activities.secret.feed.adapter.SecretFeedAdapter;
import com.garronor.privatedoctor.activities.secret.notice.SecretMessageNoticeActivity;
import com.garronor.privatedoctor.activities.secret.publish.SecretPublishActivity;
import com.garronor.privatedoctor.activities.secret.setting.SecretSettingActivity;
import com.garronor.privatedoctor.customview.ConfirmDialog;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.util.DialogUtils;
import com.garronor.privatedoctor.util.ListUtils;
import com.squareup.picasso.Picasso;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.androidbucket.utils.collection.ABCollectionPicker;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.ui.controls.refreshablelistview.RefreshableListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 信息动态首页
 */
public class SecretFeedActivity extends BaseActivity implements SecretFeedAdapter.ActionListener, SecretFeedView {

    private static final String TAG = SecretFeedActivity.class.getSimpleName();

    private TextView titleView;
    private ImageButton rightButton;
    private TextView noticeUnreadView;

    RefreshableListView feedListView;
    private SecretFeedAdapter feedAdapter;

    /**
     * 底部加载
     */
    private View loadingFooter;

    private View addMenuView;

    private SecretFeedPresenter presenter;

    /**
     * The adapter holds this same list instance, so every change mutates it in place and then
     * notifies the adapter. Only SecretTopic entries can be opened or shared.
     */
    private LinkedList<BaseSecretTopic> topics = new LinkedList<>();


    private ShareHandler shareHandler;

    @Override
    protected AbstractPresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_feed);

        // Created before any load so that share results arriving in onActivityResult have a
        // handler.
        shareHandler = new SecretFeedShareHandler(this, this);

        initViews();

        topics.clear();

        // Passing -1 for both ids with isRefresh set requests the first page.
        loadFeeds(true, -1L, -1L);
    }

    protected Presenter createPresenter() {
        return presenter = new SecretFeedPresenter(this);
    }

    private void initViews() {

        addMenuView = findViewById(R.id.secret_feed_menu_add_view);
        // The add-post menu stays disabled until a page arrives in onFeedsLoaded.
        addMenuView.setEnabled(false);

        feedListView = (RefreshableListView) findViewById(R.id.secret_feed_lv);
        titleView = (TextView) findViewById(R.id.actionbar_common_backable_title_tv);
        rightButton = (ImageButton) findViewById(R.id.actionbar_common_backable_right_ibtn);
        noticeUnreadView = (TextView) findViewById(R.id.secret_feed_notice_unread_tv);

        titleView.setText(getString(R.string.secret_title));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.ico_secret_setting);

        addOnClickListener(R.id.actionbar_common_backable_left_tv,
                R.id.actionbar_common_backable_right_ibtn,
                R.id.secret_feed_menu_add_view,
                R.id.secret_feed_notice_unread_tv);

        // The adapter receives the same topics list instance, so changes to topics appear after
        // notifyDataSetChanged.
        feedAdapter = new SecretFeedAdapter(feedListView, this, topics);

        feedAdapter.setActionListener(this);

        loadingFooter = LayoutInflater.from(this).inflate(R.layout.loading_footer, null);
        // The footer is added before setAdapter, as older ListView versions require. It starts
        // GONE, and loadFeeds reads GONE as "no load running".
        feedListView.addFooterView(loadingFooter);
        loadingFooter.setVisibility(View.GONE);

        feedAdapter.setOnAdapterScrollListener(new SecretFeedScrollListener(this));

        feedListView.setRefreshableHelper(new SecretFeedRefreshHelper(this));
        feedListView.setAdapter(feedAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.actionbar_common_backable_left_tv:

                finish();
                break;

            case R.id.actionbar_common_backable_right_ibtn:

                startActivity(new Intent(this, SecretSettingActivity.class));
                break;

            case R.id.secret_feed_menu_add_view:

                startActivity(new Intent(this, SecretPublishActivity.class));
                break;

            case R.id.secret_feed_notice_unread_tv:

                startActivity(SecretMessageNoticeActivity.createIntent(this, false));
                // Opening the notice screen hides the badge straight away.
                noticeUnreadView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 加载更多信息流
     */

    long lastMajorId = -1L, lastMinorId = -1L;

    /**
     * Set when a page comes back empty, which blocks further paging; only a refresh clears it.
     */
    private boolean endReached;

    /**
     * Set when a refresh is requested while a load is running. It is consumed in onFeedsLoaded and
     * cleared in onFeedsError.
     */
    private boolean pendingRefresh;

    public void loadFeeds(boolean isRefresh, long lastMajorId, long lastMinorId) {

        if (isRefresh) {
            // Resetting endReached here lets pull-to-refresh work even after the last page.
            endReached = false;
        }

        synchronized (SecretFeedActivity.class) {

            // Skips the request when the end has been reached or a load is already running; a
            // refresh asked for during a running load is started once that load returns.
            if (!endReached && loadingFooter.getVisibility() != View.VISIBLE) {

                loadingFooter.setVisibility(View.VISIBLE);

                // Requests a page of 20 topics after the given ids.
                presenter.loadFeeds(isRefresh, lastMajorId, lastMinorId, 20);
            } else if (isRefresh) {
                pendingRefresh = true;
            }
        }
    }

    @Override
    public void onFeedsError(SecretFeedsResponse response) {
        // On error any queued refresh is dropped, the pull spinner is stopped and the footer is
        // hidden, so the next loadFeeds call can start a request.
        pendingRefresh = false;
        feedListView.onCompleteRefresh();
        loadingFooter.setVisibility(View.GONE);
        ConfirmDialog dialog = DialogUtils.createErrorDialog(
                response.getMsg(),
                response.getCode(),
                response.getButton(),
                SecretFeedActivity.this,
                new ErrorDialogListener(this));

        // The dialog and its key listener are set up only when a dialog was built.
        if (dialog != null) {

            dialog.setOnKeyListener(new ErrorDialogKeyListener(this));
            dialog.show();
        }
    }

    @Override
    public void onFeedsLoaded(boolean isRefresh, SecretFeedsResponse response) {

        // When a refresh was queued, this response is discarded. The footer is hidden first
        // because loadFeeds would otherwise see it as VISIBLE and just queue the refresh again.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadingFooter.setVisibility(View.GONE);
            loadFeeds(true, -1L, -1L);
            return;
        }

        feedListView.onCompleteRefresh();

        addMenuView.setEnabled(true);

        loadingFooter.setVisibility(View.GONE);

        // A closed feed only shows the dialog; the topics and paging ids stay untouched.
        if (!response.isOpen()) {

            showClosedDialog(response.getMsg(), response.getButton());
            return;
        }

        List<SecretTopic> newTopics = response.getSecretTopics();

        // An empty or missing page marks the end. The paging ids stay as they are; a refresh that
        // returns nothing empties the list (e.g. after the doctor's posts were destroyed).
        if (ABTextUtil.isEmpty(newTopics)) {

            endReached = true;

            if (isRefresh) {
                topics.clear();
                feedAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Paging ids from this response are kept in the fields; an empty page never reaches this
        // point, so the ids from the last non-empty page remain.
        lastMajorId = response.getLastMajorId();
        lastMinorId = response.getLastMinorId();

        // The cover image, date, label and notice badge are updated only when the response carries
        // a cover.
        if (!ABTextUtil.isEmpty(response.getCover())) {
            Picasso.with(this)
                    .load(response.getCover())
                    .fit()
                    .into(coverView);
            Date date = new Date();
            // The date text is today as MM月dd日, a line break, then DateFormats.formatDate of the
            // same instant.
            dateView.setText(dateFormat.format(date) + "\n" + com.garronor.privatedoctor.util.DateFormats.formatDate(com.garronor.privatedoctor.util.DateFormats.toDate(date.getTime())));
            labelView.setText(response.getLabel());

            int noticeCount = response.getNoticeCount();
            if (noticeCount <= 0) {
                noticeUnreadView.setVisibility(View.GONE);
            } else {
                noticeUnreadView.setVisibility(View.VISIBLE);
                // The badge is capped: a count of 150 shows "99+", and a count of 7 shows "7".
                noticeUnreadView.setText(noticeCount > 99 ? "99+" : ("" + noticeCount));
            }
        }

        // A refresh replaces the list; otherwise the new page is appended.
        if (isRefresh) {
            topics.clear();
        }

        // Example: with 20 topics held and a page of 20 arriving, offset is 20 and lastBound is
        // 40, so the new entries occupy indices 20 to 39.
        int offset = topics.size();

        int lastBound = newTopics.size() + offset;

        topics.addAll(newTopics);

        feedAdapter.notifyDataSetChanged();

        // The range of new entries and the invite flag go to the presenter.
        fetchMoreTopics(response.isShowInvite(), offset, lastBound);
    }

    public void showClosedDialog(String content, String buttonText) {
        Dialog dialog = ConfirmDialog.create(
                this,
                null,
                content,
                buttonText,
                null,
                new ShareDialogClickListener(this));
        // The key listener is attached before show so that it also applies while the dialog is
        // open.
        dialog.setOnKeyListener(new ShareDialogKeyListener(this));
        dialog.show();
    }

    public void fetchMoreTopics(boolean showInvite, int offset, int lastBound) {

        // Hands the presenter the shared list itself, not a copy.
        presenter.fetchMoreTopics(topics, showInvite, offset, lastBound);
    }

    /**
     * 更新列表
     */
    @Override
    public void notifyAdapterChanged() {

        feedAdapter.notifyDataSetChanged();
    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");

    ImageView coverView;
    TextView dateView, labelView;

    /**
     * 分享成功了
     */

    public void showShareSuccess() {
        showToastMessage("分享成功");
    }

    /**
     * 有个专题被点击了
     */
    @Override
    public void openTopicDetail(int position) {

        // Out-of-range positions and entries that are not SecretTopic are ignored.
        if (ListUtils.isValidIndex(topics, position)) {

            BaseSecretTopic baseSecretTopic = topics.get(position);

            if (baseSecretTopic != null && baseSecretTopic instanceof SecretTopic) {

                Intent intent = new Intent(this, SecretDetailActivity.class);

                intent.putExtra(SecretDetailActivity.IntentKey.SECRET_TOPIC.name(), baseSecretTopic);

                startActivity(intent);
            }
        }
    }

    /**
     * 分享专题
     */
    @Override
    public void shareTopic(int position) {

        BaseSecretTopic baseSecretTopic = topics.get(position);

        if (baseSecretTopic instanceof SecretTopic) {

            SecretTopic secretTopic = (SecretTopic) baseSecretTopic;

            DataShare dataShare = new DataShare();

            // The title and description both use the topic content, and the link is the topic URL.
            dataShare.setTitle(secretTopic.getContent());
            dataShare.setDesc(secretTopic.getContent());
            dataShare.setLink(secretTopic.getUrl());
            dataShare.setImgUrl("http://images.example/cbc7bd40-80f1-4b66-9ed9-4c1a4f9ecb31");

            // Offers these five platforms; results come back through onActivityResult to
            // shareHandler.
            shareHandler.share(dataShare,
                    SharePlatform.WECHAT,
                    SharePlatform.WECHAT_TIMELINE,
                    SharePlatform.WEIBO,
                    SharePlatform.QQ_FRIEND,
                    SharePlatform.FRIEND
            );
        }
    }

    @Override
    public void openAddFriend() {

        startActivity(new Intent(this, DoctorFriendAddMainActivity.class));
    }

    @Override
    public void openInvite() {
        startActivity(new Intent(this, CommonInviteActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The share handler sees each result first; the superclass gets only the results it does
        // not claim.
        boolean handled = shareHandler.handleResult(requestCode, resultCode, data);

        if (!handled) {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String[] getReceiverActions() {
        // These actions are the ones handled in onReceive.
        return new String[]{
                "com.garronor.ACTION_SECRET_PUBLISHED_REFRESH",
                "com.garronor.ACTION_SECRET_REFRESH_COMMENT_COUNT",
                "com.garronor.ACTION_SECRET_TOPIC_DELETED",
                "com.garronor.ACTION_SECRET_FEEDS_REFRESH"
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case "com.garronor.ACTION_SECRET_REFRESH_COMMENT_COUNT": {
                // Only the comment count is copied onto the first list entry that
                // ABCollectionPicker.pickFirst matches; the adapter is redrawn only when that
                // entry is a SecretTopic.
                SecretTopic topic = (SecretTopic) intent.getSerializableExtra(SecretTopic.class.getSimpleName());

                if (topic != null) {
                    BaseSecretTopic baseSecretTopic = ABCollectionPicker.pickFirst(topic, topics);
                    if (baseSecretTopic != null && baseSecretTopic instanceof SecretTopic) {
                        ((SecretTopic) baseSecretTopic).setCommentCount(topic.getCommentCount());
                        feedAdapter.notifyDataSetChanged();
                    }
                }

                break;
            }

            case "com.garronor.ACTION_SECRET_PUBLISHED_REFRESH": {
                SecretTopic secretTopic = (SecretTopic) intent.getSerializableExtra("secretTopic");

                if (secretTopic != null) {
                    // A newly published topic is prepended at the top without reloading the feed.
                    topics.addFirst(secretTopic);
                    feedAdapter.notifyDataSetChanged();
                }

                break;
            }

            case "com.garronor.ACTION_SECRET_TOPIC_DELETED": {

                SecretTopic secretTopic = (SecretTopic) intent.getSerializableExtra(SecretTopic.class.getSimpleName());

                if (secretTopic != null) {

                    BaseSecretTopic baseSecretTopic = ABCollectionPicker.pickFirst(secretTopic, topics);

                    // The adapter is redrawn only when an entry was actually removed.
                    if (topics.remove(baseSecretTopic)) {
                        feedAdapter.notifyDataSetChanged();
                    }
                }

                break;
            }

            case "com.garronor.ACTION_SECRET_FEEDS_REFRESH": {

                // Full refresh; if a load is running, loadFeeds queues it through pendingRefresh.
                loadFeeds(true, -1L, -1L);

                break;
            }
        }
    }
}
