package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientCasePhotoDao;
import com.garronor.doctor.provider.dal.pojo.PatientCasePhoto;

import java.sql.SQLException;

public class PatientCasePhotoDaoImpl extends XBaseDaoImpl<PatientCasePhoto, Long> implements PatientCasePhotoDao {

    public PatientCasePhotoDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientCasePhoto.class);
    }

    @Override
    public int clearPatientCasePhotosByPatient(long patientId) throws SQLException {
        DeleteBuilder<PatientCasePhoto, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq(PatientCasePhoto.FIELD_PATIENT_ID, patientId);
        return deleteBuilder.delete();
    }
}
