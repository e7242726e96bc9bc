/*
 * DAO contract for PatientCasePhoto rows keyed by Long. It has a photo query scoped by group,
 * owner, patient, doctor role and scope, and a clear by patient.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientCasePhoto;

import java.sql.SQLException;
import java.util.List;

public interface PatientCasePhotoDao extends XDao<PatientCasePhoto, Long> {

    /**
     * 删除患者的病历照片
     * @return 删除条数
     */
    List<PatientCasePhoto> findPateintCasePhotosByScope(long groupId, long ownerId, long patientId, boolean isDoctor, int scope) throws SQLException;

    int clearPatientCasePhotosByPatient(long patientId) throws SQLException;
}
