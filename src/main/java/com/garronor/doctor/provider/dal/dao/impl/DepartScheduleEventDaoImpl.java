/*
 * Queries and deletes department schedule events through ORMLite builders and one raw SQL join.
 * Most filters take a department id plus optional event types passed as int varargs; these are
 * converted to boxed lists for IN clauses. Several queries start from the beginning of today on
 * ApplicationManager's accurate clock. querySchedules also fills in each event's patient through
 * the DeptPatientDao obtained from DatabaseHelper, so that DAO must be registered first.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartScheduleEventDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.util.DBCaseUtil;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DepartScheduleEventDaoImpl extends XBaseDaoImpl<DepartScheduleEvent, Integer> implements DepartScheduleEventDao {

    public DepartScheduleEventDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DepartScheduleEvent.class);
    }

    private static final String TAG = "DepartScheduleEventDaoImpl";

    /**
     * Boxes the varargs into a list because ORMLite's in() takes an Iterable of values, not a
     * primitive array.
     */
    private static List<Integer> toList(int[] values) {
        List<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    /**
     * No deleted filter is applied here, and results come newest first, capped at limit rows.
     */
    @Override
    public List<DepartScheduleEvent> queryForPatient(long departId, long patientId, long from, long to, int limit, int... eventTypes) throws SQLException {
        QueryBuilder<DepartScheduleEvent, Integer> builder = queryBuilder();
        Where<DepartScheduleEvent, Integer> where = builder.where();
        where.between("event_date", from, to);
        where.eq("patient_id", patientId);
        where.eq("departId", departId);
        // where.and(n) joins the last n clauses. For types {1, 2} the BETWEEN, the two equalities
        // and the IN become four ANDed terms; with no types only the first three are joined.
        if (eventTypes.length > 0) {
            where.in("event_type", toList(eventTypes));
            where.and(4);
        } else {
            where.and(3);
        }
        return builder.orderBy("event_date", false).limit((long) limit).query();
    }

    /**
     * Removes every event row for the patient in the department and returns how many were deleted.
     */
    @Override
    public int deleteById(long departId, long patientId) throws SQLException {
        DeleteBuilder<DepartScheduleEvent, Integer> builder = deleteBuilder();
        Where<DepartScheduleEvent, Integer> where = builder.where();
        where.eq("patient_id", patientId);
        where.eq("departId", departId);
        where.and(2);
        return builder.delete();
    }

    /**
     * Returns non-deleted events dated between startDate and endDate inclusive, sorted on the
     * event date with the event id as a tiebreaker, both in the same direction.
     */
    @Override
    public List<DepartScheduleEvent> queryScheduleEvents(long departId, long startDate, long endDate, boolean ascending, int limit, int... eventTypes) throws SQLException {
        QueryBuilder<DepartScheduleEvent, Integer> builder = queryBuilder();
        Where<DepartScheduleEvent, Integer> where = builder.where();
        where.eq("departId", departId);
        where.between("event_date", startDate, endDate);
        where.eq("deleted", false);
        where.and(3);
        // The first and(3) already collapsed three clauses into one, so and(2) ANDs that single
        // term with the IN, giving for example (departId AND date AND not deleted) AND type IN (1,
        // 2).
        if (eventTypes != null && eventTypes.length > 0) {
            where.in("event_type", toList(eventTypes));
            where.and(2);
        }
        builder.orderBy("event_date", ascending).orderBy("event_id", ascending).limit((long) limit);
        builder.prepare();
        return builder.query();
    }

    /**
     * Returns every event of the department, including deleted ones, oldest first.
     */
    @Override
    public List<DepartScheduleEvent> queryAllScheduleEvents(long departId) throws SQLException {
        QueryBuilder<DepartScheduleEvent, Integer> queryBuilder = queryBuilder();
        Where<DepartScheduleEvent, Integer> where = queryBuilder.where();
        where.eq("departId", departId);
        queryBuilder.setWhere(where);
        queryBuilder.orderBy("event_date", true).orderBy("event_id", true);
        queryBuilder.prepare();
        return queryBuilder.query();
    }

    @Override
    public List<DepartScheduleEvent> querySchedules(long departId) throws SQLException {

        try {
            // Keeps events dated from the start of today onward, whatever their deleted flag,
            // ordered by date ascending.
            List<DepartScheduleEvent> eventList = queryBuilder().orderBy("event_date", true).where().ge("event_date", TimeUtils.getOneDayStartMillis(ApplicationManager.getAccurateCurrentTime())).and().eq("departId", departId).query();
            if (ValueUtils.isEmpty(eventList)) {
                return new ArrayList<>();
            }
            DeptPatientDao departmentPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            for (DepartScheduleEvent event : eventList) {
                // Only events with a positive patient id get a patient attached. The lookup costs
                // one extra query per event.
                if (event.getPatientId() > 0) {
                    event.setPatient(departmentPatientDao.queryByPatientId(departId, event.getPatientId()));
                }
            }
            return eventList;
        } catch (SQLException e) {
            // A SQLException is logged, not rethrown, and the caller receives an empty list just
            // as for no matches.
            Logger.e(TAG, e);
        }

        return new ArrayList<>();
    }

    /**
     * Returns the patient's events in the department from the start of today onward, earliest
     * first.
     */
    @Override
    public List<DepartScheduleEvent> querySchedulesByPatientId(long patientId, long departId) throws SQLException {
        return queryBuilder().orderBy("event_date", true).where().ge("event_date", TimeUtils.getOneDayStartMillis(ApplicationManager.getAccurateCurrentTime())).and().eq("departId", departId).and().eq("patient_id", patientId).query();
    }

    /**
     * Ascending order plus queryForFirst yields the patient's earliest event on or after today's
     * start, or null if none exists.
     */
    @Override
    public DepartScheduleEvent queryRecently(long patientId, long departId) throws SQLException {
        return queryBuilder().orderBy("event_date", true).where().eq("departId", departId).and().eq("patient_id", patientId).and().ge("event_date", TimeUtils.getOneDayStartMillis(ApplicationManager.getAccurateCurrentTime())).queryForFirst();
    }

    /**
     * Non-deleted events for one patient, optionally limited to the given types, ordered by date
     * then id.
     */
    @Override
    public List<DepartScheduleEvent> findScheduleEventsByPatientId(long departId, long patientId, int limit, int... eventTypes) throws SQLException {
        QueryBuilder<DepartScheduleEvent, Integer> queryBuilder = queryBuilder();
        Where<DepartScheduleEvent, Integer> where = queryBuilder.where();
        where.eq("deleted", false);
        where.eq("departId", departId);
        where.eq("patient_id", patientId);
        where.and(3);
        if (eventTypes != null && eventTypes.length > 0) {
            where.in("event_type", toList(eventTypes));
            where.and(2);
        }
        queryBuilder.orderBy("event_date", true);
        queryBuilder.orderBy("event_id", true);
        // A limit of zero or less means no LIMIT, so every matching row is returned.
        if (limit > 0) {
            queryBuilder.limit((long) limit);
        }
        return queryBuilder.query();

    }

    @Override
    public List<DepartScheduleEvent> findScheduleEventsAlertMeInTimeScope(long departId, long from, boolean isPrevious, int limit, int... eventTypes) throws SQLException {
        return null;
    }

    @Override
    public List<DepartScheduleEvent> findScheduleEventsInTimeScope(long departId, long from, int... eventTypes) throws SQLException {
        return null;
    }

    @Override
    public List<DepartScheduleEvent> findScheduleEventsInTimeScope(long departId, long from, long to, boolean ascending, int limit, int... eventTypes) throws SQLException {
        // The same direction word is applied to both sort keys, so ties on date follow the id in
        // that direction.
        String sort = ascending ? "asc" : "desc";
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select se.* from depart_schedule se");
        sqlBuilder.append(" left join DepartmentPatient p on p.patientId = se.patient_id");
        sqlBuilder.append(" where se.deleted = ? ");
        sqlBuilder.append(" and se.departId = ? ");
        sqlBuilder.append(" and se.event_date >= ?");
        sqlBuilder.append(" and se.event_date <= ?");
        // The left join keeps events whose patient row is missing, since approved is null there.
        // Only events whose patient has approved 4 or 6 are dropped.
        sqlBuilder.append(" and (p.approved is null or (p.approved not in(4, 6))) ");
        // The fragment from DBCaseUtil for the se alias is inserted after the fixed filters and
        // before ORDER BY, so it must be a condition that fits at that point.
        sqlBuilder.append(DBCaseUtil.generateScheduleEventTypeSubCase("se", eventTypes));
        sqlBuilder.append(" order by se.event_date ");
        sqlBuilder.append(sort);
        sqlBuilder.append(", se.event_id ");
        sqlBuilder.append(sort);
        GenericRawResults<DepartScheduleEvent> genericRawResults;
        // The LIMIT placeholder is appended only in this branch, so the arguments are four or five
        // strings to match. "0" fills the deleted placeholder, and the numbers are bound as text.
        if (limit > 0) {
            sqlBuilder.append(" limit ? ");
            // getRawRowMapper maps each row onto DepartScheduleEvent, which works because the
            // select returns only se.* columns.
            genericRawResults = queryRaw(sqlBuilder.toString(), getRawRowMapper(), "0", departId + "", from + "", to + "", limit + "");
        } else {
            genericRawResults = queryRaw(sqlBuilder.toString(), getRawRowMapper(), "0", departId + "", from + "", to + "");
        }
        return genericRawResults.getResults();
    }

    @Override
    public List<DepartScheduleEvent> findScheduleEventClosestByPatient(long patientId, int limit, int... eventTypes) throws SQLException {
        return null;
    }
}
