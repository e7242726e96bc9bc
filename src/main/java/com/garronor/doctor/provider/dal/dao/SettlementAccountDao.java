/*
 * Declares two void updates, each taking one account id, that set or unset the default
 * SettlementAccount.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.SettlementAccount;
import java.sql.SQLException;

public interface SettlementAccountDao extends XDao<SettlementAccount, Long> {

    void updateDefaultSettlementAccount(long id) throws SQLException;

    void updateNotDefaultSettlementAccount(long id) throws SQLException;
}
