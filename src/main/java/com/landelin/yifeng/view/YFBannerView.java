/*
 * Shows a looping, auto-advancing banner carousel made of image pages, with one radio-button dot
 * per banner. fillBanners builds the pages: with two or more banners a copy of the last goes first
 * and a copy of the first goes last, so real pages sit at 1..mBannerSize. When a scroll settles,
 * onPageScrollStateChanged jumps from a copy to its real twin, and onPageSelected checks the
 * matching dot. A daemon Timer posts a one-page advance to the UI thread every PERIOD ms. It is
 * created when there are two or more banners, cancelled on detach and recreated on attach.
 */
package com.landelin.yifeng.view;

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
import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class YFBannerView extends FrameLayout implements ViewPager.OnPageChangeListener, Runnable {
    private static final String TAG = "HomeBannerView";

    private static final float HALF_RATIO = 0.5f;
    /**
     * Auto-advance interval in milliseconds, used by both places that schedule the timer.
     */
    public static final int PERIOD = 5000;
    private List<View> mBanners = new ArrayList<>();
    private ScrollViewPager mBannersPager;
    private RadioGroup mRadioGroup;
    private Timer mTimer;
    private BannerAdapter mAdapter;
    /**
     * Banner count from the last non-empty fillBanners call; with two or more the pager holds
     * mBannerSize + 2 pages.
     */
    private int mBannerSize;
    /**
     * Set after the first measure so the height is captured only once.
     */
    private boolean mIsMeasured = false;
    private int mOriginHeight = 0;
    private int mFloatHeight;
    private int mMaxHeight = 0;


    public YFBannerView(final Context context) {
        this(context, null);
    }

    public YFBannerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFBannerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {

        inflate(context, R.layout.yf_layout_banner, this);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_group);

        mAdapter = new BannerAdapter(mBanners);
        mBannersPager = (ScrollViewPager) findViewById(R.id.vp_container);
        mBannersPager.setAdapter(mAdapter);
        mBannersPager.addOnPageChangeListener(this);
    }

    /**
     * Returns null only when context is null; a banner with an empty pic still yields a view, just
     * with no image URI set.
     */
    private SimpleDraweeView createImageByYFBanner(Context context, YFBanner banner) {
        if (context == null) {
            return null;
        }
        SimpleDraweeView imageView = new SimpleDraweeView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);


        // FIT_XY stretches the picture to fill the page whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        String pic = banner.getPic();
        if (!TextUtils.isEmpty(pic)) {

            imageView.setImageURI(pic);
            mBanners.add(imageView);
        }

        return imageView;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the first pass counts: its measured height becomes the layout height, so later
        // measures by the parent keep that size whatever the content.
        if (!mIsMeasured) {

            ViewGroup.LayoutParams lp = getLayoutParams();
            mOriginHeight = getMeasuredHeight();
            mMaxHeight = mOriginHeight;

            lp.height = mMaxHeight;
            mIsMeasured = true;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {

        // Positions 0 and mBannerSize + 1 are the copies; the dot updates once the pager lands on
        // the real page. Dot index is position - 1, so page 2 of three banners checks the second
        // dot.
        if (position == 0 || position == mBannerSize + 1) {
            return;
        }

        RadioButton rb = (RadioButton) mRadioGroup.getChildAt(position - 1);
        if (rb != null) {
            rb.setChecked(true);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // State 0 is SCROLL_STATE_IDLE, so the jump waits for the scroll animation to end. With
        // banners a, b, c the pages are [c, a, b, c, a]: idling on 0 moves to 3 and idling on 4
        // moves to 1.
        if (state == 0) {

            // Jump silently from the wrap-around copies back to the real pages
            if (mBannersPager.getCurrentItem() == 0) {
                mBannersPager.setCurrentItem(mBannerSize, false);
            } else if (mBannersPager.getCurrentItem() == mBannerSize + 1) {
                mBannersPager.setCurrentItem(1, false);
            }

        }
    }


    private void fillBanners(List<View> banners) {
        mAdapter.refreshBanner(banners);
    }


    public void fillBanners(Context context, YFBanner banner) {
        fillBanners(context, Collections.singletonList(banner));
    }

    public void fillBanners(final Context context, List<YFBanner> banners) {

        // Null or empty input hides the whole view and leaves pages, dots and timer as they were.
        if (banners == null || banners.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        List<View> banners1 = new ArrayList<>();
        mBannerSize = banners.size();

        // A copy of the last banner goes first and a copy of the first goes last, so the pager can loop
        if (mBannerSize >= 2) {
            ImageView imageByBanner1 = createImageByYFBanner(context, banners.get(mBannerSize - 1));
            banners1.add(imageByBanner1);
        }

        // Dots from an earlier call are dropped; the loop adds one per banner only when there are
        // two or more.
        mRadioGroup.removeAllViews();

        for (final YFBanner banner : banners) {
            ImageView imageByBanner2 = createImageByYFBanner(context, banner);
            if (imageByBanner2 != null) {
                // Only the real pages get a click listener; the copies built before and after this
                // loop have none.
                imageByBanner2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YFPharmacy.openWeb(getContext(), banner.getUrl());

                    }
                });
                banners1.add(imageByBanner2);
            }

            if (mBannerSize > 1) {


                RadioButton rb = new RadioButton(context);

                rb.setButtonDrawable(android.R.color.transparent);
                rb.setBackgroundResource(R.drawable.yf_shape_circle_indicator_banner);
                // Each dot is 7 dp square with a 7 dp gap on its left.
                int size = ValueUtils.dip2px(context, 7);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
                lp.setMargins(size, 0, 0, 0);
                rb.setLayoutParams(lp);
                mRadioGroup.addView(rb);
            }
        }

        if (mBannerSize >= 2) {
            ImageView i = createImageByYFBanner(context, banners.get(0));
            banners1.add(i);
        }

        // With a single banner no dots exist, so this is null and nothing gets checked.
        RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
        if (rb != null) {
            rb.setChecked(true);
        }

        // The timer is created once, as a daemon, first firing after 500 ms; later calls reuse it
        // until the view leaves the window.
        if (mBannerSize > 1 && mTimer == null) {
            mTimer = new Timer(true);
            mTimer.schedule(mTimerTask, 500, PERIOD);
        }

        fillBanners(banners1);

        // A single page shows position 0 with swiping off. Otherwise the pager starts on 1, the
        // first real banner, just past the leading copy.
        if (banners1.size() <= 1) {
            this.mBannersPager.setCurrentItem(0);
            this.mBannersPager.setEnableScroll(false);
        } else {
            this.mBannersPager.setEnableScroll(true);
            this.mBannersPager.setCurrentItem(1);
        }

    }


    /**
     * Runs on the timer's thread, so it posts the page change to the UI thread. Reaching the
     * trailing copy lets the idle-state jump carry the pager back to page 1.
     */
    private TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            mBannersPager.post(new Runnable() {
                @Override
                public void run() {
                    mBannersPager.setCurrentItem(mBannersPager.getCurrentItem() + 1);
                }
            });
        }
    };

    /**
     * Starts the timer again when a view with two or more banners comes back to the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBannerSize > 1 && mTimer == null) {
            mTimer = new Timer(true);
            mTimer.schedule(mTimerTask, 500, PERIOD);
        }
    }

    /**
     * Stops the timer and its thread; a stopped timer's task can't be scheduled again, so a new
     * one, which posts this view's run(), waits for the next attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any run() already posted by the replacement task.
        removeCallbacks(this);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    post(YFBannerView.this);
                }
            };
        }
    }

    @Override
    public void run() {
        // Reached on the UI thread through post from the replacement timer task; the smooth scroll
        // settles to idle, which lets the wrap-around jump happen.
        mBannersPager.setCurrentItem(mBannersPager.getCurrentItem() + 1, true);
    }
}
