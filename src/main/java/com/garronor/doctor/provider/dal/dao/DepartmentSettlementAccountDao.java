package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;

import java.sql.SQLException;

/**
 * 科室结算账号
 *
 *
 */
public interface DepartmentSettlementAccountDao extends XDao<DepartmentSettlementAccount, Long> {

    /**
     * 更新选中的结算账户
     *
     * @param modifyTime
     * @param id
     * @throws SQLException
     */
    void updateDefaultSettlementAccount(long modifyTime, long id) throws SQLException;

    /**
     * 把为选中的结算账户都更新成非默认,其它都不更新（更新某个ID的Status需要两条SQL语句，一个是更新ID，一个是更新其他ID）
     *
     * @param modifyTime
     * @param defaultId
     * @throws SQLException
     */
    void updateNotDefaultSettlementAccount(long modifyTime, long defaultId) throws SQLException;
}
