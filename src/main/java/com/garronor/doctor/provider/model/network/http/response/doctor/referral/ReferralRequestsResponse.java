/*
 * Read-only response carrying a list of ReferralRequestV20, printed after the parent's toString.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.referral;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.referral.ReferralRequestV20;

import java.util.List;

public class ReferralRequestsResponse extends XRResponse {

    private List<ReferralRequestV20> referralRequests;

    public List<ReferralRequestV20> getReferralRequests(){
        return referralRequests;
    }

    @Override
    public String toString() {
       // Same layout as the single-request response: parent text, the ]]] marker, then this list,
       // with a null list printed as null.
       return super.toString()+
                "]]]ReferralRequestsResponse{" +
                "referralRequests=" + referralRequests +
                '}';
    }
}
