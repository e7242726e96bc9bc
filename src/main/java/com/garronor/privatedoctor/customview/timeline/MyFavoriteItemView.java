/*
 * Binds one saved favorite into a row layout. The title goes into the summary text, and the
 * picture URL, if there is one, is loaded into the thumbnail with Picasso, center-cropped to fit,
 * with the default logo shown while loading and on error. The three constructors all end in
 * initialize, which inflates the layout and looks up both views before update can be called.
 */
package com.garronor.privatedoctor.customview.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.MyFavorite;
import com.garronor.privatedoctor.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

/**
 * 我的收藏
 *
 */
public class MyFavoriteItemView extends FrameLayout {

    public MyFavoriteItemView(Context context) {
        this(context, null, 0);
    }

    public MyFavoriteItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFavoriteItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 缩略图
     */
    private ImageView mThumbnailView;

    /**
     * 摘要
     */
    private TextView mSummaryText;

    private void initialize(Context context) {
        inflate(context, R.layout.layout_myfavorite_item, this);
        mThumbnailView = (ImageView) findViewById(R.id.iv_thumbnail);
        mSummaryText = (TextView) findViewById(R.id.tv_summary);
    }

    /**
     * 更新
     * @param myFavorite 收藏
     * @param noCache 是否不采用缓存
     */
    public void update(MyFavorite myFavorite, boolean noCache) {
        // A null favorite leaves the row untouched. An empty picture URL leaves the thumbnail
        // showing whatever it held before, which matters when the view is reused.
        if (myFavorite == null) {
            return;
        }
        mSummaryText.setText(myFavorite.getTitle());

        if (!TextUtils.isEmpty(myFavorite.getPic())) {
            // The two branches differ only in that this one adds the Picasso network policies
            // NO_CACHE and OFFLINE to the request.
            if (noCache) {
                Picasso.with(getContext()).load(myFavorite.getPic())
                        .placeholder(R.drawable.ic_default_logo)
                        .error(R.drawable.ic_default_logo)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.OFFLINE)
                        .noFade().centerCrop().fit().into(mThumbnailView);
            } else {
                Picasso.with(getContext()).load(myFavorite.getPic())
                        .placeholder(R.drawable.ic_default_logo)
                        .error(R.drawable.ic_default_logo)
                        .noFade().centerCrop().fit().into(mThumbnailView);
            }
        }
    }
}
