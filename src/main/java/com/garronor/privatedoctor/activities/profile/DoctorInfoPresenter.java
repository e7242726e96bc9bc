/*
 * Sends a map of changed profile fields to the doctor profile service and handles the response in
 * two steps. The background step replaces the locally stored doctor with the doctor the server
 * returns. The main step tells the viewer of success or shows the server's message. Both steps
 * report to the viewer given to the constructor.
 */
package com.garronor.privatedoctor.activities.profile;

import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorProfileService;

import java.util.Map;

/**
 * Saves one changed field of the doctor's profile and stores the doctor the server returns.
 */
public class DoctorInfoPresenter extends Presenter<DoctorInfoViewer> {

    public DoctorInfoPresenter(DoctorInfoViewer viewer) {
        super(viewer);
    }

    /**
     * accountParam goes to the service unchanged, so the caller picks the keys and values.
     */
    public void modifyInfo(Map<String, Object> accountParam) {
        enqueue(XRWrapper.createService(DoctorProfileService.class)
                .doctorInfo(accountParam), new RequestCallback<DoctorInfoViewer, LoginResponse>(getViewer()) {
            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onResponseBackground(LoginResponse response) {
                // A failed response, or one with no doctor, leaves the stored doctor as it was.
                Doctor doctor = response.isSuccess() ? response.getDoctor() : null;
                if (doctor != null) {
                    AuthUtils.update(doctor);
                }
            }

            @Override
            public void onResponse(LoginResponse response) {
                if (response.isSuccess()) {
                    getViewer().onModifySuccess();
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }
}
