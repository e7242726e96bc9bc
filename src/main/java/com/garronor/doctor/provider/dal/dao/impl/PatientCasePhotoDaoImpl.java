/*
 * Reads case photos in photo_index order, optionally narrowed to one photo type, and deletes all
 * photos of one patient in a single statement.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientCasePhotoDao;
import com.garronor.doctor.provider.dal.pojo.PatientCasePhoto;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class PatientCasePhotoDaoImpl extends XBaseDaoImpl<PatientCasePhoto, Long> implements PatientCasePhotoDao {

    public PatientCasePhotoDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientCasePhoto.class);
    }

    @Override
    public List<PatientCasePhoto> findPateintCasePhotosByScope(long groupId, long ownerId, long patientId, boolean isDoctor, int scope) throws SQLException {
        // The only caller passes the patient first and scope -1 for every photo type.
        Where<PatientCasePhoto, Long> where = queryBuilder().orderBy("photo_index", true).where();
        where.eq(PatientCasePhoto.FIELD_PATIENT_ID, groupId);
        // The patient column is compared with the first argument, groupId. A negative scope leaves
        // only that test; scope 0 or above adds typ = scope, so scope 3 returns only typ 3 photos.
        if (scope >= 0) {
            where.and().eq("typ", scope);
        }
        return where.query();
    }

    /**
     * Returns the number of rows the DeleteBuilder removed, which is 0 when the patient has no
     * photos.
     */
    @Override
    public int clearPatientCasePhotosByPatient(long patientId) throws SQLException {
        DeleteBuilder<PatientCasePhoto, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq(PatientCasePhoto.FIELD_PATIENT_ID, patientId);
        return deleteBuilder.delete();
    }
}
