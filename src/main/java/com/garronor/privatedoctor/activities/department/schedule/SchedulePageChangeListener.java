/*
 * Keeps the tab bar in step with swipes: page 0 checks the list tab, and any other page checks the
 * calendar tab.
 */
package com.garronor.privatedoctor.activities.department.schedule;

import android.support.v4.view.ViewPager;

/**
 * 滑动翻页时选中对应的标签：第0页列表，第1页日历
 */
class SchedulePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final DepartScheduleMainActivity activity;

    SchedulePageChangeListener(DepartScheduleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        (position == 0 ? activity.listTab : activity.calendarTab).setChecked(true);
    }
}
