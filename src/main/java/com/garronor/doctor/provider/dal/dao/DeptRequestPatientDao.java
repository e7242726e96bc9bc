package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室未处理的请求数据
 */
public interface DeptRequestPatientDao extends XDao<DeptRequestPatient, Long> {

    /**
     * 查询Department Request Patient List
     *
     * @param departId 科室ID
     * @return 返回列表
     * @throws SQLException
     */
    List<DeptRequestPatient> queryRequestPatientList(long departId) throws SQLException;


    /**
     * 删除Department Request Patient
     *
     * @param departId 科室ID
     * @param patientId 患者ID
     * @throws SQLException
     */
    void deleteRequestPatientById(Long departId, Long patientId) throws SQLException;

    /**
     * 查询患者是否为未处理患者
     *
     * @param phoneNumber 手机号码
     * @return 返回列表 为null为不存在
     * @throws SQLException
     */
    DeptRequestPatient queryRequestPatientByNumber(String phoneNumber) throws SQLException;

    /**
     * 根据ID查询未处理的请求
     *
     * @param departId
     * @param patientId
     * @return
     * @throws SQLException
     */
    DeptRequestPatient queryRequestPatientById(long departId, long patientId) throws SQLException;

    /**
     * 统计未处理的患者数目
     *
     * @return
     * @throws SQLException
     * @see DeptPatientDao#setRequestPatientRead()
     */
    long countOfNotValidatedPatient() throws SQLException;

    /**
     * 获取第一个未处理的患者
     *
     * @return
     * @throws SQLException
     */
    DeptRequestPatient queryFirstNotValidatedPatient() throws SQLException;

    /**
     * 标记所有未读的红点为已读
     *
     * @throws SQLException
     * @see DeptPatientDao#setRequestPatientRead()
     */
    void setRequestPatientRead() throws SQLException;

    /**
     * 统计未接受status == 1的Request请求
     *
     * @return
     * @throws SQLException
     */
    long queryUnAcceptedCount() throws SQLException;
}
