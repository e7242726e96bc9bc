/*
 * Response for identity verification that adds one AuthCertifyInfo, doctorCertify, to what
 * XRResponse carries. The field has a getter and a setter, and toString prints it.
 */
package com.garronor.doctor.provider.model.network.http.response.verify;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.authverify.AuthCertifyInfo;

/**
 * 身份认证 验证信息
 *
 */
public class VerifyResponse extends XRResponse {

    private AuthCertifyInfo doctorCertify;

    public AuthCertifyInfo getDoctorCertify() {
        return doctorCertify;
    }

    public void setDoctorCertify(AuthCertifyInfo doctorCertify) {
        this.doctorCertify = doctorCertify;
    }

    @Override
    public String toString() {
        return "AuthVerifyHttpAccessRrespone{" +
                "doctorCertify=" + doctorCertify +
                '}';
    }
}
