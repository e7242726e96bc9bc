/*
 * A ViewPager whose swiping can be switched off: when disabled it neither intercepts nor handles
 * touch events, so touches reach the page contents and drags do not change the page.
 */
package com.garronor.privatedoctor.activities.patient.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {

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
        // Returning false without calling super means the pager never starts a drag;
        // setCurrentItem still changes pages.
        if (enableScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enableScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

}
