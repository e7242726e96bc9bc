/*
 * ViewPager whose swiping can be switched off. While enableScroll is false it neither intercepts
 * nor consumes touch events, so children still get touches but the user cannot page, while
 * setCurrentItem still moves pages.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

class ScrollViewPager extends ViewPager {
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

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the superclass never sees the event while scrolling is
        // disabled.
        return enableScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableScroll && super.onInterceptTouchEvent(ev);
    }
}
