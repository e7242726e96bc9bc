/*
 * Reads and writes ClinicPlan rows, which link to a clinic through the clinic_id column and carry
 * a typ value plus a day and part_of_day slot. Every list query sorts by day and then by
 * part_of_day. Where a query takes a limit, it applies it only when the limit is positive, so 0 or
 * less returns all matches. The batch createOrUpdate overloads save plans one at a time, and one
 * of them first stamps each plan with the given clinic id. findCurrentType builds on the limited
 * findClinicPlansById to read the typ of the earliest plan.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import java.sql.SQLException;
import java.util.List;

public class ClinicPlanDaoImpl extends XBaseDaoImpl<ClinicPlan,Integer> implements ClinicPlanDao {


    public ClinicPlanDaoImpl(ConnectionSource connectionSource, Class<ClinicPlan> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public ClinicPlanDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ClinicPlan.class);
    }


    /**
     * Deletes every plan whose clinic_id matches and returns the number of rows removed.
     */
    @Override
    public int clearClinicPlan(long clinicId) throws SQLException {
        DeleteBuilder<ClinicPlan, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("clinic_id", clinicId);
        return deleteBuilder.delete();
    }

    @Override
    public List<ClinicPlan> findClinicPlansById(long clinicId, long limit) throws SQLException {
        QueryBuilder<ClinicPlan, Integer> clinicPlanQueryBuilder = queryBuilder();
        clinicPlanQueryBuilder.where().eq("clinic_id", clinicId);
        // orderByRaw passes this text straight into ORDER BY, which sorts ascending by day and
        // then by part_of_day within a day.
        clinicPlanQueryBuilder.orderByRaw("day, part_of_day");
        // A limit of 0 or below means no limit; for example, a limit of 1 returns only the
        // earliest slot, which findCurrentType relies on.
        if (limit > 0) {
            clinicPlanQueryBuilder.limit(limit);
        }
        return clinicPlanQueryBuilder.query();
    }

    @Override
    public List<ClinicPlan> findClinicPlansByTyp(long clinicId, int typ, long limit) throws SQLException {
        QueryBuilder<ClinicPlan, Integer> clinicPlanQueryBuilder = queryBuilder();
        // The two conditions are chained with and(), so only plans that belong to this clinic and
        // have the requested typ match.
        clinicPlanQueryBuilder.where().eq("clinic_id", clinicId).and()
                                      .eq("typ", typ);
        clinicPlanQueryBuilder.orderByRaw("day, part_of_day");
        if (limit > 0) {
            clinicPlanQueryBuilder.limit(limit);
        }
        return clinicPlanQueryBuilder.query();
    }

    @Override
    public List<ClinicPlan> findClinicPlansById(long clinicId, long nowTime, long limit) throws SQLException {
        QueryBuilder<ClinicPlan, Integer> clinicPlanQueryBuilder = queryBuilder();
        // Keeps plans of typ 1 for the clinic whose day is at least nowTime minus
        // TimeUtils.getOneDay(); all three conditions must hold.
        clinicPlanQueryBuilder.where().ge("day", nowTime - TimeUtils.getOneDay()).and()
                                      .eq("typ", 1).and()
                                      .eq("clinic_id", clinicId);
        clinicPlanQueryBuilder.orderByRaw("day, part_of_day");
        if (limit > 0) {
            clinicPlanQueryBuilder.limit(limit);
        }
        return clinicPlanQueryBuilder.query();
    }

    @Override
    public List<ClinicPlan> findClinicPlans(int type) throws SQLException {
        QueryBuilder<ClinicPlan, Integer> clinicPlanQueryBuilder = queryBuilder();
        // Unlike the other list queries, this one spans all clinics, filters only on the column
        // named by ClinicPlan.FIELD_TYPE, and takes no limit.
        clinicPlanQueryBuilder.where().eq(ClinicPlan.FIELD_TYPE, type);
        clinicPlanQueryBuilder.orderByRaw("day, part_of_day");
        return clinicPlanQueryBuilder.query();
    }

    @Override
    public List<ClinicPlan> findClinicPlansOneWeek(long clinicId, long limit) throws SQLException {
        long nowTime = ApplicationManager.getAccurateCurrentTime();
        // Both ends of the range come from the single nowTime read above, so the window stays
        // consistent within one call. Because between is inclusive at both ends, a plan dated
        // exactly at the upper bound is included.
        QueryBuilder<ClinicPlan, Integer> clinicPlanQueryBuilder = queryBuilder();
        // 今天起共 7 天（518400000 毫秒为 6 天）
        clinicPlanQueryBuilder.where().eq("clinic_id", clinicId).and()
                                      .eq("typ", 1).and()
                                      .between("day", ValueUtils.dayTimeMillis(nowTime), ValueUtils.dayTimeMillis(nowTime) + 518400000L);
        clinicPlanQueryBuilder.orderByRaw("day, part_of_day");
        if (limit > 0) {
            clinicPlanQueryBuilder.limit(limit);
        }
        return clinicPlanQueryBuilder.query();
    }

    @Override
    public int queryPlanType(long clinicId) throws SQLException {
        // Takes the first row for the clinic without any ordering and returns its typ, or 0 when
        // the clinic has no plans. findCurrentType instead uses the earliest plan and returns -1
        // when there is none.
        ClinicPlan clinicPlan = queryBuilder().where().eq("clinic_id", clinicId).queryForFirst();
        return clinicPlan != null ? clinicPlan.getTyp() : 0;
    }

    @Override
    public void createOrUpdate(List<ClinicPlan> plans, long clinicId) throws SQLException {
        // A null list is ignored. Each plan has clinicId written into it before its save, so the
        // plan objects passed in are changed in place.
        if (plans == null) {
            return;
        }
        for (ClinicPlan plan: plans) {
            plan.setClinicId(clinicId);
            this.createOrUpdate(plan);
        }
    }

    @Override
    public void createOrUpdate(List<ClinicPlan> plans) throws SQLException {
        // Saves the plans as they are, so each keeps whatever clinic id it already holds.
        if (plans == null) {
            return;
        }
        for (ClinicPlan plan: plans) {
            this.createOrUpdate(plan);
        }
    }

    @Override
    public int findCurrentType(long clinicId) throws SQLException {
        // With two long arguments, this call resolves to findClinicPlansById(clinicId, limit), so
        // a limit of 1 fetches only the earliest plan by day and part_of_day.
        List<ClinicPlan> plans = findClinicPlansById(clinicId, 1L);
        // Returns -1 when the clinic has no plans at all.
        if (plans != null && plans.size() > 0) {
            return plans.get(0).getTyp();
        }
        return -1;
    }

}
