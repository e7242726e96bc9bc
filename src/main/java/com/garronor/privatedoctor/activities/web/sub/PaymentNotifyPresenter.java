/*
 * Asks the server through batchNoticyService to send a service recommendation to a list of patient
 * ids. Both shorter overloads funnel into the three-argument form. Success calls
 * onRecommendSuccess, and a server failure shows its message in an info dialog.
 */
package com.garronor.privatedoctor.activities.web.sub;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.activities.web.WebActivityPresenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;

class PaymentNotifyPresenter extends WebActivityPresenter<PaymentNotifyViewer> {

    private final static String TAG = "PaymentNotifyPresenter";

    public PaymentNotifyPresenter(PaymentNotifyViewer paymentNotifyViewer) {
        super(paymentNotifyViewer);
    }

    /**
     * 推送服务消息给一批病人
     *
     * @param patientList 病人ID列表
     *
     */
    public void batchSendRecommendation(List<Long> patientList, long serviceId) {
        // Note the changed argument order: serviceId comes first. The department is -1, which
        // becomes null below.
        batchSendRecommendation(serviceId, patientList, -1);
    }

    /**
     * 推荐给一个病人
     */
    public void batchSendRecommendation(long patientId, long departmentId, long serviceId) {
        // Wraps the single id in an immutable one-element list.
        batchSendRecommendation(serviceId, Collections.singletonList(patientId), departmentId);
    }

    /**
     * 推送服务消息给一批病人
     * 在一个部门里推送
     * @param serviceId 服务ID
     * @param patientList 病人ID列表
     * @param departmentId 部门ID
     */
    public void batchSendRecommendation(long serviceId, List<Long> patientList, long departmentId) {
        // A departmentId of zero or less is sent as null. Example: -1 from the list overload sends
        // no department.
        Call<XRResponse> call = XRWrapper.createService(ServiceService.class).batchNoticyService(serviceId, patientList, departmentId > 0 ? departmentId : null);
        enqueue(call, new RequestCallback<PaymentNotifyViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    getViewer().onRecommendSuccess();
                } else {
                    getViewer().showInfoDialog(response.getMsg());
                }
            }
        });
    }
}
