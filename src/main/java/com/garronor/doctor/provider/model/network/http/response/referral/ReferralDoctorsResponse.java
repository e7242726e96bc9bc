/*
 * Plain bean for a referral doctor list response. It holds the doctor list, a lastId and a
 * referralRequestCount, each with a getter and setter, on top of XRResponse.
 */
package com.garronor.doctor.provider.model.network.http.response.referral;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.referral.ReferralDoctor;

import java.util.List;

/**
 * 会诊医生列表 接口响应
 *
 */
@SuppressWarnings("unused")
public class ReferralDoctorsResponse extends XRResponse {
    private List<ReferralDoctor> referralDoctors;
    /**
     * Boxed Long, so it stays null until set, while referralRequestCount defaults to 0.
     */
    private Long lastId;
    private int referralRequestCount;

    public List<ReferralDoctor> getReferralDoctors() {
        return referralDoctors;
    }

    public void setReferralDoctors(List<ReferralDoctor> referralDoctors) {
        this.referralDoctors = referralDoctors;
    }

    public Long getLastId() {
        return lastId;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }

    public int getReferralRequestCount() {
        return referralRequestCount;
    }

    public void setReferralRequestCount(int referralRequestCount) {
        this.referralRequestCount = referralRequestCount;
    }

    /**
     * The text lists only the doctors and lastId; referralRequestCount is not printed.
     */
    @Override
    public String toString() {
        return "ReferralDoctorsResponse{" +
                "referralDoctors=" + referralDoctors +
                ", lastId=" + lastId +
                '}';
    }
}
