package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DepartmentPatientProperty;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室患者属性dao
 *
 *
 */
public interface DepartmentPatientPropertyDao extends XDao<DepartmentPatientProperty, Long> {

    /**
     * 查找疾病标签列表、费用列表、出院标签的属性
     *
     * @param type 属性类型
     * @return 返回列表
     * @throws SQLException
     */
    List<DepartmentPatientProperty> queryPatientProperties(Long departId, long doctorId, int type) throws SQLException;

    /**
     * 检查本地数据库中是否包含改自定义字段
     *
     * @param name
     * @return
     * @throws SQLException
     */
    boolean queryPatientPropertyByName(String name, long departId, long doctorId) throws SQLException;


    /**
     * 查询患者属性列表的最后一次更新时间
     *
     * @return
     * @throws SQLException
     */
    Long queryPatientPropertiesLastUpdate(Long departId, long doctorId) throws SQLException;

    /**
     * Both ids are boxed Long, so callers may pass null. Returns an int count.
     */
    int clear(Long departId, Long doctorId) throws SQLException;
}
