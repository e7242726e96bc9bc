/*
 * Declares queries and deletes over PatientGroupRelation rows with Long ids: lookups by patient,
 * by one group or a list of group ids, and by department, plus deletes by a group list or by
 * patient within a department.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import java.sql.SQLException;
import java.util.List;

public interface PatientGroupRelationDao extends XDao<PatientGroupRelation, Long> {

    List<PatientGroupRelation> queryByPatientId(long patientId) throws SQLException;

    int deletePatientGroupRelationNotInGroup(List<Long> gids) throws SQLException;

    List<PatientGroupRelation> queryPatientGroupRelationByGroupId(long gid) throws SQLException;

    List<PatientGroupRelation> queryInGidList(List<Long> gids) throws SQLException;

    int deleteByPatientId(long currentPatientId, long deptId) throws SQLException;

    /**
     * Returns the groups themselves rather than relation rows, as the department query below does
     * with DeptPatientGroup.
     */
    List<PatientGroup> queryPatientGroupsByPatientId(long patientId) throws SQLException;

    List<DeptPatientGroup> queryDeptPatientGroups(long deptId, long patientId) throws SQLException;

    List<PatientGroupRelation> queryWithinGroup(List<Long> gids) throws SQLException;

    List<PatientGroupRelation> queryPatientGroupRelations(long deptId) throws SQLException;
}
