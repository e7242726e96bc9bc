/*
 * Ticks the indicator dot that matches the page the more-panel ViewPager has settled on, reading
 * the dot group straight from the MoreChooseView it was built with.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * 翻页时选中对应页的圆点
 */
class MorePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final MoreChooseView view;

    MorePageChangeListener(MoreChooseView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        // Pages past the last dot leave the current selection unchanged instead of failing on a
        // missing child.
        if (position < view.indicatorGroup.getChildCount()) {
            ((RadioButton) view.indicatorGroup.getChildAt(position)).setChecked(true);
        }
    }
}
