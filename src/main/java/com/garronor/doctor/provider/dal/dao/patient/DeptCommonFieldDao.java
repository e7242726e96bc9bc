/*
 * Extends the generic XDao for DeptCommonField records keyed by Long with one lookup that returns
 * all common field rows stored for a single department id.
 */
package com.garronor.doctor.provider.dal.dao.patient;

import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.dal.pojo.patient.DeptCommonField;

import java.sql.SQLException;
import java.util.List;

public interface DeptCommonFieldDao extends XDao<DeptCommonField, Long> {
    /**
     * 根据科室ID 查询常用字段
     */
    List<DeptCommonField> queryByDeptId(Long deptId) throws SQLException;
}
