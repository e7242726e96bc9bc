/*
 * Reads and writes clinic schedule rows through the inherited ORMLite DAO. The list overload sends
 * each element through the single-row createOrUpdate. The week query is anchored on the
 * application's accurate clock rather than the device clock, so results depend on
 * ApplicationManager's time when the call is made.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.ClinicScheduleDao;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.landelin.hippo.utils.ValueUtils;

import java.sql.SQLException;
import java.util.List;

public class ClinicScheduleDaoImpl extends XBaseDaoImpl<ClinicSchedule, Integer> implements ClinicScheduleDao {

    public ClinicScheduleDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ClinicSchedule.class);
    }

    public ClinicScheduleDaoImpl(ConnectionSource connectionSource, Class<ClinicSchedule> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public void createOrUpdate(List<ClinicSchedule> clinicScheduleList) throws SQLException {
        // A null list is a no-op, and each element is written with its own statement, so a failure
        // part way leaves the earlier rows already written.
        if (clinicScheduleList == null) {
            return;
        }
        for (ClinicSchedule schedule : clinicScheduleList) {
            createOrUpdate(schedule);
        }

    }

    @Override
    public List<ClinicSchedule> findClinicScheduleOneWeekById(long clinicId) throws SQLException {
        // The upper bound is today's start plus 518,400,000 ms (6 × 86,400,000), and BETWEEN is
        // inclusive at both ends, so a row whose day equals that exact value still matches.
        long now = ApplicationManager.getAccurateCurrentTime();
        QueryBuilder<ClinicSchedule, Integer> queryBuilder = queryBuilder();
        // from the start of today up to six days later
        queryBuilder.where().eq("clinic_id", clinicId).and().eq("deleted", false).and().between("day", ValueUtils.dayTimeMillis(now), ValueUtils.dayTimeMillis(now) + 518400000L);
        // Ascending by day, so the earliest day in the window comes first.
        queryBuilder.orderBy("day", true);
        return queryBuilder.query();
    }


}
