/*
 * Deletes and lists PatientDiagnosis rows keyed by patient_id and department_id. Both methods map
 * a null departmentId to -1 before filtering, so they address the same rows.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientDiagnosisDao;
import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;

import java.sql.SQLException;
import java.util.List;

public class PatientDiagnosisDaoImpl extends XBaseDaoImpl<PatientDiagnosis, Long> implements PatientDiagnosisDao {

	public PatientDiagnosisDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, PatientDiagnosis.class);
	}

	@Override
	public void clear(Long patientId, Long departmentId) throws SQLException {
		// With a null departmentId the filter becomes department_id = -1, so it reaches only rows
		// stored with -1 and never rows that carry a real department.
		if (departmentId == null) {
			departmentId = -1L;
		}
		DeleteBuilder<PatientDiagnosis, Long> deleteBuilder = deleteBuilder();
		deleteBuilder.where().eq("patient_id", patientId)
				.and().eq("department_id", departmentId);
		deleteBuilder.delete();
	}

	@Override
	public List<PatientDiagnosis> queryDiagnosis(Long patientId, Long departmentId) throws SQLException {
		if (departmentId == null) {
			departmentId = -1L;
		}
		QueryBuilder<PatientDiagnosis, Long> queryBuilder = queryBuilder();
		queryBuilder.where().eq("patient_id", patientId)
				.and().eq("department_id", departmentId);
		// Newest created first.
		queryBuilder.orderBy("created", false);
		return queryBuilder.query();
	}
}
