/*
 * Keeps one default settlement account by setting the isDefault column: one update marks the
 * chosen id as default, and the other clears the flag on every other row. The two updates touch
 * disjoint rows, so calling both with the same id leaves exactly that account as the default, in
 * either order.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.SettlementAccountDao;
import com.garronor.doctor.provider.dal.pojo.SettlementAccount;

import java.sql.SQLException;

public class SettlementAccountDaoImpl extends XBaseDaoImpl<SettlementAccount, Long> implements SettlementAccountDao {

    public SettlementAccountDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, SettlementAccount.class);
    }

    /**
     * 选中的变为默认方式
     */
    @Override
    public void updateDefaultSettlementAccount(long id) throws SQLException {
        UpdateBuilder<SettlementAccount, Long> updateBuilder = updateBuilder();
        Where<SettlementAccount, Long> where = updateBuilder.where();
        updateBuilder.setWhere(where);
        where.eq("id", id);
        updateBuilder.updateColumnValue("isDefault", true);
        updateBuilder.update();
    }

    /**
     * 非选中的变为 不是默认方式
     */
    @Override
    public void updateNotDefaultSettlementAccount(long id) throws SQLException {
        UpdateBuilder<SettlementAccount, Long> updateBuilder = updateBuilder();
        Where<SettlementAccount, Long> where = updateBuilder.where();
        updateBuilder.setWhere(where);
        where.ne("id", id);
        updateBuilder.updateColumnValue("isDefault", false);
        updateBuilder.update();
    }
}
