/*
 * Fetches one day's room schedule for a clinic through the ClinicService created at construction,
 * then passes the rooms and the day from the response to the viewer. A failed response has its
 * message logged and shown as a toast. A successful response without data is only logged, so the
 * viewer keeps what it last showed.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.model.clinic.ClinicRoomScheduleData;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

class BookingPresenter extends Presenter<BookingViewer> {

    private static final String TAG = "BookingPresenter";
    private ClinicService mClinicService;

    public BookingPresenter(BookingViewer viewer) {
        super(viewer);
        // The service is created once per presenter and reused by every query.
        this.mClinicService = XRWrapper.createService(ClinicService.class);
    }

    /**
     * 查询坐诊信息
     *
     * @param clinicId 门诊编号
     * @param date     要查询的日期
     */
    public void queryRoomSchedules(long clinicId, long date) {
        mClinicService.queryRoomSchedule(clinicId, date)
                .enqueue(new RequestCallback<BookingViewer, XRCommonResponse<ClinicRoomScheduleData>>(getViewer()) {
                    @Override
                    public void onResponse(XRCommonResponse<ClinicRoomScheduleData> response) {
                        if (response.isSuccess()) {
                            ClinicRoomScheduleData data = response.getData();
                            if (data != null) {
                                // The viewer gets the day from the response, not the requested
                                // date, so the screen's current date follows what the server
                                // reports.
                                getViewer().update(data.getRooms(), data.getDay());
                            } else {
                                Logger.w2Sys(TAG, "data is null.");
                            }
                        } else {
                            Logger.w2Sys(TAG, response.getMsg());
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

}
