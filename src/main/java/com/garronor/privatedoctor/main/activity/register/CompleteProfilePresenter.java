/*
 * Runs the two network calls behind the profile completion screen and reports back through
 * CompleteProfileViewer. getCertifyDoctorCount fetches a number for display. modifyInfo posts the
 * profile map, copies the returned doctor's fields into AuthUtils in a background step, then tells
 * the viewer on the main callback.
 */
package com.garronor.privatedoctor.main.activity.register;

import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.network.http.response.doctor.CertifyDoctorCountResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorProfileService;

import java.util.Map;

public class CompleteProfilePresenter extends Presenter<CompleteProfileViewer>{

    private static final String TAG = "CompleteProfilePresente";

    public CompleteProfilePresenter(CompleteProfileViewer viewer) {
        super(viewer);
    }

    public void getCertifyDoctorCount() {
        enqueue(XRWrapper.createService(DoctorProfileService.class)
                .getCertifyCount(), new RequestCallback<CompleteProfileViewer, CertifyDoctorCountResponse>(getViewer()) {
            @Override
            public void onResponse(CertifyDoctorCountResponse response) {
                // On failure the server message goes to a dialog and the count is left as it was.
                if (!response.isSuccess()) {
                    getViewer().showInfoDialog(response.getMsg());
                    return;
                }
                getViewer().onGetCertifyDoctorCount(response.getDoctorCount());
            }
        });
    }

    public void modifyInfo(Map<String, Object> accountParam) {
        enqueue(XRWrapper.createService(DoctorProfileService.class)
                .doctorInfo(accountParam), new RequestCallback<CompleteProfileViewer, LoginResponse>(getViewer()) {
            @Override
            public void onResponseBackground(LoginResponse response) {
                if (response.isSuccess()) {
                    Doctor doctor = response.getDoctor();
                    if (doctor != null) {
                        AuthUtils.update(doctor.getName(),doctor.getHospital(),doctor.getDepartment(),doctor.getTitle());
                    }
                }

            }

            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onResponse(LoginResponse response) {
                if (response.isSuccess()) {
                    getViewer().onCompleteSuccess();
                } else {
                    // Code 110 is also treated as completion, and the server message is still
                    // toasted afterwards.
                    if (response.getCode() == 110) {
                        getViewer().onCompleteSuccess();
                    }
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
