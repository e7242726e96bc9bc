/*
 * Runs the schedule requests for the booking screens: query one schedule, query a clinic's default
 * schedule, save, and delete. Each request is enqueued with a callback. On a successful response
 * the callback calls the matching viewer method; on a failed one it logs the server message and
 * shows it as a toast. Both queries share ScheduleCallback, whose flag chooses which viewer method
 * receives the schedule.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicScheduleSetting;
import com.garronor.doctor.provider.model.clinic.ClinicScheduleData;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

/**
 * 设置预约的公共程序控制器
 */
class ClinicBookingSettingPresenter<V extends ClinicBookingSettingViewer> extends Presenter<V> {

    private static final String TAG = "ClinicBookingSettingPresenter";

    private ClinicService mService;

    public ClinicBookingSettingPresenter(V viewer) {
        super(viewer);
        // Created once per presenter and reused by every request below.
        mService = XRWrapper.createService(ClinicService.class);
    }

    public void querySchedule(long scheduleId) {
        // false sends the result to onSchedule.
        enqueue(mService.querySchedule(scheduleId), new ScheduleCallback(false));
    }

    public void queryDefaultSchedule(long clinicId, String serviceType) {
        // true sends the result to onDefaultSchedule; serviceType goes to the query unchanged.
        enqueue(mService.queryDefault(clinicId, serviceType), new ScheduleCallback(true));
    }

    /**
     * Sends the whole setting through updateSchedule. Only a success response reaches
     * onSaveSuccess; any other response shows the server's message.
     */
    public void save(ClinicScheduleSetting setting) {
        enqueue(mService.updateSchedule(setting), new RequestCallback<V, XRCommonResponse<ClinicScheduleData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<ClinicScheduleData> response) {
                if (response.isSuccess()) {
                    ClinicBookingSettingPresenter.this.getViewer().onSaveSuccess();
                } else {
                    fail(response.getMsg());
                }
            }
        });
    }

    /**
     * Deletes the schedule identified by both ids, and on success calls onCloseSuccess.
     */
    public void close(long clinicId, long scheduleId) {
        enqueue(mService.deleteSchedule(clinicId, scheduleId), new RequestCallback<V, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    ClinicBookingSettingPresenter.this.getViewer().onCloseSuccess();
                } else {
                    fail(response.getMsg());
                }
            }
        });
    }

    /**
     * Logs the message under TAG and then shows the same text to the user.
     */
    private void fail(String msg) {
        Logger.w2Sys(TAG, msg);
        getViewer().showToastMessage(msg);
    }

    private class ScheduleCallback extends RequestCallback<V, XRCommonResponse<ClinicScheduleData>> {
        /**
         * Fixed per callback; it picks onDefaultSchedule when true and onSchedule when false.
         */
        private final boolean isDefault;

        ScheduleCallback(boolean isDefault) {
            super(ClinicBookingSettingPresenter.this.getViewer());
            this.isDefault = isDefault;
        }

        @Override
        public void onResponse(XRCommonResponse<ClinicScheduleData> response) {
            if (!response.isSuccess()) {
                fail(response.getMsg());
                return;
            }
            ClinicScheduleData data = response.getData();
            // A success without data is dropped, so neither callback runs. A null schedule inside
            // the data is still passed on.
            if (data == null) return;
            if (isDefault) {
                getViewer().onDefaultSchedule(data.getSchedule());
            } else {
                getViewer().onSchedule(data.getSchedule());
            }
        }
    }
}
