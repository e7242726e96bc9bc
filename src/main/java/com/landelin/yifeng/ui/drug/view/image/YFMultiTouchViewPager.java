/*
 * ViewPager that remembers the last disallow-intercept request from its children. For touch events
 * with several pointers, it lifts that request just for the dispatch and then restores it.
 */
package com.landelin.yifeng.ui.drug.view.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class YFMultiTouchViewPager extends ViewPager {

    /**
     * Copy of the last flag passed to requestDisallowInterceptTouchEvent, kept because ViewGroup
     * offers no getter for it.
     */
    private boolean mIsDisallowIntercept = false;

    public YFMultiTouchViewPager(Context context) {
        super(context);
    }

    public YFMultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // With two or more fingers down while a child is blocking interception, the pager may
        // intercept for this one event. The block is then put back, so the flag ends up true
        // again.
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
