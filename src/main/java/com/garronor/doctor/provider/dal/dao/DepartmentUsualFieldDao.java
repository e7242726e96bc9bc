/*
 * Declares lookups of a department's usual fields and of their last update time, both keyed by a
 * boxed Long department id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartmentUsualField;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室常用字段
 *
 *
 */
public interface DepartmentUsualFieldDao extends XDao<DepartmentUsualField, Long> {

    List<DepartmentUsualField> queryUsualFields(Long departId) throws SQLException;

    Long queryUsualFieldsLastUpdate(Long departId) throws SQLException;
}
