/*
 * Reads department phone consultation rows through ORMLite query builders. Each method filters the
 * status column against PhoneConsultConstants.Status codes, and most order by paidTime descending
 * so the most recently paid row comes first. Each method builds a fresh query from queryBuilder(),
 * so calls share no state and can run in any order. The single-row methods mirror list methods:
 * queryLatest returns the first row of what queryCallConsult returns, and getPhoneConsult narrows
 * the getPhoneConsultList filter to one patient and one department.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DeptPhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;

import java.sql.SQLException;
import java.util.List;

public class DeptPhoneConsultDaoImpl extends XBaseDaoImpl<DeptPhoneConsult, Long>
        implements DeptPhoneConsultDao {

    private static final String TAG = DeptPhoneConsultDaoImpl.class.getSimpleName();

    public DeptPhoneConsultDaoImpl(ConnectionSource connection) throws SQLException {
        super(connection, DeptPhoneConsult.class);
    }

    @Override
    public DeptPhoneConsult queryLatest() throws SQLException {
        QueryBuilder<DeptPhoneConsult, Long> queryBuilder = queryBuilder();
        // The chained or() calls make the three status tests one OR group, so a row matches when
        // its status is PAID, CALLED or EXPIRED; null is returned when no row matches.
        Where<DeptPhoneConsult, Long> where = queryBuilder.where();
        where.eq("status", PhoneConsultConstants.Status.PAID.code).or()
                .eq("status", PhoneConsultConstants.Status.CALLED.code).or()
                .eq("status", PhoneConsultConstants.Status.EXPIRED.code);
        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.queryForFirst();
    }

    @Override
    public DeptPhoneConsult getPhoneConsult(long departmentId, long userId) throws SQLException {
        QueryBuilder<DeptPhoneConsult, Long> queryBuilder = queryBuilder();
        // Three clauses are pushed and and(3) joins them, so a row must match the patient and the
        // department and have a status outside IGNORED and CONFIRMED; the most recently paid such
        // row wins, or null if there is none.
        Where<DeptPhoneConsult, Long> where = queryBuilder.where();
        where.notIn("status", PhoneConsultConstants.Status.IGNORED.code, PhoneConsultConstants.Status.CONFIRMED.code);
        where.eq("patientId", userId);
        where.eq("departId", departmentId);
        where.and(3);
        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.queryForFirst();
    }

    @Override
    public List<DeptPhoneConsult> getPhoneConsultList() throws SQLException {
        QueryBuilder<DeptPhoneConsult, Long> queryBuilder = queryBuilder();
        // Same status exclusion as getPhoneConsult but across all patients and departments; an
        // empty list comes back when nothing matches.
        Where<DeptPhoneConsult, Long> where = queryBuilder.where();
        where.notIn("status", PhoneConsultConstants.Status.IGNORED.code, PhoneConsultConstants.Status.CONFIRMED.code);
        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.query();
    }

    @Override
    public List<DeptPhoneConsult> queryCallConsult() throws SQLException {
        QueryBuilder<DeptPhoneConsult, Long> queryBuilder = queryBuilder();
        // Same OR filter and ordering as queryLatest, returning all matching rows instead of the
        // first.
        Where<DeptPhoneConsult, Long> where = queryBuilder.where();
        where.eq("status", PhoneConsultConstants.Status.PAID.code).or()
                .eq("status", PhoneConsultConstants.Status.CALLED.code).or()
                .eq("status", PhoneConsultConstants.Status.EXPIRED.code);
        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.query();
    }

    @Override
    public boolean isPhoneConsultVip(long departmentId, long userId) throws SQLException {
        QueryBuilder<DeptPhoneConsult, Long> queryBuilder = queryBuilder();
        // No status filter or ordering is applied, so the first row the database returns for this
        // patient and department decides the answer, whatever its status.
        Where<DeptPhoneConsult, Long> where = queryBuilder.where();
        where.eq("patientId", userId);
        where.eq("departId", departmentId);
        where.and(2);
        DeptPhoneConsult consult = where.queryForFirst();
        // Example: a paidTime two hours back gives 7,200,000 ms, within the 10,800,000 ms limit,
        // so true; a paidTime later than now gives a negative difference and also yields true.
        if (consult != null) {
            // paid within the last three hours
            return (System.currentTimeMillis() - consult.getPaidTime()) <= 10800000L;
        }
        return false;
    }

    @Override
    public List<DeptPhoneConsult> queryEffectivePhoneConsult() throws SQLException {
        QueryBuilder<DeptPhoneConsult, Long> queryBuilder = queryBuilder();
        // Narrower than queryCallConsult: EXPIRED rows are left out and only PAID and CALLED
        // remain, newest paid first.
        Where<DeptPhoneConsult, Long> where = queryBuilder.where();
        where.in("status", PhoneConsultConstants.Status.PAID.code,
                PhoneConsultConstants.Status.CALLED.code);
        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.query();
    }
}
