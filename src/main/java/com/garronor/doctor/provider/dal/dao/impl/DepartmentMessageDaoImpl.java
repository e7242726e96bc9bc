/*
 * Runs department message queries through ORMLite builders on DeptMessage rows; each method builds
 * and executes its own query, update or delete, keeping no state between calls. Conditions are
 * pushed onto a Where one by one and folded by and(n) or or(n), which join the last n pushed
 * clauses, so n must equal the number meant to be joined. The mark methods write status 2 and the
 * unread queries select status below 2. Most reads skip rows flagged deleted, while the delete
 * methods remove rows outright.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DepartmentMessageDao;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class DepartmentMessageDaoImpl extends BaseMessageDaoImpl<DeptMessage,Long> implements DepartmentMessageDao  {
    /**
     * Ties the shared message DAO base to the DeptMessage table.
     */
    public DepartmentMessageDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DeptMessage.class);
    }

    /**
     * 根据病人id查询所有的消息记录
     *
     * @param patientId    病人id
     * @param lastCreated  最近一条消息的创建时间
     * @param pageSize     查询的消息数量
     * @return
     */
    @Override
    public List<DeptMessage> queryMessageByPatientId(long patientId, long lastCreated, long pageSize) throws SQLException {
        QueryBuilder<DeptMessage, Long> queryBuilder = queryBuilder();
        Where<DeptMessage, Long> where = queryBuilder.where();
        where.eq("to", patientId);
        where.eq("deleted", false);
        // Long.MAX_VALUE skips the time bound, leaving two ANDed clauses; otherwise created >
        // lastCreated is the third.
        if (lastCreated < Long.MAX_VALUE) {
            where.gt("created", lastCreated);
            where.and(3);
        } else {
            where.and(2);
        }
        // Newest first, deliverId breaking created ties, so the limit keeps the most recent
        // pageSize matches.
        queryBuilder.orderBy("created", false);
        queryBuilder.orderBy("deliverId", false);
        queryBuilder.limit(pageSize);
        List<DeptMessage> retList = queryBuilder.query();
        // Back to chronological order: pageSize 3 over matches created at 10, 20, 30, 40 fetches
        // 40, 30, 20 and returns 20, 30, 40.
        Collections.reverse(retList);
        return retList;
    }

    /**
     * 查询科室与病人的最后一条记录，用于排序
     */
    @Override
    public DeptMessage getLastDepartmentMessage(long patientId, long departId) throws SQLException {
        QueryBuilder<DeptMessage,Long> queryBuilder = queryBuilder();
        Where<DeptMessage, Long> where = queryBuilder.where();
        queryBuilder.setWhere(where);
        // Folds to (from = patientId OR to = patientId) AND departId; queryForFirst then gives the
        // newest match, or null if none.
        constraintMessageRelatedWhere(where,patientId,departId);
        queryBuilder.orderBy("created", false).limit(Long.valueOf(1));
        DeptMessage deptMessage = queryBuilder.queryForFirst();
        return deptMessage;
    }

    /**
     * 查询未读信息
     * @param patientId
     * @param departId
     * @return
     * @throws SQLException
     */
    @Override
    public long getUnreadDepartmentMessageCounts(long patientId,long departId) throws SQLException {
        QueryBuilder<DeptMessage,Long> queryBuilder = queryBuilder();
        Where<DeptMessage, Long> where = queryBuilder.where();
        queryBuilder.setWhere(where);
        where.eq("from",patientId);
        where.eq("to",patientId);
        where.and(2);
        where.eq("departId",departId);
        where.lt("status",2);
        where.ne("type", 7);
        where.and(4);
        // Counts under (from = patientId AND to = patientId) AND departId AND status < 2 AND type
        // != 7, i.e. rows not yet at the status 2 that markRead writes.
        long counts = where.countOf();
        return counts;
    }

    /**
     * 查询聊天记录的通用的where方法
     * @param where
     * @param patientId
     * @param departId
     * @throws SQLException
     */
    private void constraintMessageRelatedWhere(Where<DeptMessage,Long> where,long patientId,long departId) throws SQLException {

        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        where.eq("departId", departId);
        where.and(2);

    }

    /**
     * 查看消息是否存储过
     * @param guid
     * @return
     */
    @Override
    public boolean isExists(String guid) throws SQLException {
        QueryBuilder<DeptMessage,Long> queryBuilder = queryBuilder();
        Where<DeptMessage, Long> where = queryBuilder.where();
        where.eq("guid",guid);
        // Duplicate guids still give true; a missing guid counts 0 and gives false.
        return where.countOf() > 0;
    }

    /**
     * 更多聊天记录查询
     *
     * @param patientId   病人id
     * @param lastCreated 最近一条消息的创建时间
     * @param pageSize    查询的消息数量
     * @return
     */
    @Override
    public List<DeptMessage> queryMoreMessageByPatientId(long patientId, long lastCreated, long pageSize) throws SQLException {

        // Older page before lastCreated, returned newest first; Long.MIN_VALUE disables the time
        // filter.
        QueryBuilder<DeptMessage,Long> queryBuilder = queryBuilder();
        Where<DeptMessage, Long> where = queryBuilder.where();
        where.eq("to", patientId);
        where.eq("deleted", false);
        if (lastCreated > Long.MIN_VALUE) {
            where.lt("created", lastCreated);
            where.and(3);
        } else {
            where.and(2);
        }
        queryBuilder.orderBy("created", false);
        queryBuilder.orderBy("deliverId", false);
        queryBuilder.limit(pageSize);
        // Not reversed, unlike queryMessageByPatientId: pageSize 2 over matches created at 10, 20,
        // 30 returns 30 then 20, so the last element bounds the next older page.
        List<DeptMessage> retList = queryBuilder.query();
        return retList;
    }


    @Override
    public List<DeptMessage> queryImageMessageUrlByDepartId(long departId,Long patientId) throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = this.queryBuilder();
        Where<DeptMessage, Long> where = builder.where();
        // Only these four columns are read, so other fields of the returned messages stay
        // unfilled.
        builder.selectColumns("content", "type", "to","extra");
        where.eq("departId",departId);
        where.eq("type",1);
        where.eq("to",patientId);
        where.and(3);
        // Oldest first with deliverId breaking ties, over type 1 rows to this patient in this
        // department.
        builder.orderBy("created", true);
        builder.orderBy("deliverId", true);
        return builder.query();
    }



    /**
     * 查询消息
     *
     * @param guid
     * @return
     */
    @Override
    public DeptMessage queryMessageByGuid(String guid) throws SQLException {
        QueryBuilder<DeptMessage, Long> queryBuilder = this.queryBuilder();
        queryBuilder.where().eq("guid", guid);
        queryBuilder.prepare();
        // First row with this guid, or null when none.
        DeptMessage temp = queryBuilder.queryForFirst();
        return temp;
    }

    @Override
    public int deleteMessageByGuid(String guid) throws SQLException {
        DeleteBuilder<DeptMessage,Long> builder = deleteBuilder();
        builder.where().eq("guid",guid);
        builder.prepare();
        // Removes every row with this guid outright, ignoring the deleted flag, and returns the
        // count removed.
        return builder.delete();
    }

    @Override
    public void markRead(String guid) throws SQLException {
        UpdateBuilder<DeptMessage, Long> updateBuilder = updateBuilder();
        updateBuilder.where().eq("guid",guid);
        // Every row with this guid gets status 2; the updated count is discarded.
        updateBuilder.updateColumnValue("status",2);
        updateBuilder.update();
    }

    /**
     * 特定科室，特定患者的消息全部设成已读
     *
     * @param departId
     * @param patientId
     * @return
     * @throws SQLException
     */
    @Override
    public int markAllRead(long departId, long patientId) throws SQLException {
        UpdateBuilder<DeptMessage,Long> updateBuilder = updateBuilder();
        Where<DeptMessage, Long> where = updateBuilder.where();
        updateBuilder.setWhere(where);
        where.eq("to", patientId);
        where.eq("from", patientId);
        where.eq("departId",departId);

        where.and(3);
        // Only rows whose from and to both equal patientId in this department change; returns the
        // count updated.
        updateBuilder.updateColumnValue("status", 2);
        updateBuilder.prepare();
        return updateBuilder.update();
    }

    @Override
    public List<DeptMessage> findPatientMessageByLike(String keywords, int page, long pageSize) throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = queryBuilder();
        Where<DeptMessage, Long> where = builder.where();
        // Each whitespace-separated keyword adds a required LIKE; leading whitespace or an empty
        // string yields an empty token whose %% pattern matches any non-null content.
        String[] keys = keywords.split("\\s+");
        for (String key : keys) {
            where.like("content", "%" + key + "%");
        }
        where.eq("deleted", false);
        where.eq("type",0);
        // one like clause per keyword plus the two conditions above
        where.and(keys.length + 2);
        builder.orderBy("created", false);
        builder.limit(pageSize);
        // Page is 1-based: page 3 with pageSize 20 skips 40 rows; no department filter applies.
        builder.offset((page -1)*pageSize);
        return builder.query();
    }

    /**
     * 查询未读信息条数
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    @Override
    public long countOfUnreadMessageByDepartId(long departId) throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = queryBuilder();
        builder.orderBy("created",false);
        Where<DeptMessage, Long> where = builder.where();
        where.eq("departId",departId);
        where.lt("status",2);
        where.ne("type",7);
        where.eq("deleted", false);
        where.and(4);
        // Counts the department's non-deleted rows below status 2, excluding type 7, for all
        // patients.
        return where.countOf();

    }

    /**
     * 删除某个患者的聊天记录，用于支持删除聊天记录
     *
     * @param departId
     * @param patientId
     * @return
     * @throws SQLException
     */
    @Override
    public int deleteMessageByPatientId(long departId, long patientId) throws SQLException {
        DeleteBuilder<DeptMessage,Long> deleteBuilder = deleteBuilder();
        Where<DeptMessage, Long> where = deleteBuilder.where();
        where.eq("from",patientId);
        where.eq("to",patientId);
        where.or(2);
        where.eq("departId",departId);
        where.and(2);

        // Same (from OR to) AND departId filter as getLastDepartmentMessage, but rows are removed
        // outright, soft-deleted or not; returns the count.
        return deleteBuilder.delete();
    }

    /**
     * 查询一个会话中的未读消息数
     *
     * @param patientId
     * @return
     * @throws SQLException
     */
    @Override
    public long countOfPatient(long patientId) throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = queryBuilder();
        Where<DeptMessage, Long> where = builder.where();
        where.eq("from",patientId);
        where.lt("status",2);
        where.eq("deleted", false);
        where.ne("status",2);
        where.ne("type", 7);
        where.and(5);
        // Counts the patient's sent, non-deleted, non-type-7 rows below status 2 in every
        // department, as no departId clause is added.
        return  where.countOf();

    }


    /**
     * 查询所有科室和患者之间的消息
     *
     * @param departId
     * @return
     * @throws SQLException
     */
    @Override
    public List<DeptMessage> queryAllMessageByDepartId(long departId) throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = queryBuilder();
        builder.orderBy("created",false);
        Where<DeptMessage, Long> where = builder.where();
        where.eq("departId",departId);
        where.ne("type", 7);
        where.eq("deleted", false);
        where.and(3);
        // All such rows of the department, newest first and unpaged.
        return where.query();
    }



    /**
     * 标记某个部门所有为已读
     *
     * @param departId
     * @return
     */
    @Override
    public int markAllUnreadMessageByDepartId(long departId) throws SQLException {
        UpdateBuilder<DeptMessage,Long> updateBuilder = updateBuilder();
        Where<DeptMessage, Long> where = updateBuilder.where();
        updateBuilder.setWhere(where);
        where.eq("departId",departId);
        where.lt("status",2);
        where.ne("type", 7);
        where.eq("deleted", false);
        where.ne("status",2);
        where.and(5);
        // Covers exactly the rows countOfUnreadMessageByDepartId counts, so that count would then
        // be 0; returns the rows changed.
        updateBuilder.updateColumnValue("status",2);
        updateBuilder.prepare();
        int counts = updateBuilder.update();
        return counts;

    }

    @Override
    public int markMessageFailed(long patientId) throws SQLException {
        long current = System.currentTimeMillis();
        UpdateBuilder<DeptMessage,Long> builder = updateBuilder();
        Where<DeptMessage, Long> where = builder.where();
        where.eq("deleted", false);
        where.eq("sendStatus",1);
        where.eq("from",patientId);
        where.le("created", current - 30 * 1000);
        where.and(4);
        // Moves the patient's sendStatus 1 rows that are at least 30 seconds old to sendStatus 2:
        // at current 100000 the cutoff is 70000, so created 70000 qualifies and 70001 does not.
        builder.updateColumnValue("sendStatus",2);
        // created becomes the same current used for the cutoff, so these rows sort as newest in
        // created-ordered reads.
        builder.updateColumnValue("created", current);
        builder.prepare();
        return builder.update();
    }

    /**
     * 来自患者上一条消息
     *
     * @param departId
     * @return
     * @throws java.sql.SQLException
     */
    @Override
    public DeptMessage queryLastPatientMessage(Long departId) throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = queryBuilder();
        builder.orderBy("created",false);
        // The raw clause, quoted with backticks because raw text is passed unescaped and from and
        // to are SQL keywords, keeps rows whose from equals to and counts as one of the three
        // ANDed clauses.
        Where<DeptMessage, Long> where = builder.where();
        where.eq("departId",departId);
        where.eq("deleted", false);
        where.raw("`from` = `to`");
        where.and(3);
        builder.prepare();
        // Newest match in the department, or null if none.
        return builder.queryForFirst();
    }

    /**
     * 会话列表优化
     * @throws SQLException
     */
    @Override
    public List<DeptMessage> queryDisplayMessageList() throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = queryBuilder();
        Where<DeptMessage, Long> where = builder.where();
        where.eq("deleted", false);
        // One row per distinct (from, to) pair among non-deleted messages; no ordering is set.
        builder.groupBy("from");
        builder.groupBy("to");
        return builder.query();
    }

    /**
     * 模糊查询会话
     * @param departId
     * @param content
     * @return
     */
    @Override
    public List<DeptMessage> findPatientMessageByLike(long departId,String content,int page,int pageSize) throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = queryBuilder();
        Where<DeptMessage, Long> where = builder.where();
        // Keyword LIKEs fold into one clause via and(keys.length), then join deleted, type 0 and
        // departId via and(4): 'a b' gives and(2) then and(4).
        String[] keys = content.split("\\s+");
        for (String key :keys) {
            where.like("content","%" + key + "%");
        }
        where.and(keys.length);
        where.eq("deleted",false);
        where.eq("type",0);
        where.eq("departId",departId);
        where.and(4);
        builder.orderBy("created", false);
        builder.limit((long) pageSize);
        // The cast binds to page - 1, so the product is computed in long without int overflow;
        // page 2 with pageSize 15 skips 15 rows.
        builder.offset((long) (page -1)*pageSize);
        return builder.query();
    }

    /**
     * 删除某一个部门所有的消息记录
     * @param departId
     * @throws SQLException
     */
    @Override
    public void deleteAllMessageByDepartId(long departId) throws SQLException {
        DeleteBuilder<DeptMessage, Long> deleteBuilder = deleteBuilder();
        Where<DeptMessage, Long> where = deleteBuilder.where();
        deleteBuilder.setWhere(where);
        where.eq("departId", departId);
        // Removes every department row, soft-deleted included; the count is discarded.
        deleteBuilder.delete();
    }

    /**
     * 获取病人未读消息
     * @param userId
     * @return
     * @throws SQLException
     */
    @Override
    public List<DeptMessage> queryUnreadMessages(long userId) throws SQLException {
        QueryBuilder<DeptMessage,Long> builder = queryBuilder();
        Where<DeptMessage, Long> where = builder.where();
        where.lt("status",2);
        where.eq("deleted", false);
        where.ne("from", userId);
        where.ne("type", 7);
        where.and(4);
        // One group per sender other than userId having unread, non-deleted, non-type-7 rows; only
        // from is selected and at most five senders return.
        return builder.groupBy("from").selectColumns("from").orderBy("created", false).limit(5L).query();
    }


}
