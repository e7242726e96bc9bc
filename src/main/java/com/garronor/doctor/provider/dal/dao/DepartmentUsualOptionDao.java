/*
 * Declares deletion and listing of usual-field options, both keyed by the owning field id; the
 * deletion returns an int.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartmentUsualOption;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室常用字段选项
 *
 *
 */
public interface DepartmentUsualOptionDao extends XDao<DepartmentUsualOption, Long> {

    int deleteUsualOptions(Long fieldId) throws SQLException;

    List<DepartmentUsualOption> queryUsualOptions(Long fieldId) throws SQLException;
}
