package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartmentCrewDealed;

import java.sql.SQLException;

/**
 * 科室成员审核
 *
 *
 */
public interface DepartmentCrewDealedDao extends XDao<DepartmentCrewDealed, Long> {

    /**
     * 删除科室的审核成员列表
     *
     * @throws SQLException
     */
    void deleteAllCrewsByDepartId(long departId) throws SQLException;

    /**
     * 删除科室的当条审核成员列表
     *
     * @return
     * @throws SQLException
     */
    int deleteCrew(Long departId, Long doctorId) throws SQLException;

    /**
     * 清空本地数据库
     * @throws SQLException
     */
    void clearTable() throws SQLException;
}
