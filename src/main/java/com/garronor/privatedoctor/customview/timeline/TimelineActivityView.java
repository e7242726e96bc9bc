/*
 * Renders one activity entry of a timeline: a preview picture and, from the entry's activity part,
 * a text note and up to two round avatar images. update hides each view whose data is missing, so
 * the layout closes up around absent parts. Avatars are loaded with Picasso, resized to the
 * timeline_head dimension and cut to an oval by one shared transformation.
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
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

/**
 * 时间轴活动
 *
 */
public class TimelineActivityView extends FrameLayout {

    public TimelineActivityView(Context context) {
        this(context, null, 0);
    }

    public TimelineActivityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    /**
     * 预览图
     */
    private ImageView mPicView;

    /**
     * 活动文字
     */
    private TextView mNoteText;

    /**
     * 头像1
     */
    private ImageView mHead1View;

    /**
     * 头像2
     */
    private ImageView mHead2View;

    /**
     * 圆形样式
     */
    private static Transformation ROUNDED_TRANSFORMATION =
            new RoundedTransformationBuilder().oval(true).build();

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.layout_timeline_activity, this);
        mPicView = (ImageView) findViewById(R.id.iv_pic);
        mNoteText = (TextView) findViewById(R.id.tv_date);
        mHead1View = (ImageView) findViewById(R.id.iv_head1);
        mHead2View = (ImageView) findViewById(R.id.iv_head2);
    }

    /**
     * 更新
     * @param timeline 时间轴
     * @param noCache 是否不采用缓存
     */
    public void update(Timeline timeline, boolean noCache) {
        // Callers must pass a non-null timeline, because getPic is called on it directly.
        String picUrl = timeline.getPic();
        if (!TextUtils.isEmpty(picUrl)) {
            // The picture loads with a default placeholder and is center-cropped to fit. Unlike
            // the avatars and the other row views, this request sets no error image and no cache
            // policy.
            Picasso.with(getContext()).load(picUrl).placeholder(R.drawable.ic_default_pic).centerCrop().fit().into(mPicView);
            mPicView.setVisibility(View.VISIBLE);
        } else {
            mPicView.setVisibility(View.GONE);
        }

        // When the activity part is null, the note and avatar views keep the visibility and
        // content they had from an earlier update.
        Timeline.Activity activity = timeline.getActivity();
        if (activity != null) {
            String note = activity.getText();
            // An empty note hides the text view, so no blank line takes up space.
            if (!TextUtils.isEmpty(note)) {
                mNoteText.setText(note);
                mNoteText.setVisibility(View.VISIBLE);
            } else {
                mNoteText.setVisibility(View.GONE);
            }

            List<String> thumbnails = activity.getThumbs();
            // Each avatar slot is filled on its own. For the list ["a", ""], the first avatar
            // shows a and the second is hidden. An empty or null list hides both, and entries past
            // the second are ignored.
            if (thumbnails != null && !thumbnails.isEmpty()) {
                if (!TextUtils.isEmpty(thumbnails.get(0))) {
                    Picasso.with(getContext())
                            .load(thumbnails.get(0))
                            .resizeDimen(R.dimen.timeline_head, R.dimen.timeline_head)
                            .placeholder(R.drawable.default_head)
                            .transform(ROUNDED_TRANSFORMATION)
                            .into(mHead1View);
                    mHead1View.setVisibility(View.VISIBLE);
                } else {
                    mHead1View.setVisibility(View.GONE);
                }

                // The size check keeps get(1) from throwing when the list has one element.
                if (thumbnails.size() > 1 && !TextUtils.isEmpty(thumbnails.get(1))) {
                    Picasso.with(getContext())
                            .load(thumbnails.get(1))
                            .resizeDimen(R.dimen.timeline_head, R.dimen.timeline_head)
                            .placeholder(R.drawable.default_head)
                            .transform(ROUNDED_TRANSFORMATION)
                            .into(mHead2View);
                    mHead2View.setVisibility(View.VISIBLE);
                } else {
                    mHead2View.setVisibility(View.GONE);
                }
            } else {
                mHead1View.setVisibility(View.GONE);
                mHead2View.setVisibility(View.GONE);
            }
        }
    }

}
