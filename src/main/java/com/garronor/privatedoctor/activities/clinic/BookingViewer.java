package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.model.clinic.ClinicRoom;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * View side of BookingPresenter; update replaces the whole room list each time.
 */
interface BookingViewer extends Viewer {

    /**
     * 更新界面
     *
     * @param rooms 诊室信息
     * @param day   当前日期
     */
    void update(ClinicRoom[] rooms, long day);

}
