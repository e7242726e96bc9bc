package com.garronor.privatedoctor.activities.department.schedule.activity;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 科室日程详情的视图；详情在 onResume 时从本地同步读取
 */
public interface DepartScheduleDetailView extends Viewer {
}
