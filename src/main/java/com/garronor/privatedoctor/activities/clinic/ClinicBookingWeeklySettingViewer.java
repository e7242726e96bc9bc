package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeekly;

/**
 * 设置预约的周模板的控制器
 */
interface ClinicBookingWeeklySettingViewer extends ClinicBookingSettingViewer{

    /**
     * 获取到周模板的回调
     * @param weekly 周模板
     */
    void onWeekly(ClinicWeekly weekly);
}
