/*
 * Runs the two network calls behind the booking detail screen, loading a schedule and cancelling
 * bookings, through a ClinicService built by XRWrapper. Each call is enqueued with a
 * RequestCallback bound to the viewer. Success results are passed to the matching
 * BookingDetailViewer callback. A failed response shows the server message as a toast and logs it.
 */
package com.garronor.privatedoctor.activities.clinic.booking;

import com.garronor.doctor.provider.dal.pojo.clinic.BookingCancel;
import com.garronor.doctor.provider.dal.pojo.data.CancelBookingData;
import com.garronor.doctor.provider.model.clinic.ClinicScheduleData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

import java.util.List;

public class BookingDetailPresenter extends Presenter<BookingDetailViewer> {

    private static final String TAG = "BookingDetailPresenter";

    /**
     * Created once per presenter and shared by both requests.
     */
    private ClinicService mClinicService = XRWrapper.createService(ClinicService.class);

    public BookingDetailPresenter(BookingDetailViewer viewer) {
        super(viewer);
    }

    /**
     * A successful response with null data is dropped silently: no toast and no viewer callback.
     */
    public void requestAppointDetail(long id) {
        enqueue(mClinicService.querySchedule(id), new RequestCallback<BookingDetailViewer, XRCommonResponse<ClinicScheduleData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<ClinicScheduleData> response) {
                if (response.isSuccess()) {

                    ClinicScheduleData data = response.getData();
                    if (data != null) {
                        Logger.d(TAG, data.toString());
                        getViewer().onRequestAppointDetail(data.getSchedule());
                    }
                } else {
                    getViewer().showToastMessage(response.getMsg());
                    Logger.w2Sys(TAG, response.getMsg());
                }
            }
        });
    }

    /**
     * Wraps the clinic id and ids in a BookingCancel body. The viewer gets the bookIds returned by
     * the server rather than the requested cancelIds, and only when that list is non-empty; null
     * data or an empty list shows common_error_msg instead.
     */
    public void cancelBookings(long clinicId, final List<Long> cancelIds) {
        enqueue(mClinicService.cancelBookings(new BookingCancel(clinicId, cancelIds)), new RequestCallback<BookingDetailViewer, XRCommonResponse<CancelBookingData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<CancelBookingData> response) {
                if (response.isSuccess()) {
                    CancelBookingData data = response.getData();
                    if(data == null || ValueUtils.isEmpty(data.getBookIds())) {
                        getViewer().showToastMessage(R.string.common_error_msg);
                    } else {
                        Logger.d(TAG, data.toString());
                        getViewer().onCancelAppoint(data.getBookIds());
                    }
                } else {
                    Logger.w2Sys(TAG, response.getMsg());
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
