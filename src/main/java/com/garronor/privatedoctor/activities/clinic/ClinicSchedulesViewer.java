/*
 * ClinicScheduleWeeklyActivity uses onQueryWeeklies and ClinicSchedulesActivity uses
 * onQuerySchedules. Each leaves the other empty, and both accept a null list.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicWeeklyModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 门诊排班列表：按周的排班方案，或按月（联合医院为全量）的排班。
 */
public interface ClinicSchedulesViewer extends Viewer {

    void onQueryWeeklies(List<ClinicWeeklyModel> weeklies);

    void onQuerySchedules(List<ClinicSchedule> schedules);
}
