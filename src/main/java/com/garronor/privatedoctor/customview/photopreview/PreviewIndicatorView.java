/*
 * A FrameLayout header that inflates a back control, a title showing the position as
 * "current/total", and a more button. A ViewSwitcher flips between child 0, which is shown, and
 * child 1, which is hidden. Back and more clicks go to an optional PreviewIndicatorCallback. The
 * delayed show and hide post runnables that act only while mIsAttached, which the attach and
 * detach callbacks keep, is true.
 */
package com.garronor.privatedoctor.customview.photopreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garronor.privatedoctor.R;

public class PreviewIndicatorView extends FrameLayout implements View.OnClickListener {

    private TextView mIndicatorView;
    private ViewSwitcher mViewSwitcher;
    private View mMoreView;

    /**
     * Read by the delayed show and hide runnables, so that they do nothing once the view has left
     * its window.
     */
    private boolean mIsAttached = false;
    private int mMaxIndicator = 0;
    /**
     * Zero-based; refreshIndicator adds one for display, and there is no range check against
     * mMaxIndicator.
     */
    private int mCurrentIndicator = 0;
    private PreviewIndicatorCallback mCallback;

    /*
     * (non-Javadoc)
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        mIsAttached = false;
        super.onDetachedFromWindow();
    }

    public PreviewIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    public PreviewIndicatorView(Context context) {
        this(context, null, 0);
    }

    public PreviewIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        // Inflation has to come first so that the lookups below find the inflated children.
        inflate(context, R.layout.layout_preview_indicator, this);

        findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
        mIndicatorView = (TextView) findViewById(R.id.tv_actionbar_title);
        mMoreView = findViewById(R.id.iv_more);
        mMoreView.setOnClickListener(this);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.content);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, back and more clicks are ignored.
        if (mCallback == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.tv_actionbar_back:
            mCallback.onBackClick(v);
            break;
        case R.id.iv_more:
            mCallback.onMoreClick(v);
            break;
        default:
            break;
        }
    }

    /**
     * Refresh indicator.
     */
    private void refreshIndicator() {
        // indicator show from 1, not 0
        mIndicatorView.setText(String.format("%d/%d", mCurrentIndicator + 1, mMaxIndicator));
    }

    /**
     * Set max indicator.
     * 
     * @param maxCount
     */
    public void setMaxIndicator(int maxCount) {
        // Each setter rebuilds the whole title, so the two can be called in either order; for
        // example max 5 with current 0 shows "1/5".
        mMaxIndicator = maxCount;
        refreshIndicator();
    }

    /**
     * Set current indicator.
     * 
     * @param position
     */
    public void setCurrentIndicator(int position) {
        // The position is stored as given, so position 7 with max 5 shows "8/5".
        mCurrentIndicator = position;
        refreshIndicator();
    }

    /**
     * Set visibility of more button.
     * 
     * @param visibility
     */
    public void setMoreViewVisibility(int visibility) {
        mMoreView.setVisibility(visibility);
    }

    /**
     * Hide imediately.
     */
    public void hide() {
        // Child 1 is the hidden state; show() returns to child 0.
        mViewSwitcher.setDisplayedChild(1);
    }

    /**
     * Show imediately.
     */
    public void show() {
        mViewSwitcher.setDisplayedChild(0);
    }

    /**
     * Shift
     */
    public void shift() {
        // showNext on a two-child switcher alternates between shown and hidden, wrapping from
        // child 1 back to child 0.
        mViewSwitcher.showNext();
    }

    /**
     * Hide with specified delay time.
     * 
     * @param delay
     */
    public void hide(long delay) {
        // Each call posts a new runnable, and none is removed, so a pending hide can still take
        // effect after a later show().
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The attachment check stops the switcher from being changed after the view has
                // been detached.
                if (mIsAttached) {
                    hide();
                }
            }
        }, delay);
    }

    /**
     * Show with specified delay time.
     * 
     * @param delay
     */
    public void show(long delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsAttached) {
                    show();
                }
            }
        }, delay);
    }

    /**
     * Set callback.
     * 
     * @param callback
     */
    public void setCallback(PreviewIndicatorCallback callback) {
        mCallback = callback;
    }

    /**
     * Callback.
     */
    public interface PreviewIndicatorCallback {
        /**
         * Click back.
         */
        public void onBackClick(View v);

        /**
         * Click more.
         */
        public void onMoreClick(View v);
    }
}
