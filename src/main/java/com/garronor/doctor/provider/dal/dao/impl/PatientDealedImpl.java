/*
 * Stores and reads PatientDealed rows through ORMLite: it saves by insert-or-update, lists all
 * rows by updated ascending, counts and clears the table, and deletes by patientId.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientDealedDao;
import com.garronor.doctor.provider.dal.pojo.PatientDealed;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

public class PatientDealedImpl extends XBaseDaoImpl<PatientDealed, Long> implements PatientDealedDao {

	public PatientDealedImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientDealed.class);
	}

	@Override
	public void saveDealedPatient(PatientDealed patient) throws SQLException {
		createOrUpdate(patient);
	}

	@Override
	public List<PatientDealed> queryDealedPatient() throws SQLException {
		QueryBuilder<PatientDealed, Long> builder = queryBuilder();
		// Oldest updated first.
		builder.orderBy("updated", true);
		return builder.query();
	}

	@Override
	public long getDealedPatientCount() throws SQLException {
		return countOf();
	}

	@Override
	public void clearTable() throws SQLException {
		clearAll();
	}

	@Override
	public int deleteDealedPatientById(long patientId) throws SQLException {
		// in with a single value matches the same rows as eq. setWhere attaches the Where to the
		// builder, and the statement is logged under the XBaseDaoImpl tag before the delete runs
		// and returns the rows removed.
		DeleteBuilder<PatientDealed, Long> deleteBuilder = deleteBuilder();
		Where<PatientDealed, Long> where = deleteBuilder.where();
		where.in("patientId", patientId);
		deleteBuilder.setWhere(where);
		Logger.d("XBaseDaoImpl", where.getStatement());
		return deleteBuilder.delete();
	}
}
