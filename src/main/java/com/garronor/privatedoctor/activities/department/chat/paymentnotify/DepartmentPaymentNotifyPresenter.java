/*
 * Drives the payment notice screen for a department patient: it loads the department's paid
 * service through the inherited trial-service logic, changes a patient's price, and sends a
 * payment notice. Each result goes to the PaymentNotifyView, and an unsuccessful response shows
 * the server's message as a toast.
 */
package com.garronor.privatedoctor.activities.department.chat.paymentnotify;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.activities.patient.trialservice.paymentnotify.PaymentNotifyView;
import com.garronor.privatedoctor.activities.setting.trialservice.TrialServicePresenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

import java.util.HashMap;
import java.util.Map;

/**
 * 科室患者的付费提醒：读取科室的收费服务，改患者的包月价格，向患者发送付费通知
 */
public class DepartmentPaymentNotifyPresenter extends TrialServicePresenter {

    public DepartmentPaymentNotifyPresenter(PaymentNotifyView viewer) {
        super(viewer);
    }

    private PaymentNotifyView view() {
        // The constructor only accepts a PaymentNotifyView, so this cast holds for the viewer it
        // was given.
        return (PaymentNotifyView) getViewer();
    }

    public void loadTrialService(long departId) {
        // The department id is set before the inherited request runs, so that request is made for
        // this department.
        setDepartId(departId);
        getTrialService();
    }

    @Override
    protected void onGetTrialService(TrialService trialService) {
        // Receives the inherited load's result and passes it to the view unchanged.
        view().onTrialServiceLoaded(trialService);
    }

    /** 价格以分为单位写入患者资料，成功后患者带上新价格 */
    public void modifyPrice(final DeptPatient patient, final int price) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("price", price);
        enqueue(XRWrapper.createService(PatientService.class).infoPatient(fields, patient.getPatientId(), patient.getDepartId()),
                new RequestCallback<Viewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            // The local patient object changes only after the server accepts, so a
                            // failed request leaves its old price in place.
                            patient.setPrice((long) price);
                            view().onPriceChanged(patient);
                        } else {
                            view().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /** notifyType 即付费方式（2 包月，3 按次，4 电话） */
    public void notifyPayment(DeptPatient patient, int notifyType) {
        // The second argument, which the SMS template presenter fills with a template position, is
        // null here because no template is chosen.
        enqueue(XRWrapper.createService(PatientService.class).smsNotifyPaitent(notifyType, null, patient.getPatientId(), patient.getDepartId()),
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
