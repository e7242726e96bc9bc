/*
 * Callbacks the booking presenter makes with a queried schedule or default schedule, and after a
 * save or close succeeds.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 设置预约的公共控制器：查询、保存、关闭一个预约
 */
interface ClinicBookingSettingViewer extends Viewer {

    void onSchedule(ClinicSchedule schedule);

    void onDefaultSchedule(ClinicSchedule schedule);

    void onSaveSuccess();

    void onCloseSuccess();
}
