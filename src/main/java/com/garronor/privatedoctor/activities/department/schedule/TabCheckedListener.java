/*
 * Moves the pager to the page of the checked tab. rb_tab1 maps to page 0; any other checked id,
 * including -1 when the group is cleared, maps to page 1.
 */
package com.garronor.privatedoctor.activities.department.schedule;

import android.widget.RadioGroup;

import com.garronor.privatedoctor.R;

/**
 * 选中标签时翻到对应的页：列表为第0页，日历为第1页
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final DepartScheduleMainActivity activity;

    TabCheckedListener(DepartScheduleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.viewPager.setCurrentItem(checkedId == R.id.rb_tab1 ? 0 : 1);
    }
}
