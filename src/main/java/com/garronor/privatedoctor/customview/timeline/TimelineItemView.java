/*
 * Fills one timeline list row from a Timeline entry: title, summary, either a picture or a logo, a
 * date text made by TimeUtils.millisToLifeString from the creation time, a source line and a hot
 * marker. Text rows with empty data are hidden. The picture takes priority over the logo, so at
 * most one of the two images shows. Images load through Picasso, and the noCache flag adds network
 * policies to each request.
 */
package com.garronor.privatedoctor.customview.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.privatedoctor.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.TimeUtils;

/**
 * 时间轴ITEM
 *
 */
public class TimelineItemView extends FrameLayout {

    public TimelineItemView(Context context) {
        this(context, null, 0);
    }

    public TimelineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    /**
     * 标题
     */
    private TextView mTitleText;

    /**
     * 摘要
     */
    private TextView mSummaryText;

    /**
     * 来源
     */
    private TextView mSourceText;

    /**
     * 日期
     */
    private TextView mDateText;

    /**
     * 插图
     */
    private ImageView mPicImage;

    /**
     * 图标
     */
    private ImageView mLogoImage;

    /**
     * 热门提示
     */
    private View mPopView;

    /**
     * Inflates layout_timeline_item into this frame and keeps the seven child views that update
     * writes to.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.layout_timeline_item, this);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mSummaryText = (TextView) findViewById(R.id.tv_summary);
        mSourceText = (TextView) findViewById(R.id.tv_source);
        mDateText = (TextView) findViewById(R.id.tv_date);
        mPicImage = (ImageView) findViewById(R.id.iv_pic);
        mLogoImage = (ImageView) findViewById(R.id.iv_logo);
        mPopView = findViewById(R.id.iv_hot);
    }

    /**
     * 更新
     *
     * @param timeline 时间轴
     * @param noCache 是否不采用缓存
     */
    public void update(Timeline timeline, boolean noCache) {
        // A null timeline leaves the row unchanged.
        if (timeline == null) {
            return;
        }
        mSummaryText.setText(timeline.getIntroduction());
        mSummaryText.setVisibility(TextUtils.isEmpty(timeline.getIntroduction()) ? GONE : VISIBLE);
        mTitleText.setText(timeline.getTitle());
        mTitleText.setVisibility(TextUtils.isEmpty(timeline.getTitle()) ? GONE : VISIBLE);

        // A non-empty picture URL wins: the picture shows and the logo is hidden, even when a logo
        // URL exists.
        if (!TextUtils.isEmpty(timeline.getPic())) {
            if (noCache) {
                Picasso.with(getContext()).load(timeline.getPic())
                        .placeholder(R.drawable.ic_default_pic)
                        .error(R.drawable.ic_default_pic)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
                        .noFade().centerCrop().fit().into(mPicImage);
            } else {
                Picasso.with(getContext()).load(timeline.getPic())
                        .placeholder(R.drawable.ic_default_pic)
                        .error(R.drawable.ic_default_pic)
                        .noFade().centerCrop().fit().into(mPicImage);
            }
            // The logo is hidden here because the picture takes its place in this row.
            mPicImage.setVisibility(VISIBLE);
            mLogoImage.setVisibility(GONE);
        } else {
            // Without a picture the logo is used, and with neither, both images are hidden.
            mPicImage.setVisibility(GONE);
            if (!TextUtils.isEmpty(timeline.getLogo())) {
                // Both branches load the same logo with the same placeholder and error image;
                // noCache only adds the NO_CACHE and OFFLINE policies.
                if (noCache) {
                    Picasso.with(getContext()).load(timeline.getLogo())
                            .placeholder(R.drawable.ic_default_logo)
                            .error(R.drawable.ic_default_logo)
                            .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
                            .noFade().centerCrop().fit().into(mLogoImage);
                } else {
                    Picasso.with(getContext()).load(timeline.getLogo())
                            .error(R.drawable.ic_default_logo)
                            .placeholder(R.drawable.ic_default_logo).noFade().centerCrop().fit().into(mLogoImage);
                }
                mLogoImage.setVisibility(VISIBLE);
            } else {
                mLogoImage.setVisibility(GONE);
            }
        }

        // The date view has no visibility toggle here, unlike the other text rows.
        mDateText.setText(TimeUtils.millisToLifeString(timeline.getCreated()));

        // For the source "X" the text reads "来源：X". A null or empty source is still formatted, but
        // the next line hides the row.
        mSourceText.setText(String.format("来源：%s", timeline.getSource()));
        mSourceText.setVisibility(TextUtils.isEmpty(timeline.getSource()) ? GONE : VISIBLE);
        // Shows the hot marker only when getIsPop() is true.
        mPopView.setVisibility(timeline.getIsPop() ? VISIBLE : GONE);
    }
}
