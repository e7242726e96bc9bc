/*
 * Read-only response carrying one count as an int, with a toString that prints only that count.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor;

import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 获取已认证医生数量的response的实体类
 */
public class CertifyDoctorCountResponse extends XRResponse {
    /**
     * Defaults to 0 if never assigned, indistinguishable from a real zero.
     */
    private int doctorCount;   //已认证医生

    public int getDoctorCount() {
        return doctorCount;
    }

    public CertifyDoctorCountResponse() {
        super();
    }

    @Override
    public String toString() {
        return "CertifyDoctorCountResponse{" +
                "doctorCount=" + doctorCount +
                '}';
    }
}
