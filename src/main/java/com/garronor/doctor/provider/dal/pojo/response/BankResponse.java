/*
 * Read-only response holding the bank list; Gson fills banks under its own field name.
 */
package com.garronor.doctor.provider.dal.pojo.response;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.Bank;

import java.util.List;

public class BankResponse extends XRResponse {

    private List<Bank> banks;

    public List<Bank> getBanks() {
        return banks;
    }
}
