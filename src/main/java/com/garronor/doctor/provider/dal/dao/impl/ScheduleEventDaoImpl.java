/*
 * Reads and deletes schedule_event rows through ORMLite, using raw SQL for the queries that join
 * the Patient table and QueryBuilder calls for the single-table ones. Raw queries bind every value
 * as a string, in placeholder order. The optional " limit ? " clause and its bound value are added
 * together, and only when limit is positive. Several queries start from TimeUtils' start-of-day
 * millis, so they cover events from midnight of the current day onward. querySchedules also loads
 * each event's patient through the PatientDao it gets from DatabaseHelper.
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
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.util.DBCaseUtil;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ScheduleEventDaoImpl extends XBaseDaoImpl<ScheduleEvent, Integer> implements ScheduleEventDao {

    public ScheduleEventDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ScheduleEvent.class);
    }

    @Override
    public int deleteByPatientId(long patientId) throws SQLException {
        DeleteBuilder<ScheduleEvent, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("patient_id", patientId);
        return deleteBuilder.delete();
    }

    @Override
    public List<ScheduleEvent> findScheduleEventsInTimeScope(long startTime, long endTime, int... types) throws SQLException {
        // Uses ascending order and no limit: -1 fails the limit > 0 test, so no limit clause is
        // added.
        return findScheduleEventsInTimeScope(startTime, endTime, true, -1, types);
    }

    @Override
    public List<ScheduleEvent> findScheduleEventsInTimeScope(long startTime, long endTime, boolean orderIsAsc, int limit, int... types) throws SQLException {
        String orderByKeyword = orderIsAsc ? "asc" : "desc";

        StringBuilder sql = new StringBuilder();
        sql.append("select se.* from schedule_event se");
        // The left join keeps events that have no matching Patient row. For those, p.approved is
        // null, which the approval condition lets through, while patients whose approved is 4 or 6
        // are dropped.
        sql.append(" left join Patient p on p.patientId = se.patient_id");
        sql.append(" where se.deleted = ? ");
        sql.append(" and se.event_date >= ?");
        sql.append(" and se.event_date <= ?");
        sql.append(" and (p.approved is null or (p.approved not in(4, 6))) ");
        // The DBCaseUtil type filter for alias "se" is placed after the WHERE conditions and
        // before ORDER BY, so its text joins the conditions above.
        sql.append(DBCaseUtil.generateScheduleEventTypeSubCase("se", types));
        sql.append(" order by se.event_date ");
        sql.append(orderByKeyword);
        // event_id breaks ties between events on the same date, which keeps the order stable when
        // results are cut by a limit.
        sql.append(", se.event_id ");
        sql.append(orderByKeyword);
        // The placeholder and the extra bound value below must both depend on the same limit > 0
        // test, or the placeholder count and the argument count would differ. Example: limit 20
        // binds four values ("0", start, end, "20"), while limit 0 binds three.
        sql  = limit > 0 ? sql.append(" limit ? ") : sql;
        // "0" fills se.deleted = ?, which selects rows not marked deleted; startTime and endTime
        // follow as decimal strings.
        GenericRawResults<ScheduleEvent> scheduleEventGenericRawResults = limit > 0 ?
                this.queryRaw(sql.toString(), this.getRawRowMapper(), "0", "" + startTime, "" + endTime, "" + limit) :
                this.queryRaw(sql.toString(), this.getRawRowMapper(), "0", "" + startTime, "" + endTime);
        return scheduleEventGenericRawResults.getResults();
    }
    
    @Override
    public List<ScheduleEvent> findScheduleEventClosestByPatient(long patientId, int limit, int... types) throws SQLException {
    	
    	StringBuilder sql = new StringBuilder();
        sql.append("select se.* from schedule_event se");
        sql.append(" left join Patient p on p.patientId = se.patient_id");
        sql.append(" where se.deleted = ? ");
        sql.append(" and se.event_date >= ?");
        sql.append(" and p.patientId = ? ");
        sql.append(" and (p.approved is not null and (p.approved not in(4, 6)))");
        sql.append(" ");
        sql.append(DBCaseUtil.generateScheduleEventTypeSubCase("se", types));
        sql.append(" order by se.event_date asc ");
        
        // The start of today is computed on each call, so the window moves forward with the date;
        // the limit clause is appended inline only when limit is positive.
        GenericRawResults<ScheduleEvent> scheduleEventGenericRawResults = limit > 0 ?
        		queryRaw(sql.append(" limit ? ").toString(), this.getRawRowMapper(), "0", "" + TimeUtils.getTodayStartMillis(), "" + patientId, "" + limit) :
        		queryRaw(sql.toString(), this.getRawRowMapper(), "0", "" + TimeUtils.getTodayStartMillis(), "" + patientId);
        return scheduleEventGenericRawResults.getResults();
    }

    @Override
    public List<ScheduleEvent> findScheduleEventsByPatientId(long patientId, int limit, int... types) throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from schedule_event where patient_id = ? and deleted = ? ");
        sql.append(DBCaseUtil.generateScheduleEventTypeSubCase(types).toString());
        sql.append(" order by event_date asc, event_id asc ");

        GenericRawResults<ScheduleEvent> scheduleEventGenericRawResults = limit > 0 ?
        		queryRaw(sql.append(" limit ? ").toString(), this.getRawRowMapper(), "" + patientId, "0", "" + limit) :
        		queryRaw(sql.toString(), this.getRawRowMapper(), "" + patientId, "0");
        return scheduleEventGenericRawResults.getResults();
    }
    
    @Override
    public List<ScheduleEvent> findScheduleEventsAlertMeInTimeScope(long startTime, long endTime, boolean orderIsAsc, int limit, int... types) throws SQLException {
        String orderByKeyword = orderIsAsc ? "asc" : "desc";

        StringBuilder sql = new StringBuilder();
        sql.append("select se.* from schedule_event se");
        sql.append(" left join Patient p on p.patientId = se.patient_id");
        sql.append(" where se.deleted = ? ");
        sql.append(" and se.event_date >= ?");
        sql.append(" and se.event_date <= ?");
        sql.append(" and se.alert_date > 0 ");
        sql.append(" and (p.approved is null or (p.approved not in(4, 6))) ");
        sql.append(DBCaseUtil.generateScheduleEventTypeSubCase("se", types));
        sql.append(" order by se.event_date ");
        sql.append(orderByKeyword);
        sql.append(", se.event_id ");
        sql.append(orderByKeyword);
        GenericRawResults<ScheduleEvent> scheduleEventGenericRawResults = limit > 0 ?
                this.queryRaw(sql.append(" limit ? ").toString(), this.getRawRowMapper(), "0", "" + startTime, "" + endTime, "" + limit) :
                this.queryRaw(sql.toString(), this.getRawRowMapper(), "0", "" + startTime, "" + endTime);
        return scheduleEventGenericRawResults.getResults();
    }
    
    @Override
    public List<ScheduleEvent> queryScheduleEvents(long fromDate, long toDate, boolean orderIsAsc, int limit, int... types) throws SQLException{
        QueryBuilder<ScheduleEvent, Integer> queryBuilder = queryBuilder();
        Where<ScheduleEvent, Integer> where = queryBuilder.where();
        where.between("event_date", fromDate, toDate);
        where.eq("deleted", false);
        where.gt("alert_date", 0);
        where.and(3);
        
        // where.and(3) above has already joined the date, deleted and alert conditions into one
        // clause; and(2) below joins that clause with the IN condition. When types is null or
        // empty, this step is skipped and every type matches.
        if(types != null && types.length > 0){
            // box each type so the IN clause gets one value per type
            Object[] typeValues = new Object[types.length];
            for (int index = 0; index < types.length; index++) {
                typeValues[index] = types[index];
            }
            where.in("event_type", typeValues);
            where.and(2);
        }
        // Both sort columns use the same direction, with event_id breaking ties between equal
        // dates.
        queryBuilder.orderBy("event_date", orderIsAsc).orderBy("event_id", orderIsAsc).limit((long)limit);
        queryBuilder.prepare();
        return queryBuilder.query();
    }
    
    @Override
    public List<ScheduleEvent> querySchedules()throws SQLException {
        try{
            List<ScheduleEvent> result = queryBuilder()
                    .orderBy("event_date", true)
                    .where().ge("event_date", TimeUtils.getOneDayStartMillis(ApplicationManager.getAccurateCurrentTime()))
                    .query();
            if(ValueUtils.isEmpty(result)){
                return new ArrayList<ScheduleEvent>();
            }else{
                PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
                for(ScheduleEvent event : result) {
                    // Events with a patientId of 0 or less get no lookup, and this loop leaves
                    // their patient unset.
                    if(event.getPatientId() > 0){
                        // This makes one patient query per linked event, so N such events cost N
                        // extra queries.
                        event.setPatient(patientDao.queryByPatientId(event.getPatientId()));
                    }
                }
                return result;
            }
        }catch(SQLException ex){
            Logger.e("XBaseDaoImpl", ex);
            return new ArrayList<ScheduleEvent>();
        }
    }
    
    @Override
    public ScheduleEvent queryRecently(long patientId) throws SQLException{
        return queryBuilder()
                .orderBy("event_date", true)
                .where().eq("patient_id", patientId)
                .and().ge("event_date", TimeUtils.getOneDayStartMillis(ApplicationManager.getAccurateCurrentTime()))
                .queryForFirst();
    }
    
    @Override
    public List<ScheduleEvent> querySchedulesByPatientId(long patientId) throws SQLException {
        return queryBuilder().orderBy("event_date", true)
                .where()
                .ge("event_date", TimeUtils.getOneDayStartMillis(ApplicationManager.getAccurateCurrentTime()))//获取当前时间的0:00的毫秒数
                .and().eq("patient_id", patientId)
                .query();
    }
}
