/*
 * Settlement info kept per department in a separate table, adding only the department id to
 * SettlementInfo.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DepartmentSettlementInfo.TABLE_NAME)
public class DepartmentSettlementInfo extends SettlementInfo {

    private static final String TAG = "DepartmentSettlementInfo";

    public static final String TABLE_NAME = "depart_settlement_info";

    /**
     * No column name is given, so ORMLite uses the field name, departId.
     */
    @DatabaseField
    private long departId;

    public DepartmentSettlementInfo() {

    }

    /**
     * Copies only the inherited settlement data; departId stays 0 until setDepartId or the id
     * constructor supplies it.
     */
    public DepartmentSettlementInfo(SettlementInfo settlementInfo) {
        super(settlementInfo);
    }

    public DepartmentSettlementInfo(long departId) {
        this.departId = departId;
    }

    public long getDepartId() {
        return departId;
    }

    public void setDepartId(long departId) {
        this.departId = departId;
    }
}
