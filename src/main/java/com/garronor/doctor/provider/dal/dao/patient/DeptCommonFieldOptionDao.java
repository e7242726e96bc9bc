/*
 * Extends the generic XDao for DeptCommonFieldOption records with a lookup that narrows options to
 * one field within one department.
 */
package com.garronor.doctor.provider.dal.dao.patient;

import com.garronor.doctor.provider.dal.dao.XDao;
import com.garronor.doctor.provider.dal.pojo.patient.DeptCommonFieldOption;

import java.sql.SQLException;
import java.util.List;

public interface DeptCommonFieldOptionDao extends XDao<DeptCommonFieldOption, Long> {
    /**
     * Both ids must match for a row to be returned; the implementation joins the two conditions
     * with AND.
     */
    List<DeptCommonFieldOption> queryByField(Long deptId, Long fieldId) throws SQLException;

}
