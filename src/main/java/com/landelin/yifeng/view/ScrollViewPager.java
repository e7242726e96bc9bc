/*
 * A ViewPager whose swiping can be switched off: while enableScroll is false it neither intercepts
 * nor handles touches, so the gesture stays with its children and parents, while setCurrentItem
 * calls still change pages.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

class ScrollViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes like a plain ViewPager until setEnableScroll(false).
     */
    private boolean enableScroll = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    /**
     * 设置viewpager能否左右滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableScroll) {
            return super.onTouchEvent(event);
        } else {
            // Returning false declines the gesture, so later events of that gesture aren't
            // delivered here.
            return false;
        }
    }

    /**
     * 设置viewpager能否左右滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (enableScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }
}
