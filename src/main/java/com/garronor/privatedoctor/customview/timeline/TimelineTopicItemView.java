/*
 * Shows one timeline topic (name, description, thumbnail) and lets the user follow or unfollow it.
 * The host binds data with update, which also picks the follow-button or default-view layout from
 * the topic's follow state. A tap on the subscribe button reverts the ToggleButton's own toggle
 * and asks the inner presenter to send the opposite of the shown state. Only a successful response
 * writes the new follow state into the bound topic and checks or unchecks the button, so the
 * button keeps showing the last state the server confirmed.
 */
package com.garronor.privatedoctor.customview.timeline;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garronor.doctor.provider.dal.pojo.TimelineTopic;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TopicService;

/**
 * time line 专辑view
 */
public class TimelineTopicItemView extends FrameLayout implements  View.OnClickListener, BaseViewer{

    /**
     * Log tag for the dialog-cancel error and the presenter's non-success log.
     */
    private static final String TAG = "TimelineTopicItemView";

    private ImageView     mThumbnailView;
    private TextView      mNameText;
    private TextView      mSummaryText;
    private View          mDefaultView;
    private ToggleButton  mSubscribeButton;

    /**
     * Last topic passed to update; the presenter reads its id and writes its follow state, so
     * update must have bound a topic before the button can be used.
     */
    private TimelineTopic      mTimelineTopic;

    //<editor-fold desc="构造方法集">

    public TimelineTopicItemView(Context context) {
        this(context, null);
    }

    public TimelineTopicItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initialize runs exactly once per instance.
     */
    public TimelineTopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    //</editor-fold>

    private TimelineTopicPresenter mPresenter;

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating into this FrameLayout must come first, since every findViewById below looks
        // inside the inflated layout.
        inflate(context, R.layout.layout_timeline_topic_item, this);

        mPresenter = new TimelineTopicPresenter(this);

        mThumbnailView = (ImageView) findViewById(R.id.iv_thumbnail);
        mNameText      = (TextView)  findViewById(R.id.tv_name);
        mSummaryText   = (TextView)  findViewById(R.id.tv_summary);
        mDefaultView     = findViewById(R.id.tv_default);
        mSubscribeButton = (ToggleButton) findViewById(R.id.tb_subscribe);

        // Only the subscribe button is wired; the rest of the item has no click handling here.
        mSubscribeButton.setOnClickListener(this);
    }

    public void update(TimelineTopic timelineTopic, boolean offline) {
        // A null topic is ignored, leaving the previous content and mTimelineTopic as they were.
        if (timelineTopic == null) {
            return;
        }

        mTimelineTopic = timelineTopic;

        mNameText.setText(timelineTopic.getName());
        mSummaryText.setText(timelineTopic.getDescription());

        // With an empty thumbnail no load is made, so the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(timelineTopic.getThumbnail())) {
            // The two loads differ only in the network policy the offline branch adds; both use
            // the default logo as placeholder and error image.
            if (offline) {
                Picasso.with(getContext())
                        .load(timelineTopic.getThumbnail())
                        .placeholder(R.drawable.ic_default_logo)
                        .error(R.drawable.ic_default_logo)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
                        .noFade()
                        .centerCrop()
                        .fit()
                        .into(mThumbnailView);
            } else {
                Picasso.with(getContext())
                        .load(timelineTopic.getThumbnail())
                        .placeholder(R.drawable.ic_default_logo)
                        .error(R.drawable.ic_default_logo)
                        .noFade()
                        .centerCrop()
                        .fit()
                        .into(mThumbnailView);
            }
        }

        // Follow state 0 or 1 shows the button (checked only for 1); 2 swaps in the default view;
        // any other value, e.g. 3, hides both.
        switch (timelineTopic.getFollowState()) {
            case 0:
            case 1:
                mSubscribeButton.setChecked(timelineTopic.getFollowState() == 1);
                mDefaultView.setVisibility(GONE);
                mSubscribeButton.setVisibility(VISIBLE);
                break;
            case 2:
                mSubscribeButton.setVisibility(GONE);
                mDefaultView.setVisibility(VISIBLE);
                break;
            default:
                mSubscribeButton.setVisibility(GONE);
                mDefaultView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tb_subscribe) {
            // ToggleButton flips its checked state before calling onClick, so this toggle restores
            // the shown state; e.g. unchecked, tap makes it checked, toggle makes it unchecked
            // again, and subscribe(true) is sent.
            mSubscribeButton.toggle();
            mPresenter.subscribe(!mSubscribeButton.isChecked());
        }
    }

    @Override
    public void showToastMessage(String toast) {
        if (!ValueUtils.isBlank(toast)) {
            Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastMessage(@StringRes int resId) {
        // Resolves the resource first, so the blank check above also applies to resource text.
        showToastMessage(getString(resId));
    }

    private LoadingDialog mLoadingDialog;
    @Override
    public void showLoadingDialog() {
        // Created lazily on first use and then reused for every later show.
        if (null == mLoadingDialog){
            mLoadingDialog = new LoadingDialog(getContext());
        }
        mLoadingDialog.show(getString(R.string.loading));
    }

    @Override
    public void cancelLoadingDialog() {
        // Errors while cancelling are logged and swallowed so they never reach the caller.
        try {
            if (null != mLoadingDialog) {
                mLoadingDialog.cancel();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @Override
    public String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    private class TimelineTopicPresenter extends Presenter<BaseViewer> {

        public TimelineTopicPresenter(BaseViewer viewer) {
            super(viewer);
        }

        public void subscribe(final boolean isSubscribe) {
            TopicService topicService = XRWrapper.createService(TopicService.class);

            // The flag picks the subscribe or unsubscribe call, both keyed by the bound topic's
            // id.
            enqueue(isSubscribe ? topicService.subscribe(mTimelineTopic.getId())
                    : topicService.unsubscribe(mTimelineTopic.getId()),
                    new RequestCallback<BaseViewer, XRResponse>(getViewer()) {
                @Override
                public void onResponse(XRResponse response) {
                    if (response.isSuccess()) {
                        // Follow state and button change only here, after the server confirms.
                        mTimelineTopic.setFollowState(isSubscribe ? 1 : 0);
                        mSubscribeButton.setChecked(isSubscribe);
                    } else {
                        Logger.w2Sys(TAG, response.getMsg());
                        // The failure text is chosen by which action was requested.
                        TimelineTopicItemView.this.showToastMessage(isSubscribe ? "订阅失败" : "取消订阅失败");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // The base callback handles the failure first, then the action-specific
                    // failure toast is shown.
                    super.onFailure(e);
                    TimelineTopicItemView.this.showToastMessage(isSubscribe ? "订阅失败" : "取消订阅失败");
                }
            });
        }
    }
}
