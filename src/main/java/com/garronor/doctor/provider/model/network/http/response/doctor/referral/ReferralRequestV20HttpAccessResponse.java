/*
 * Response body for several referral requests. It adds a list of ReferralRequestV20 to the
 * inherited HttpAccessResponse fields.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.referral;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.referral.ReferralRequestV20;

import java.util.List;

/**
 * 获取多条转诊请求回参封装
 */
public class ReferralRequestV20HttpAccessResponse extends HttpAccessResponse {


    /**
     * 多条转诊请求
     */
    private List<ReferralRequestV20> referralRequests;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this response.
     */
    public List<ReferralRequestV20> getReferralRequests() {
        return referralRequests;
    }

    public void setReferralRequests(List<ReferralRequestV20> referralRequests) {
        this.referralRequests = referralRequests;
    }

    @Override
    public String toString() {
        // Prepends super.toString() and "]]]". The list is printed by its own toString, which
        // formats each ReferralRequestV20 in turn; a null list prints as "null".
        return super.toString() + "]]]" + "ReferralRequestV20HttpAccessResponse{" +
                "referralRequests=" + referralRequests +
                '}';
    }
}
