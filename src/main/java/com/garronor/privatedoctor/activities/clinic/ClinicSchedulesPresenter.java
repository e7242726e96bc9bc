/*
 * Fetches schedule lists from ClinicService and passes them to a ClinicSchedulesViewer.
 * queryWeeklies feeds onQueryWeeklies, and querySchedules feeds onQuerySchedules. Both call the
 * viewer only when the response succeeds and carries data. Otherwise the screen keeps what it last
 * showed.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.model.clinic.ClinicSchedulesData;
import com.garronor.doctor.provider.model.network.http.response.clinic.ClinicWeeklyScheduleData;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

public class ClinicSchedulesPresenter extends Presenter<ClinicSchedulesViewer> {

    /**
     * One service instance, created with the presenter, serves both queries.
     */
    private ClinicService mClinicService = XRWrapper.createService(ClinicService.class);

    public ClinicSchedulesPresenter(ClinicSchedulesViewer viewer) {
        super(viewer);
    }

    /**
     * 每周视图
     */
    public void queryWeeklies(long clinicId) {
        enqueue(mClinicService.queryWeeklySchedules(clinicId), new RequestCallback<ClinicSchedulesViewer, XRCommonResponse<ClinicWeeklyScheduleData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<ClinicWeeklyScheduleData> response) {
                // A failed response or one without data makes no callback, so the current list
                // stays.
                if (response.isSuccess() && response.getData() != null) {
                    getViewer().onQueryWeeklies(response.getData().getClinicInfos());
                }
            }
        });
    }

    /**
     * 联合医院取全量预约，其他门诊取每月视图
     */
    public void querySchedules(Clinic clinic) {
        // The endpoint is chosen by isJoinHospital. Both responses are read as
        // ClinicSchedulesData, so the viewer handles them the same way.
        enqueue(clinic.isJoinHospital() ? mClinicService.queryLandelinSchedules(clinic.getId()) : mClinicService.queryMonthSchedules(clinic.getId()),
                new RequestCallback<ClinicSchedulesViewer, XRCommonResponse<ClinicSchedulesData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<ClinicSchedulesData> response) {
                if (response.isSuccess() && response.getData() != null) {
                    getViewer().onQuerySchedules(response.getData().getSchedules());
                }
            }
        });
    }
}
