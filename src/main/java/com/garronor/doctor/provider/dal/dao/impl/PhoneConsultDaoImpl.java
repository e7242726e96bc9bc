/*
 * Selects phone consultations by status and patient, using PhoneConsultConstants status codes. The
 * list and per-patient lookups exclude IGNORED and CONFIRMED, the reminder lookup takes PAID,
 * CALLED or EXPIRED rows not flagged not_remind, and the effective list keeps PAID and CALLED.
 * Every method but the VIP check sorts by paidTime descending, so the most recently paid comes
 * first.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;

import java.sql.SQLException;
import java.util.List;

public class PhoneConsultDaoImpl extends XBaseDaoImpl<PhoneConsult, Long> implements PhoneConsultDao {

    public PhoneConsultDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PhoneConsult.class);
    }

    @Override
    public List<PhoneConsult> getPhoneConsultList() throws SQLException {
        QueryBuilder<PhoneConsult, Long> queryBuilder = this.queryBuilder();
        Where<PhoneConsult, Long> where = queryBuilder.where();
        where.notIn("status", PhoneConsultConstants.Status.IGNORED.code, PhoneConsultConstants.Status.CONFIRMED.code);
        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.query();
    }

    /**
     * The chained or() calls fold the three status tests into one clause, and and(2) then joins it
     * with not_remind = false, giving (PAID OR CALLED OR EXPIRED) AND not_remind = false. The
     * newest paid match is returned, or null when none match.
     */
    @Override
    public PhoneConsult queryLatest() throws SQLException {
        QueryBuilder<PhoneConsult, Long> queryBuilder = this.queryBuilder();
        Where<PhoneConsult, Long> where = queryBuilder.where();
        where.eq("status", PhoneConsultConstants.Status.PAID.code).or()
            .eq("status", PhoneConsultConstants.Status.CALLED.code).or()
            .eq("status", PhoneConsultConstants.Status.EXPIRED.code);

        where.eq("not_remind", false);

        where.and(2);

        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.queryForFirst();
    }

    /**
     * Returns the patient's most recently paid consultation that is neither ignored nor confirmed,
     * or null.
     */
    @Override
    public PhoneConsult getPhoneConsult(long patientId) throws SQLException {
        QueryBuilder<PhoneConsult, Long> queryBuilder = this.queryBuilder();
        Where<PhoneConsult, Long> where = queryBuilder.where();
        where.notIn("status", PhoneConsultConstants.Status.IGNORED.code, PhoneConsultConstants.Status.CONFIRMED.code);
        where.eq("patientId", patientId);

        where.and(2);

        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.queryForFirst();
    }

    @Override
    public boolean isPhoneConsultVip(long patientId) throws SQLException {
        Where<PhoneConsult, Long> where = this.queryBuilder().where();
        where.eq("patientId", patientId);
        // No ordering is set, so which of the patient's rows is checked depends on the database.
        PhoneConsult consult = where.queryForFirst();
        if (consult != null) {
            // 3 * 60 * 60 * 1000 is 10,800,000 ms. A consultation paid 2 hours ago gives true and
            // one paid 4 hours ago gives false; a patient with no row gives false.
            long distance = System.currentTimeMillis() - consult.getPaidTime();
            return distance <= 3 * 60 * 60 * 1000; // 支付时间小于三个小时
        }
        return false;
    }

    @Override
    public List<PhoneConsult> queryEffectivePhoneConsult() throws SQLException {
        QueryBuilder<PhoneConsult, Long> queryBuilder = this.queryBuilder();
        Where<PhoneConsult, Long> where = queryBuilder.where();
        where.in("status", PhoneConsultConstants.Status.PAID.code, PhoneConsultConstants.Status.CALLED.code);
        queryBuilder.orderBy("paidTime", false);
        return queryBuilder.query();
    }

}
