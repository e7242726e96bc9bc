/*
 * DAO contract for PatientGroup rows keyed by Long. It saves an array under a doctor id, looks
 * groups up by id, patient or id list, and queries by name. It also does a batch create-or-update
 * and deletes groups by comparison with a synced id list.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import java.sql.SQLException;
import java.util.List;

public interface PatientGroupDao extends XDao<PatientGroup, Long> {

    int savePatientGroups(long doctorId, PatientGroup[] groups) throws SQLException;

    List<PatientGroup> queryPatientGroupByLoginId() throws SQLException;

    PatientGroup queryPatientGroupById(long groupId) throws SQLException;

    PatientGroup queryPatientGroupByPatient(long id) throws SQLException;

    List<PatientGroup> queryPatientGroupsByPatient(long patientId) throws SQLException;

    List<PatientGroup> queryPatientGroupsByGids(List<Long> gids) throws SQLException;

    void deleteNotInSyncGroup(List<Long> gids) throws SQLException;

    List<PatientGroup> queryAllGroupName(String groupName) throws SQLException;

    void createOrUpdate(List<PatientGroup> groups) throws SQLException;
}
