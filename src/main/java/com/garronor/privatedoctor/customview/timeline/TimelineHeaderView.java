/*
 * Displays the header of a timeline topic (name, description, logo, round thumbnail and a
 * subscribe toggle) and sends subscribe or unsubscribe requests for that topic. update stores the
 * topic, and the inner presenter and the follow-state methods all read it afterwards, so update
 * must run before the toggle is used. A tap on the toggle goes through the presenter to
 * TopicService, and the toggle shows the new state only after the server reports success. The view
 * also serves as the presenter's BaseViewer, supplying toasts, a lazily created loading dialog and
 * string lookup.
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
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TopicService;

/**
 * 时间轴HEADER
 *
 */
public class TimelineHeaderView extends FrameLayout implements View.OnClickListener, BaseViewer {
    private final static String TAG = "TimelineHeaderView";

    public TimelineHeaderView(Context context) {
        this(context, null, 0);
    }

    public TimelineHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    /**
     * 主题图标
     */
    private ImageView mTopicLogo;

    /**
     * 主题图
     */
    private ImageView mTopicThumbnail;

    /**
     * 名字
     */
    private TextView mNameText;

    /**
     * 介绍
     */
    private TextView mIntroText;

    /**
     * 订阅
     */
    private ToggleButton mSubscribeButton;

    /**
     * 不可订阅时显示的默认视图
     */
    private View mDefaultView;

    /**
     * 时间轴主题
     */
    private TimelineTopic mTimelineTopic;

    /**
     * 订阅请求
     */
    private TimelineHeaderPresenter mPresenter;

    /**
     * 加载框
     */
    private LoadingDialog mLoadingDialog;

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.layout_timeline_header, this);

        // Created once per view, this presenter holds the view as its BaseViewer.
        mPresenter = new TimelineHeaderPresenter(this);

        mTopicLogo = (ImageView) findViewById(R.id.iv_logo);
        mTopicThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        mNameText = (TextView) findViewById(R.id.tv_name);
        mIntroText = (TextView) findViewById(R.id.tv_introduction);
        mDefaultView = findViewById(R.id.tv_default);
        mSubscribeButton = (ToggleButton) findViewById(R.id.tb_subscribe);
        mSubscribeButton.setOnClickListener(this);
    }

    /**
     * Follow states 0 (not followed) and 1 (followed) both show the toggle, which is checked only
     * for 1. State 2 hides the toggle and shows the default view instead. Any other value is
     * stored on the topic but leaves the views as they were. Nothing happens at all before update
     * has set a topic.
     */
    public void setFollowState(int followState){
        if(mTimelineTopic!=null){
            mTimelineTopic.setFollowState(followState);
            switch (followState) {
                case 0: //未关注
                case 1: //已关注
                    mSubscribeButton.setChecked(followState==1);
                    mDefaultView.setVisibility(View.GONE);
                    mSubscribeButton.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    mSubscribeButton.setVisibility(View.GONE);
                    mDefaultView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 返回订阅状态
     */
    public int getSubscribeState() {
        // Returns -1 when no topic has been bound yet, a value that none of the follow states
        // uses.
        if (mTimelineTopic != null) {
            return mTimelineTopic.getFollowState();
        }
        return -1;
    }

    /**
     * 更新
     *
     * @param timelineTopic 时间轴主题
     */
    public void update(TimelineTopic timelineTopic) {
        if (timelineTopic == null) {
            return;
        }

        // The topic is kept for later clicks and state changes. The name and description rows are
        // hidden when empty, and an empty logo or thumbnail URL leaves that image as it was.
        mTimelineTopic = timelineTopic;
        mNameText.setText(timelineTopic.getName());
        mNameText.setVisibility(TextUtils.isEmpty(timelineTopic.getName()) ? GONE : VISIBLE);
        mIntroText.setText(timelineTopic.getDescription());
        mIntroText.setVisibility(TextUtils.isEmpty(timelineTopic.getDescription()) ? GONE : VISIBLE);

        if (!TextUtils.isEmpty(timelineTopic.getLogo())) {
            Picasso.with(getContext()).load(timelineTopic.getLogo())
                    .error(R.drawable.ic_default_pic)
                    .placeholder(R.drawable.ic_default_pic)
                    .centerCrop().fit().into(mTopicLogo);
        }

        if (!TextUtils.isEmpty(timelineTopic.getThumbnail())) {
            Picasso.with(getContext()).load(timelineTopic.getThumbnail())
                    .error(R.drawable.pic_head_none_login)
                    .placeholder(R.drawable.pic_head_none_login)
                    .transform(new RoundedTransformationBuilder().oval(true).build())
                    .centerCrop().fit().into(mTopicThumbnail);
        }


        // Uses the same mapping as setFollowState, so the two must be changed together.
        switch (timelineTopic.getFollowState()) {
            case 0: //未关注
            case 1: //已关注
                mSubscribeButton.setChecked(timelineTopic.getFollowState()
                        == 1);
                mDefaultView.setVisibility(View.GONE);
                mSubscribeButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                mSubscribeButton.setVisibility(View.GONE);
                mDefaultView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_subscribe:
                // ToggleButton flips its checked state before this listener runs. toggle() flips
                // it back, so isChecked() again gives the state before the tap, and its negation
                // is the state being requested. For example, tapping an unchecked toggle requests
                // follow = true, and the toggle stays unchecked until the response arrives.
                mSubscribeButton.toggle();
                mPresenter.subscribe(!mSubscribeButton.isChecked());
                break;
        }
    }

    @Override
    public void showToastMessage(String message) {
        // Blank messages are dropped, so a string resource that resolves to blank shows nothing.
        if(!ValueUtils.isBlank(message)){
            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastMessage(@StringRes int resId) {
        showToastMessage(getString(resId));
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created on first use and reused after that.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
        }
        mLoadingDialog.show(getString(R.string.loading));
    }

    /**
     * 取消进度框
     */
    @Override
    public void cancelLoadingDialog() {
        // Any Exception thrown while cancelling is caught and logged, so closing the dialog does
        // not pass the error on to the caller.
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.cancel();
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }
    }

    @Override
    public String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }


    /**
     * 时间轴主题订阅
     */
    private class TimelineHeaderPresenter extends Presenter<BaseViewer> {
        public TimelineHeaderPresenter(BaseViewer viewer) {
            super(viewer);
        }

        /**
         * 订阅
         */
        public void subscribe(final boolean follow) {
            // Chooses subscribe or unsubscribe from the requested state, both keyed by the bound
            // topic's id, so mTimelineTopic must already be set.
            TopicService topicService = XRWrapper.createService(TopicService.class);
            enqueue(follow ? topicService.subscribe(mTimelineTopic.getId()) :
                    topicService.unsubscribe(mTimelineTopic.getId()),
                    new RequestCallback<BaseViewer, XRResponse>(getViewer()) {

                @Override
                public void onResponse(XRResponse response) {
                    // On success, the stored follow state becomes 1 or 0 and the toggle is finally
                    // set to the requested state. On a server error or a failed call, the toggle
                    // keeps its old state and a short failure toast appears.
                    if (response.isSuccess()) {
                        mTimelineTopic.setFollowState(follow ? 1 : 0);
                        mSubscribeButton.setChecked(follow);
                    } else {
                        Logger.w2Sys(TAG, response.getMsg());
                        TimelineHeaderView.this.showToastMessage(follow ? "订阅失败" : "取消订阅失败");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    TimelineHeaderView.this.showToastMessage(follow ? "订阅失败" : "取消订阅失败");
                }
            });
        }
    }
}
