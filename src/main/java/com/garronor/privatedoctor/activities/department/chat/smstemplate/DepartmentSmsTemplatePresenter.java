/*
 * Loads the SMS templates and sends a chosen one to a patient. Both requests go through one
 * PatientService built in the constructor. Each result goes to the SmsTemplateView, and an
 * unsuccessful response shows the server's message as a toast.
 */
package com.garronor.privatedoctor.activities.department.chat.smstemplate;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientSmsTemplateRespone;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

/**
 * 科室短信模版：加载模版，并以选中的模版短信通知患者
 */
public class DepartmentSmsTemplatePresenter extends Presenter<SmsTemplateView> {

    /** 带模版的短信通知类型 */
    private static final int TYPE_TEMPLATE = 1;

    private PatientService mService;

    public DepartmentSmsTemplatePresenter(SmsTemplateView viewer) {
        super(viewer);
        // Created once here and reused for every request this presenter makes.
        mService = XRWrapper.createService(PatientService.class);
    }

    /** 模版对所有科室相同，departId 不随请求发送 */
    public void loadSmsTemplates(long departId) {
        // The view receives the whole response object and reads the templates from it itself.
        enqueue(mService.smsTemplate(), new RequestCallback<SmsTemplateView, PatientSmsTemplateRespone>(getViewer()) {
            @Override
            public void onResponse(PatientSmsTemplateRespone response) {
                if (response.isSuccess()) {
                    DepartmentSmsTemplatePresenter.this.getViewer().onTemplateLoaded(response);
                } else {
                    DepartmentSmsTemplatePresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    /**
     * @param position 模版在列表中的位置，即服务器上的模版id
     */
    public void sendSms(long patientId, long departId, int position) {
        // A departId of zero or less is sent as null, so no department goes with the request; for
        // example, 0 sends null and 12 sends 12.
        enqueue(mService.smsNotifyPaitent(TYPE_TEMPLATE, position, patientId, departId > 0 ? departId : null),
                new RequestCallback<SmsTemplateView, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            DepartmentSmsTemplatePresenter.this.getViewer().onSmsNotifySuccess();
                        } else {
                            DepartmentSmsTemplatePresenter.this.getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
