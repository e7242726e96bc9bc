/*
 * Renders one timeline entry (topic name, title, summary, picture or logo, date, source, pop
 * marker) and handles taps on its topic label and subscribe button. update fills the views and
 * uses the entry's type to choose between an extension label, a subscribe toggle or neither; type
 * 11 is skipped entirely. A topic tap is forwarded to an optional listener with the topic id. A
 * subscribe tap reverts the ToggleButton's own toggle and lets the inner presenter send the
 * opposite request, updating the entry and button only when the server reports success. Detaching
 * the view makes the presenter close its tasks.
 */
package com.garronor.privatedoctor.customview.timeline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.controls.dialog.LoadingDialog;
import com.garronor.privatedoctor.core.base.BaseViewer;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TopicService;

/**
 * time line 详情view
 */
public class TimelineView extends FrameLayout implements View.OnClickListener, BaseViewer{

    private final static String TAG = "TimelineView";


    private TextView      mTopicText;
    private ImageView     mPicImage;
    private ImageView     mLogoImage;
    private TextView      mSummaryText;
    private TextView      mTitleText;
    private TextView      mDateText;
    private TextView      mSourceText;
    private View          mPopView;
    private View          mExtensionView;
    private ToggleButton  mSubscribeButton;

    /**
     * Entry last bound by update; read for the topic id on clicks and written by a successful
     * subscribe response. Null until an entry of a type other than 11 is bound.
     */
    private Timeline      mTimeline;

    //<editor-fold desc="构造方法集">

