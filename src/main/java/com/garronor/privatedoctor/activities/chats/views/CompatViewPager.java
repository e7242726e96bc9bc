/*
 * Keeps views that are GONE from blocking the pager's own horizontal swipe, while visible children
 * can still claim the scroll first.
 */
package com.garronor.privatedoctor.activities.chats.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CompatViewPager extends ViewPager {

    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        // A GONE child reports that it cannot scroll, so the pager takes the drag even if that
        // hidden child could scroll by dx.
        return v.getVisibility() != View.GONE && super.canScroll(v, checkV, dx, x, y);

    }

}
