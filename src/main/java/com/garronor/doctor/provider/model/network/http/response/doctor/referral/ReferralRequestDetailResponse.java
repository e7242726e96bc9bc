/*
 * Response carrying one ReferralRequestV20, with getter, setter and a toString that prepends the
 * parent's string.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.referral;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.referral.ReferralRequestV20;

public class ReferralRequestDetailResponse extends XRResponse {

    private ReferralRequestV20 referralRequest;

    @Override
    public String toString() {
       // Appends this class's fields after super.toString(), joined by the ]]] marker, so
       // inherited and own fields appear in one line.
       return super.toString() +
               "]]]ReferralRequestDetailResponse{" +
                "referralRequest=" + referralRequest +
                '}';
    }

    public ReferralRequestV20 getReferralRequest() {
        return referralRequest;
    }

    public void setReferralRequest(ReferralRequestV20 referralRequest) {
        this.referralRequest = referralRequest;
    }
}
