/*
 * Declares access to department base info: an existence check, a lookup that takes no arguments,
 * and deletion of a given record.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;

import java.sql.SQLException;

/**
 * 科室基本信息表
 *
 *
 */
public interface DepartmentInfoDao extends XDao<DepartmentInfo, Long> {

    boolean isExist(DepartmentInfo info) throws SQLException;

    /**
     * 查找科室
     *
     * @return
     * @throws SQLException
     */
    DepartmentInfo getDepartmentInfo() throws SQLException;

    /**
     * Takes the whole record, not an id.
     */
    void deleteDepart(DepartmentInfo departmentInfo) throws SQLException;
}
