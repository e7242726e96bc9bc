package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.PatientCasePhoto;

import java.sql.SQLException;

public interface PatientCasePhotoDao extends XDao<PatientCasePhoto, Long> {

    /**
     * 删除患者的病历照片
     * @return 删除条数
     */
    int clearPatientCasePhotosByPatient(long patientId) throws SQLException;
}
