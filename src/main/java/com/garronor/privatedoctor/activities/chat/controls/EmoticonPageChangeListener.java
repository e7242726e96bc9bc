/*
 * Checks the indicator dot of the emoticon page just selected. The dots sit in a radio group that
 * the choose view shares through its indicatorGroup field.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * 表情翻页时选中对应页的圆点
 */
class EmoticonPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final EmoticonChooseView view;

    EmoticonPageChangeListener(EmoticonChooseView view) {
        this.view = view;
    }

    @Override
    public void onPageSelected(int position) {
        // Pages that have no dot are skipped.
        if (position < view.indicatorGroup.getChildCount()) {
            ((RadioButton) view.indicatorGroup.getChildAt(position)).setChecked(true);
        }
    }
}
