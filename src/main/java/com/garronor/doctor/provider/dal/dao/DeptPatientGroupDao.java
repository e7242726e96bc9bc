/*
 * Declares queries, a batch save and a sync cleanup for patient groups, looked up by department,
 * patient or group id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;

import java.sql.SQLException;
import java.util.List;

/**
 * 患者分组的DAO
 *
 *
 */
public interface DeptPatientGroupDao extends XDao<DeptPatientGroup, Long> {


    List<DeptPatientGroup> queryByDeptId(long deptId) throws SQLException;

    /**
     * 查询第一个加入分组的对象
     * @param departId
     * @param patientId
     * @return
     * @throws SQLException
     */
    DeptPatientGroup queryFirstPatientGroupById(long departId, long patientId) throws SQLException;

    /**
     * Saves a whole list of groups in one call.
     */
    void createOrUpdate(List<DeptPatientGroup> groupList) throws SQLException;

    DeptPatientGroup queryPatientGroupByGid(long groupId) throws SQLException;

    /**
     * Unlike queryPatientGroupByGid, this also takes a department id and returns a list.
     */
    List<DeptPatientGroup> queryPatientGroupById(long departId, long groupId) throws SQLException;

    /**
     * 删除不同步的分组
     * @param groupIds
     * @throws SQLException
     */
    void deleteNotInSyncGroup(List<Long> groupIds) throws SQLException;

    /**
     * Takes the patient id as a String, unlike the long ids used elsewhere.
     */
    List<DeptPatientGroup> queryAllGroupName(String patientId) throws SQLException;
}
