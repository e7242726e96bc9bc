/*
 * Wraps the SettlementAccount sent under the JSON key settlementAccount; it has no setter, and
 * getSettlementAccount returns null when the payload omits the key.
 */
package com.garronor.doctor.provider.dal.pojo.response.settlement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.SettlementAccount;
import com.garronor.doctor.provider.model.base.XRResponse;

/**
 * 结算账户回复节点
 */
public class SettlementAccountResponse extends XRResponse {

    @SerializedName(value = "settlementAccount")
    @Expose
    private SettlementAccount settlementAccount;

    public SettlementAccount getSettlementAccount() {
        return settlementAccount;
    }
}
