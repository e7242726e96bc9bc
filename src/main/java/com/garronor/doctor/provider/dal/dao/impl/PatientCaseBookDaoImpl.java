/*
 * Reads a patient's PatientCaseBook rows or counts rows across patients. Both are scoped either to
 * one department or, when the department is null, to records with no positive department. Both
 * methods build that scope through one helper that pushes exactly one clause onto the ORMLite
 * Where.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PatientCaseBookDao;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;

import java.sql.SQLException;
import java.util.List;

public class PatientCaseBookDaoImpl extends XBaseDaoImpl<PatientCaseBook, Long> implements PatientCaseBookDao {

    public PatientCaseBookDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PatientCaseBook.class);
    }

    @Override
    public List<PatientCaseBook> queryCaseBooks(long patientId, Long departId) throws SQLException {
        QueryBuilder<PatientCaseBook, Long> builder = queryBuilder();
        Where<PatientCaseBook, Long> where = builder.where();
        where.eq(PatientCaseBook.FIELD_PATIENT_ID, patientId);
        // The department helper pushes one clause, so and(2) joins it with the patient test.
        department(where, departId);
        where.and(2);
        // Orders the results newest created first.
        return builder.orderBy(PatientCaseBook.FIELD_CREATED, false).query();
    }

    /**
     * Counts across all patients: getCountOf(null) counts rows whose department is null, 0 or -1,
     * while getCountOf(0L) counts only rows whose department is exactly 0.
     */
    @Override
    public long getCountOf(Long departId) throws SQLException {
        QueryBuilder<PatientCaseBook, Long> builder = queryBuilder();
        department(builder.where(), departId);
        return builder.countOf();
    }

    // adds one clause: 个人记录的departmentId为空或不大于0
    private static void department(Where<PatientCaseBook, Long> where, Long departId) throws SQLException {
        if (departId == null) {
            where.or(where.isNull(PatientCaseBook.FIELD_DEPARTMENT_ID), where.le(PatientCaseBook.FIELD_DEPARTMENT_ID, 0));
        } else {
            where.eq(PatientCaseBook.FIELD_DEPARTMENT_ID, departId);
        }
    }
}
