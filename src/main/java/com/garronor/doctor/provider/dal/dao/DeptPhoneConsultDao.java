package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室电话咨询操作dao
 *
 *
 */
public interface DeptPhoneConsultDao extends XDao<DeptPhoneConsult, Long> {

    /**
     * 检查患者是否是vip
     *
     * @param patientId
     * @return
     * @throws SQLException
     */
    boolean isPhoneConsultVip(long departId, long patientId) throws SQLException;

    /**
     * 是否可以电话咨询
     *
     * @return
     * @throws SQLException
     */
    DeptPhoneConsult queryLatest() throws SQLException;

    /**
     * 查询有效的电话咨询服务
     *
     * @return
     * @throws SQLException
     */
    List<DeptPhoneConsult> queryCallConsult() throws SQLException;

    /**
     * 查询电话列表
     *
     * @return
     * @throws SQLException
     */
    List<DeptPhoneConsult> getPhoneConsultList() throws SQLException;

    /**
     * 获取患者该医师的电话咨询信息
     * @param departId 科室ID
     * @param patientId 患者ID
     * @return 患者该医师的电话咨询信息
     * @throws SQLException
     */
    DeptPhoneConsult getPhoneConsult(long departId, long patientId) throws SQLException;

    /**
     * Returns the effective phone consult entries. It takes no department or patient filter.
     */
    List<DeptPhoneConsult> queryEffectivePhoneConsult() throws SQLException;
}
