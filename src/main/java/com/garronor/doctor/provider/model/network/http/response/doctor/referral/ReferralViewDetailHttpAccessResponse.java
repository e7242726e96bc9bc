/*
 * Response body for referral details. It holds one MessageReferral alongside the base
 * HttpAccessResponse fields.
 */
package com.garronor.doctor.provider.model.network.http.response.doctor.referral;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.common.message.MessageReferral;

/**
 * 转诊详情回参封装
 */
public class ReferralViewDetailHttpAccessResponse extends HttpAccessResponse {

    /**
     * 转诊详情
     */
    private MessageReferral referral;

    /**
     * Null until setReferral assigns a value.
     */
    public MessageReferral getReferral() {
        return referral;
    }

    public void setReferral(MessageReferral referral) {
        this.referral = referral;
    }
}
