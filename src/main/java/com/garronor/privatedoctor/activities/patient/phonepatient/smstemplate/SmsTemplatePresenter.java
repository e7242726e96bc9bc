package com.garronor.privatedoctor.activities.patient.phonepatient.smstemplate;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.network.http.response.patient.PatientSmsTemplateRespone;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

/**
 * Loads the SMS templates and sends the chosen one to the patient.
 */
public class SmsTemplatePresenter extends Presenter<SmsTemplateViewer> {

    /**
     * Type of an SMS notice that carries a template: the plain reminder's (2 is the monthly payment
     * notice).
     */
    static final int TYPE_TEMPLATE = 1;

    public SmsTemplatePresenter(SmsTemplateViewer viewer) {
        super(viewer);
    }

    public void loadTemplates() {
        enqueue(XRWrapper.createService(PatientService.class).smsTemplate(),
                new RequestCallback<SmsTemplateViewer, PatientSmsTemplateRespone>(getViewer()) {
                    @Override
                    public void onResponse(PatientSmsTemplateRespone response) {
                        if (response.isSuccess()) {
                            getViewer().onTemplatesLoaded(response.getSmses());
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * @param position the template's place in the list, which is its id on the server
     */
    public void sendSms(long patientId, long deptId, int position) {
        enqueue(XRWrapper.createService(PatientService.class).smsNotifyPaitent(TYPE_TEMPLATE, position, patientId,
                deptId > 0 ? deptId : null),
                new RequestCallback<SmsTemplateViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            getViewer().onSmsSent();
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }
}
