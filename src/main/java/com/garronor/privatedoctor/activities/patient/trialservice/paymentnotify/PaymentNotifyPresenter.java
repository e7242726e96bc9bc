/*
 * Drives the payment reminder for a single patient through the inherited trial-service request and
 * two PatientService calls. loadTrialService starts the inherited fetch, whose result comes back
 * through onGetTrialService. modifyPrice and notifyPayment each report success to the
 * PaymentNotifyView and show the server message otherwise.
 */
package com.garronor.privatedoctor.activities.patient.trialservice.paymentnotify;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.activities.setting.trialservice.TrialServicePresenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人患者的付费提醒：读取医生的收费服务，改患者的包月价格，向患者发送付费通知
 */
public class PaymentNotifyPresenter extends TrialServicePresenter {

    public PaymentNotifyPresenter(PaymentNotifyView viewer) {
        super(viewer);
    }

    /**
     * Casts the viewer back to the PaymentNotifyView type that the constructor accepts.
     */
    private PaymentNotifyView view() {
        return (PaymentNotifyView) getViewer();
    }

    /**
     * The result arrives asynchronously in onGetTrialService.
     */
    public void loadTrialService() {
        getTrialService();
    }

    @Override
    protected void onGetTrialService(TrialService trialService) {
        view().onTrialServiceLoaded(trialService);
    }

    /** 价格以分为单位写入患者资料，成功后患者带上新价格 */
    public void modifyPrice(final Patient patient, final int price) {
        // Only the price field is sent; the other arguments of infoPatient are the patient id and
        // null.
        Map<String, Object> fields = new HashMap<>();
        fields.put("price", price);
        enqueue(XRWrapper.createService(PatientService.class).infoPatient(fields, patient.getId(), null),
                new RequestCallback<Viewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            // The local patient changes only after success, with the int widened
                            // to the patient's long price.
                            patient.setPrice((long) price);
                            view().onPriceChanged(patient);
                        } else {
                            view().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /** notifyType 即付费方式（2 包月，3 按次，4 电话） */
    public void notifyPayment(long patientId, int notifyType) {
        // Besides the notify type and patient id, the other two arguments are null.
        enqueue(XRWrapper.createService(PatientService.class).smsNotifyPaitent(notifyType, null, patientId, null),
                new RequestCallback<Viewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            view().onNotifySuccess();
                        } else {
                            view().showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
