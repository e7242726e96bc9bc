/*
 * Auto-playing image carousel built from banner records, with a radio-button dot per banner and a
 * pager that wraps around. fillBanners builds image views, adds a copy of the last banner in front
 * and a copy of the first at the end when there are two or more, and hands them to BannerAdapter.
 * The page listener keeps the dots in step and jumps from either copy to the matching real page
 * once scrolling stops, while run advances one page every 2000 ms until the view is detached.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landelin.zy.R;
import com.landelin.zy.ZYStore;
import com.landelin.zy.model.po.ZYBanner;
import com.landelin.zy.utils.ZYValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZYBannerView extends FrameLayout
        implements ViewPager.OnPageChangeListener, Runnable {

    private static final String TAG = "HomeBannerView";
    private ScrollViewPager mBannersPager;
    private RadioGroup mRadioGroup;

    private List<View> mBanners = new ArrayList<>();

    private BannerAdapter mAdapter;

    /**
     * Count of real banners: pages 1 to mBannerSize are real, pages 0 and mBannerSize + 1 are the
     * wrap-around copies.
     */
    private int mBannerSize;
    /**
     * Restricts the height pinning in onMeasure to the first measure pass.
     */
    private boolean mIsMeasured = false;


    public ZYBannerView(Context context) {
        this(context, null);
    }

    public ZYBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.zy_layout_banner, this);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_group);
        mAdapter = new BannerAdapter(mBanners);
        mBannersPager = (ScrollViewPager) findViewById(R.id.vp_container);
        mBannersPager.setAdapter(mAdapter);
        mBannersPager.addOnPageChangeListener(this);
    }

    /**
     * Builds a full-size, stretched image; it is added to mBanners only when the record has a
     * picture URL, but it is returned either way.
     */
    private SimpleDraweeView createImageByZYBanner(Context context, ZYBanner data) {
        if (context == null) return null;

        SimpleDraweeView imageBanner = new SimpleDraweeView(context);
        imageBanner.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        imageBanner.setScaleType(ImageView.ScaleType.FIT_XY);

        String url = data.getPic();
        if (!TextUtils.isEmpty(url)) {
            imageBanner.setImageURI(url);
            mBanners.add(imageBanner);
        }

        return imageBanner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first measured height is written into the existing layout params, fixing the view's
        // height for later layouts.
        if (!mIsMeasured) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
            mIsMeasured = true;
        }
    }

    @Override
    public void onPageScrolled(int currPos, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int currPos) {
        // 处理循环滑动对应的点亮状态
        if (currPos == 0 || currPos == mBannerSize + 1) {
            return;
        }

        RadioButton radioButton = (RadioButton) mRadioGroup
                .getChildAt(currPos - 1);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 以下代码主要处理循环滑动
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The jump is not animated, so the loop looks seamless: with 3 banners, coming to rest
            // on page 0 moves to page 3 and on page 4 moves to page 1.
            if (mBannersPager.getCurrentItem() == 0) {
                mBannersPager.setCurrentItem(mBannerSize, false);
            } else if (mBannersPager.getCurrentItem() == mBannerSize + 1) {
                mBannersPager.setCurrentItem(1, false);
            }
        }
    }

    private void fillBanners(List<View> imageBannerList) {
        mAdapter.refreshBanner(imageBannerList);
    }

    public void fillBanners(Context context, ZYBanner banner) {
        fillBanners(context, Collections.singletonList(banner));
    }

    public void fillBanners(final Context context, List<ZYBanner> dataList) {
        // A null or empty list hides the whole view and leaves the previous pages in place.
        if (dataList == null || dataList.size() == 0) {
            //不存在，不显示
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        List<View> adapterBannerList = new ArrayList<>();

        mBannerSize = dataList.size();
        // The front copy exists only for two or more banners, so a single banner gets no
        // wrap-around.
        if (mBannerSize >= 2) {
            adapterBannerList.add(createImageByZYBanner(context,
                    dataList.get(mBannerSize - 1)));
        }

        mRadioGroup.removeAllViews();
        // Each real page opens its own record's url when tapped; the copy pages get no click
        // listener.
        for (final ZYBanner banner : dataList) {
            ImageView itemBanner = createImageByZYBanner(context, banner);
            if (itemBanner != null) {
                itemBanner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZYStore.openWeb(getContext(), banner.getUrl());
                    }
                });
                adapterBannerList.add(itemBanner);
            }

            // Dots are created only for more than one banner, so with one banner getChildAt(0)
            // below returns null and nothing is checked.
            if (mBannerSize > 1) {
                RadioButton itemPoint = new RadioButton(context);
                itemPoint.setButtonDrawable(android.R.color.transparent);
                itemPoint.setBackgroundResource(R.drawable.zy_shape_circle_indicator_banner);

                // Each dot is 7dp square with a 7dp left margin.
                final int radioSize = ZYValueUtils.dip2px(getContext(), 7);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioSize, radioSize);
                params.setMargins(radioSize, 0, 0, 0);
                itemPoint.setLayoutParams(params);

                mRadioGroup.addView(itemPoint);
            }

        }

        if (mBannerSize >= 2) {
            adapterBannerList.add(createImageByZYBanner(context,
                    dataList.get(0)));
        }

        // 点亮第一个点
        RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(0);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }

        if (mBannerSize > 1) {
            // Removing first leaves a single pending auto-advance even when fillBanners runs
            // repeatedly.
            removeCallbacks(this);
            postDelayed(this, 2000);
        }

        fillBanners(adapterBannerList);

        // With 3 banners the list holds 5 pages and starts on page 1, the first real banner; a
        // single page starts at 0 with swiping off.
        if (adapterBannerList.size() <= 1) {
            mBannersPager.setCurrentItem(0);
            mBannersPager.setEnableScroll(false);
        } else {
            mBannersPager.setEnableScroll(true);
            mBannersPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    /**
     * Advances with animation; landing on a copy page triggers the wrap in
     * onPageScrollStateChanged once idle. It reposts itself, so it runs until removeCallbacks.
     */
    @Override
    public void run() {
        mBannersPager.setCurrentItem(mBannersPager.getCurrentItem() + 1, true);
        postDelayed(this, 2000);
    }
}
