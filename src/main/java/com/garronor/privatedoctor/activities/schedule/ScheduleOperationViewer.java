/*
 * Callbacks a schedule editing screen implements so ScheduleOperationPresenter can report local
 * loads, which may deliver null, and the outcome of add, update and delete requests.
 */
package com.garronor.privatedoctor.activities.schedule;

import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.core.base.Viewer;

interface ScheduleOperationViewer extends Viewer {

    void addSuccess();

    void updateSuccess();

    void deleteSuccess();

    void onLoadScheduleEvent(ScheduleEvent scheduleEvent);

    void onLoadDepartScheduleEvent(DepartScheduleEvent scheduleEvent);

    void onLoadPatient(BasePatient patient);

    void onLoadDoctor(DoctorContact doctorContact);

}
