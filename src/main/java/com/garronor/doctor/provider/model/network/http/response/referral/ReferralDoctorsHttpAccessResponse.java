/*
 * Holds a list of colleagues for referral and referral back, a lastId marker and a count of
 * referral requests, all stored and returned as given.
 */
package com.garronor.doctor.provider.model.network.http.response.referral;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.referral.ReferralDoctor;

import java.util.List;

/**
 * 转诊&转回 同事列表
 */
public class ReferralDoctorsHttpAccessResponse extends HttpAccessResponse{

    private List<ReferralDoctor> referralDoctors;

    /**
     * A boxed Long, so it stays null when not set, unlike the int count below, which defaults to
     * 0; callers unboxing it must check for null first.
     */
    private Long lastId;

    private int referralRequestCount;

    @Override
    public String toString() {
        // Only the list and lastId are printed; referralRequestCount does not appear in this
        // output.
        return "ReferralDoctorsHttpAccessResponse{" +
                "referralDoctors=" + referralDoctors +
                ", lastId=" + lastId +
                '}';
    }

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
}