    public TimelineView(Context context) {
        // The cast is required: a bare null would match both the AttributeSet and the listener
        // constructor and would not compile.
        this(context, (AttributeSet) null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view through the normal chain, then registers the topic-click listener.
     */
    public TimelineView(Context context, OnTimelineTopicClickListener listener){
        this(context, (AttributeSet) null);
        setOnTimelineTopicClickListener(listener);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    //</editor-fold>

    private TimelinePresenter mPresenter;
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflation must happen before the findViewById calls, which search the inflated layout.
        inflate(context, R.layout.layout_timeline, this);

        mPresenter = new TimelinePresenter(this);

        mTopicText     = (TextView) findViewById(R.id.tv_topic);
        mSummaryText   = (TextView) findViewById(R.id.tv_summary);
        mTitleText     = (TextView) findViewById(R.id.tv_title);
        mDateText      = (TextView) findViewById(R.id.tv_date);
        mSourceText    = (TextView) findViewById(R.id.tv_source);
        mPicImage      = (ImageView) findViewById(R.id.iv_pic);
        mLogoImage     = (ImageView) findViewById(R.id.iv_logo);
        mPopView       = findViewById(R.id.iv_pop);
        mExtensionView = findViewById(R.id.tv_extension);
        mSubscribeButton = (ToggleButton) findViewById(R.id.tb_subscribe);

        // Only the topic label and the subscribe button react to taps; onClick tells them apart by
        // id.
        mTopicText.setOnClickListener(this);
        mSubscribeButton.setOnClickListener(this);
    }

    /**
     * 更新时间轴
     * @param timeline 时间轴数据
     * @param offline 是否离线模式
     */
    public void update(@NonNull Timeline timeline, boolean offline) {
        int typ = timeline.getTyp();
        // Type 11 returns before anything is touched, so the view keeps the previous entry's
        // content and mTimeline.
        if (typ == 11) {
            return;
        }

        mTimeline = timeline;

        mTopicText.setText(timeline.getTopicName());

        mSummaryText.setText(timeline.getIntroduction());
        // Summary and title are hidden when empty, so blank rows take no space.
        mSummaryText.setVisibility(TextUtils.isEmpty(timeline.getIntroduction()) ? GONE : VISIBLE);

        mTitleText.setText(timeline.getTitle());
        mTitleText.setVisibility(TextUtils.isEmpty(timeline.getTitle()) ? GONE : VISIBLE);

        // A picture takes priority over the logo: with a picture only the picture view shows,
        // without one the logo shows if present, otherwise neither.
        if (!TextUtils.isEmpty(timeline.getPic())) {
            // The offline load adds a network policy; otherwise both loads match.
            if (offline) {
                Picasso.with(getContext())
                        .load(timeline.getPic())
                        .placeholder(R.drawable.ic_default_pic)
                        .error(R.drawable.ic_default_pic)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
                        .noFade()
                        .centerCrop()
                        .fit()
                        .into(mPicImage);
            } else {
                Picasso.with(getContext())
                        .load(timeline.getPic())
                        .placeholder(R.drawable.ic_default_pic)
                        .error(R.drawable.ic_default_pic)
                        .noFade()
                        .centerCrop()
                        .fit()
                        .into(mPicImage);
            }

            mPicImage.setVisibility(VISIBLE);
            mLogoImage.setVisibility(GONE);
        } else {
            mPicImage.setVisibility(GONE);
            // The logo loads use the default logo drawable as placeholder and error image.
            if(!TextUtils.isEmpty(timeline.getLogo())){
                if(offline){
                    Picasso.with(getContext())
                            .load(timeline.getLogo())
                            .placeholder(R.drawable.ic_default_logo)
                            .error(R.drawable.ic_default_logo)
                            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
                            .noFade()
                            .centerCrop()
                            .fit()
                            .into(mLogoImage);
                } else {
                    Picasso.with(getContext())
                            .load(timeline.getLogo())
                            .error(R.drawable.ic_default_logo)
                            .placeholder(R.drawable.ic_default_logo)
                            .noFade()
                            .centerCrop()
                            .fit()
                            .into(mLogoImage);
                }

                mLogoImage.setVisibility(View.VISIBLE);
            } else {
                mLogoImage.setVisibility(GONE);
            }
        }

        // Created time is passed as milliseconds to TimeUtils for display.
        mDateText.setText(TimeUtils.millisToLifeString(timeline.getCreated()));

        // The text is set even for an empty source; e.g. a null source formats to the prefix plus
        // "null", but TextUtils.isEmpty(null) is true, so the view is hidden.
        mSourceText.setText(String.format("来源：%s", timeline.getSource()));
        mSourceText.setVisibility(TextUtils.isEmpty(timeline.getSource()) ? GONE : VISIBLE);

        // Pop marker visibility follows the entry's pop flag alone.
        mPopView.setVisibility(timeline.getIsPop() ? View.VISIBLE : View.GONE);

        // Type 10 shows the extension label, 12 shows the subscribe toggle checked from
        // isSubscribe, any other type hides both.
        switch (typ){
            case 10:
                mExtensionView.setVisibility(VISIBLE);
                mSubscribeButton.setVisibility(GONE);

                break;
            case 12:
                mExtensionView.setVisibility(GONE);

                mSubscribeButton.setChecked(timeline.isSubscribe());
                mSubscribeButton.setVisibility(VISIBLE);

                break;
            default:
                mExtensionView.setVisibility(GONE);
                mSubscribeButton.setVisibility(GONE);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_topic:
                // Does nothing without a listener or before an entry is bound.
                if (mOnTimelineTopicClickListener != null && mTimeline != null) {
                    mOnTimelineTopicClickListener.onTimelineTopicClick(mTimeline.getTopicId());
                }
                break;
            case R.id.tb_subscribe:
                // ToggleButton has already flipped itself before onClick; toggling back and
                // negating sends the requested state, e.g. checked, tap, unsubscribe(false).
                mSubscribeButton.toggle();
                mPresenter.subscribe(!mSubscribeButton.isChecked());
                break;
            default:break;
        }
    }

    /**
     * Passing null turns off topic-click forwarding, since onClick checks for null.
     */
    public void setOnTimelineTopicClickListener(OnTimelineTopicClickListener onTimelineTopicClickListener) {
        mOnTimelineTopicClickListener = onTimelineTopicClickListener;
    }

    private OnTimelineTopicClickListener mOnTimelineTopicClickListener;

    /**
     * Receives the topic id of the bound entry when its topic label is tapped.
     */
    public interface OnTimelineTopicClickListener {
        void onTimelineTopicClick(long topicId);
    }

    @Override
    public void showToastMessage(String toast) {
        // Text that ValueUtils.isBlank reports as blank is not shown.
        if (!ValueUtils.isBlank(toast)) {
            Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastMessage(@StringRes int resId) {
        showToastMessage(getString(resId));
    }

    private LoadingDialog mLoadingDialog;
    @Override
    public void showLoadingDialog() {
        // The dialog is built once and reused for later calls.
        if (null == mLoadingDialog){
            mLoadingDialog = new LoadingDialog(getContext());
        }
        mLoadingDialog.show(getString(R.string.loading));
    }

    @Override
    public void cancelLoadingDialog() {
        // Cancel errors are only logged, so dialog trouble cannot break the caller.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The presenter's tasks are closed when the view leaves the window, so any subscribe
        // request still pending is handed to closeAllTask.
        mPresenter.closeAllTask();
    }

    private class TimelinePresenter extends Presenter<BaseViewer> {

        public TimelinePresenter(BaseViewer viewer) {
            super(viewer);
        }

        public void subscribe(final boolean isSubscribe) {
            TopicService topicService = XRWrapper.createService(TopicService.class);

            // The flag chooses subscribe or unsubscribe, both using the bound entry's topic id.
            enqueue(isSubscribe ? topicService.subscribe(mTimeline.getTopicId())
                    : topicService.unsubscribe(mTimeline.getTopicId()),
                    new RequestCallback<BaseViewer, XRResponse>(getViewer()) {
                @Override
                public void onResponse(XRResponse response) {
                    if (response.isSuccess()) {
                        // Entry and button change only after a successful response, keeping the
                        // toggle on the confirmed state.
                        mTimeline.setIsSubscribe(isSubscribe);
                        mSubscribeButton.setChecked(isSubscribe);
                    } else {
                        // A non-success response is only logged; no toast is shown and the button
                        // stays on its previous state.
                        Logger.w2Sys(TAG, response.getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // After the base callback handles the error, the user sees a failure message
                    // matching the requested action.
                    super.onFailure(e);
                    TimelineView.this.showToastMessage(isSubscribe ? "订阅失败" : "取消订阅失败");
                }
            });
        }
    }
}
