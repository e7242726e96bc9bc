package com.garronor.privatedoctor.activities.clinic;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * <p/>
 * 预约日历，展示多少个时间
 */
public interface ClinicCalendarViewer extends Viewer {
}
