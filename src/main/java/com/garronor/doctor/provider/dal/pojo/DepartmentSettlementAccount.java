/*
 * Settlement account stored per department, which extends the base account with a department id
 * kept in its own column. The copy constructor copies the base fields through the superclass and
 * then copies the department id.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.dal.pojo.base.BaseSettlementAccount;

@DatabaseTable(tableName = DepartmentSettlementAccount.TABLE_NAME)
public class DepartmentSettlementAccount extends BaseSettlementAccount {

    private static final String TAG = "DepartmentSettlementAccount";

    public static final String TABLE_NAME = "department_settlement_account";

    public static final String FIELD_DEPART_ID = "departId";


    /**
     * Primitive, so an account never given a department reads as 0 rather than null.
     */
    @DatabaseField(columnName = FIELD_DEPART_ID)
    private long departId;

    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }

    public DepartmentSettlementAccount() {
    }

    public DepartmentSettlementAccount(DepartmentSettlementAccount account) {
        super(account);
        this.departId = account.getDepartId();
    }

}
