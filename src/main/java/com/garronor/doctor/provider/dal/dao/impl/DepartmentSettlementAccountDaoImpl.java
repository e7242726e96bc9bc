/*
 * Updates which of a department's settlement accounts is flagged as default, using ORMLite update
 * builders. One method sets isDefault to true on the row matching both id and departId. The other
 * sets it to false on every other row of that department. Calling both with the same pair leaves
 * that account as the department's only default, provided the row exists; other departments are
 * never touched.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartmentSettlementAccountDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;

import java.sql.SQLException;

/**
 * Desc:科室结算账户dao接口的实现类
 */
public class DepartmentSettlementAccountDaoImpl extends XBaseDaoImpl<DepartmentSettlementAccount, Long> implements
        DepartmentSettlementAccountDao {
    private static final String TAG = "DepartmentSettlementAccountDaoImpl";

    public DepartmentSettlementAccountDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DepartmentSettlementAccount.class);
    }


    @Override
    public void updateDefaultSettlementAccount(long departId, long id) throws SQLException {
        UpdateBuilder<DepartmentSettlementAccount, Long> updater = updateBuilder();
        Where<DepartmentSettlementAccount, Long> where = updater.where();
        updater.setWhere(where);
        where.eq("id", id);
        where.eq("departId", departId);
        where.and(2);
        updater.updateColumnValue("isDefault", true);
        updater.update();
    }

    @Override
    public void updateNotDefaultSettlementAccount(long departId, long id) throws SQLException {
        UpdateBuilder<DepartmentSettlementAccount, Long> updater = updateBuilder();
        Where<DepartmentSettlementAccount, Long> where = updater.where();
        updater.setWhere(where);
        where.ne("id", id);
        where.eq("departId", departId);
        where.and(2);
        updater.updateColumnValue("isDefault", false);
        updater.update();
    }
}
