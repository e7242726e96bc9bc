/*
 * Maps the settlementAccount table onto the fields of BaseSettlementAccount. It adds only
 * ORMLite's no-argument constructor and a copy constructor that delegates to the base class.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BaseSettlementAccount;

@DatabaseTable(tableName = SettlementAccount.TABLE)
public class SettlementAccount extends BaseSettlementAccount {

    public static final String TABLE = "settlementAccount";

    public SettlementAccount() {
    }

    public SettlementAccount(SettlementAccount account) {
        super(account);
    }
}
