package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementInfo;

/**
 * 科室结算基本信息表
 *
 *
 */
public interface DepartmentSettlementInfoDao extends XDao<DepartmentSettlementInfo, Long> {

    /**
     * 查找科室结算
     *
     * @return
     */
    DepartmentSettlementInfo querySettlementInfo();
}
