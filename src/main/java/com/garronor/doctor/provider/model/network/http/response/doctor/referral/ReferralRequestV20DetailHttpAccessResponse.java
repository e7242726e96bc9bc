/*
 * Response body for a single referral's details. It wraps one ReferralRequestV20 around the
 * inherited HttpAccessResponse fields.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.referral;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.referral.ReferralRequestV20;

/**
 * 获取转诊详情接口回参封装
 */
public class ReferralRequestV20DetailHttpAccessResponse extends HttpAccessResponse {

    /**
     * 接口返回转诊请求
     */
    private ReferralRequestV20 referralRequest;

    @Override
    public String toString() {
        // Prepends super.toString() and "]]]", so both the base fields and the referral request
        // appear in the output.
        return super.toString() + "]]]" + "ReferralRequestV20DetailHttpAccessResponse{" +
                "referralRequest=" + referralRequest +
                '}';
    }

    /**
     * Returns the stored ReferralRequestV20, or null if it was never set.
     */
    public ReferralRequestV20 getReferralRequest() {
        return referralRequest;
    }

    public void setReferralRequest(ReferralRequestV20 referralRequest) {
        this.referralRequest = referralRequest;
    }


}
