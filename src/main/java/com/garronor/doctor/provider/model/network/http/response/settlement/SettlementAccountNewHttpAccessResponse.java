/*
 * Response body that carries one settlement account alongside the shared HTTP response fields. The
 * account is held in a single field with a plain getter and setter.
 */
package com.garronor.doctor.provider.model.network.http.response.settlement;

import com.garronor.doctor.provider.dal.pojo.SettlementAccount;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

/**
 * @description new 新的结算账号http访问
 */
public class SettlementAccountNewHttpAccessResponse extends HttpAccessResponse {

    private SettlementAccount settlementAccount;

    public SettlementAccount getSettlementAccount() {
        return settlementAccount;
    }

    public void setSettlementAccount(SettlementAccount settlementAccount) {
        this.settlementAccount = settlementAccount;
    }
}
