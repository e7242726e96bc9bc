/*
 * Response body that holds one AuthCertifyInfo for the doctor certification. Its toString uses the
 * label AuthVerifyHttpAccessRrespone instead of the class name, so logs show that label.
 */
package com.garronor.doctor.provider.model.network.http.response.verify;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;

public class VerifyHttpAccessResponse extends HttpAccessResponse {

    private AuthCertifyInfo doctorCertify;

    public AuthCertifyInfo getDoctorCertify() {
        return doctorCertify;
    }

    public void setDoctorCertify(AuthCertifyInfo doctorCertify) {
        this.doctorCertify = doctorCertify;
    }

    @Override
    public String toString() {
        return "AuthVerifyHttpAccessRrespone{" + "doctorCertify=" + doctorCertify + "}";
    }
}
