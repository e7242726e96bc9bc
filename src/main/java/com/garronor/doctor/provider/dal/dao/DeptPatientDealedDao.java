package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientDealed;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室医生审核成员列表
 *
 *
 */
public interface DeptPatientDealedDao extends XDao<DeptPatientDealed, Long> {

    /**
     * 更新审核的状态
     * @param patient
     * @param status
     * @throws SQLException
     */
    void updateDealedStatus(DeptPatient patient, int status) throws SQLException;

    /**
     * 清科室审核表
     *
     * @throws SQLException
     */
    void clearDealedPatientTable() throws SQLException;

    /**
     * 从dealed列表删除患者
     * @param patientId
     * @return
     * @throws SQLException
     */
    int deleteDealedPatientById(long patientId) throws SQLException;

    /**
     * 查询审核列表
     *
     * @return
     * @throws SQLException
     */
    List<DeptPatientDealed> queryDepartmentDealedPatient() throws SQLException;

    /**
     * Persists a dealed entry and returns nothing.
     */
    void saveDealedPatient(DeptPatientDealed responsePatient) throws SQLException;

}
