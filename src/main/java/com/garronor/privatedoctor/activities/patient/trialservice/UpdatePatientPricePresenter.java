/*
 * Fetches a patient's services for the price screen and hands the outcome to the viewer.
 */
package com.garronor.privatedoctor.activities.patient.trialservice;

import com.garronor.doctor.provider.model.network.http.response.patient.PatientServiceResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ServiceService;

class UpdatePatientPricePresenter extends Presenter<UpdatePatientPriceViewer> {

    public UpdatePatientPricePresenter(UpdatePatientPriceViewer viewer) {
        super(viewer);
    }

    /**
     * On a success response the open-service picture and the service list go to onPatientServices.
     * Otherwise only a toast with the server message is shown, and the screen's current list stays
     * unchanged.
     */
    public void queryServices(long patientId, Long departId) {
        ServiceService service = XRWrapper.createService(ServiceService.class);
        enqueue(service.getPatientService(patientId, departId), new RequestCallback<UpdatePatientPriceViewer, PatientServiceResponse>(getViewer()) {
            @Override
            public void onResponse(PatientServiceResponse response) {
                if (response.isSuccess()) {
                    UpdatePatientPricePresenter.this.getViewer().onPatientServices(response.getOpenServicePic(), response.getPatientServices());
                }
                else {
                    UpdatePatientPricePresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

}
