/*
 * Loads the medical center content cache-first. loadMedical shows a loading dialog, reads the
 * saved MedicalCenterResponse from Preferences, closes the dialog and shows the cached content if
 * there is any, then always calls queryMedical. A successful network response updates the viewer
 * and overwrites the cache, so the next visit starts from the latest data.
 */
package com.garronor.privatedoctor.activities.independent.medical;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.network.http.response.independ.medical.MedicalCenterResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.MedicalCenterService;

import rx.functions.Action1;

public class MedicalCenterPresenter extends Presenter<MedicalCenterViewer> {

    public MedicalCenterPresenter(MedicalCenterViewer viewer) {
        super(viewer);
    }

    public void loadMedical() {
        getViewer().showLoadingDialog(R.string.loading);
        Preferences.MEDICAL_CENTER.get(new Action1<MedicalCenterResponse>() {
            @Override
            public void call(MedicalCenterResponse medicalCenterResponse) {
                getViewer().cancelLoadingDialog();
                // A first visit has no cache, so nothing is shown until the network responds.
                if (medicalCenterResponse != null) {
                    getViewer().onQueryMedical(medicalCenterResponse.getBanner(), medicalCenterResponse.getItems());
                }
                queryMedical();
            }
        });
    }

    public void queryMedical(){
        enqueue(XRWrapper.createService(MedicalCenterService.class).medicalCenter(), new RequestCallback<MedicalCenterViewer, MedicalCenterResponse>(getViewer()) {

            @Override
            public void onResponse(MedicalCenterResponse response) {
                // A failed response leaves both the screen and the cache untouched.
                if(response.isSuccess()) {
                    getViewer().onQueryMedical(response.getBanner(), response.getItems());
                    Preferences.MEDICAL_CENTER.set(response);
                }
            }

        });
    }
}
