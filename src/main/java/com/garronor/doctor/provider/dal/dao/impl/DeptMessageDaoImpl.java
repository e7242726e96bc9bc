/*
 * Adds department-scoped message queries to DepartmentMessageDaoImpl, built with ORMLite's
 * QueryBuilder and Where on the inherited table. ORMLite keeps Where clauses on a stack: each eq,
 * like, le or ge pushes one, and and(n) or or(n) pops the last n and pushes their combination.
 * Every count passed must therefore match what was pushed since. The patient helper pushes exactly
 * one clause, so callers count it as one.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.landelin.hippo.utils.string.TimeUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 科室患者消息; 与DepartmentMessageDaoImpl共用同一张表及其查询, 另加会话、重发与清理缓存所需的查询
 */
public class DeptMessageDaoImpl extends DepartmentMessageDaoImpl implements DeptMessageDao {

    public DeptMessageDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource);
    }

    /**
     * Returns the newest message to or from the patient in the department by descending created
     * time, including rows flagged deleted, unlike queryMessageByPosition; queryForFirst yields
     * null when none match.
     */
    @Override
    public DeptMessage queryLastPatientMessage(long departId, long patientId) throws SQLException {
        QueryBuilder<DeptMessage, Long> builder = queryBuilder();
        patientWhere(builder.where(), departId, patientId);
        builder.orderBy("created", false);
        return builder.queryForFirst();
    }

    /**
     * Counts position from the newest non-deleted message: position 0 is the newest and 2 the
     * third newest; a position past the end yields null.
     */
    @Override
    public DeptMessage queryMessageByPosition(long departId, long patientId, int position) throws SQLException {
        QueryBuilder<DeptMessage, Long> builder = queryBuilder();
        Where<DeptMessage, Long> where = builder.where();
        // The helper's single clause and the deleted test are the two clauses that and(2) joins.
        patientWhere(where, departId, patientId);
        where.eq("deleted", false);
        where.and(2);
        builder.orderBy("created", false);
        // deliverId breaks ties between messages with the same created time, so a given position
        // maps to the same row on each call.
        builder.orderBy("deliverId", false);
        builder.offset((long) position);
        builder.limit(1L);
        return builder.queryForFirst();
    }

    /**
     * Searches the department's non-deleted type 0 messages for content containing every
     * whitespace-separated word, newest first, one 1-based page at a time.
     */
    @Override
    public List<DeptMessage> findPatientMessageByLike(long departId, String keyword, int page, long pageSize) throws SQLException {
        QueryBuilder<DeptMessage, Long> builder = queryBuilder();
        Where<DeptMessage, Long> where = builder.where();
        String[] keys = keyword.split("\\s+");
        // Each word becomes one LIKE clause; and(keys.length) folds them into one, and and(4) then
        // joins that group with the three equality tests. For "fever cough", content must contain
        // both words. A null keyword throws NullPointerException at split.
        for (String key : keys) {
            where.like("content", "%" + key + "%");
        }
        where.and(keys.length);
        where.eq("deleted", false);
        where.eq("type", 0);
        where.eq("departId", departId);
        where.and(4);
        // Page is 1-based: page 1 with pageSize 20 reads rows 0 to 19 and page 3 starts at offset
        // 40; the int page times the long size is computed as a long.
        builder.orderBy("created", false);
        builder.limit(pageSize);
        builder.offset((page - 1) * pageSize);
        return builder.query();
    }

    /**
     * Reads now once from ApplicationManager.getAccurateCurrentTime, so the 30-second and one-day
     * cut-offs use the same instant.
     */
    @Override
    public List<DeptMessage> queryFailedOrTimeOutMessage() throws SQLException {
        // 发送中超过30秒或发送失败的文字、图片消息, 只重发一天以内的
        long now = ApplicationManager.getAccurateCurrentTime();
        // Builds (sendStatus 1 and created at most 30 seconds ago) or sendStatus 2, then type 0 or
        // 1, then created within one day, and joins the three with and(3). With now at 100000000,
        // a status 1 row created at 99970000 qualifies and one created at 99980000 does not.
        Where<DeptMessage, Long> where = queryBuilder().where();
        where.eq("sendStatus", 1);
        where.le("created", now - 30000L);
        where.and(2);
        where.eq("sendStatus", 2);
        where.or(2);
        where.eq("type", 0);
        where.eq("type", 1);
        where.or(2);
        where.ge("created", now - TimeUtils.getOneDay());
        where.and(3);
        return where.query();
    }

    /**
     * Returns type 0 messages whose content contains the fixed escaped phrase, across all
     * departments and including deleted rows.
     */
    @Override
    public List<DeptMessage> queryAllTextVideoMessages() throws SQLException {
        Where<DeptMessage, Long> where = queryBuilder().where();
        where.eq("type", 0)
                .and()
                .like("content", "%\u60a3\u8005\u7ed9\u60a8\u53d1\u4e86\u4e00\u4e2a\u89c6\u9891%");
        return where.query();
    }

    /**
     * Matches type 2 messages in every department, with no order set.
     */
    @Override
    public List<DeptMessage> queryAllVoiceMessage() throws SQLException {
        return queryBuilder().where().eq("type", 2).query();
    }

    /**
     * Same as the voice query, but for type 1.
     */
    @Override
    public List<DeptMessage> queryAllImageMessage() throws SQLException {
        return queryBuilder().where().eq("type", 1).query();
    }

    // one clause: the patient's messages (from or to) in the department
    private static void patientWhere(Where<DeptMessage, Long> where, long departId, long patientId) throws SQLException {
        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        where.eq("departId", departId);
        where.and(2);
    }
}
