package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.landelin.hippo.utils.ValueUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 基础消息 DAO 实现
 */
public class BaseMessageDaoImpl<T extends BaseMessage, ID> extends XBaseDaoImpl<T, ID>{


    protected BaseMessageDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Assigns a random UUID guid when none is set, so every inserted row can be found by guid.
     */
    @Override
    public int create(T data) throws SQLException {
        if (data.getGuid() == null) {
            data.setGuid(UUID.randomUUID().toString());
        }
        return super.create(data);
    }

    /**
     * 根据消息ID删除消息
     */
    public int deleteByGuid(String guid) throws SQLException {
        DeleteBuilder<T, ID> deleteBuilder = deleteBuilder();
        Where<T, ID> where = deleteBuilder.where();
        where.eq("guid", guid);
        return deleteBuilder.delete();
    }

    /**
     * 判断本地是否已经存在该消息
     */
    public boolean isExist(String guid) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = queryBuilder();
        Where<T, ID> where = queryBuilder.where();
        where.eq("guid", guid);
        // Any number of rows with this guid counts as existing.
        return queryBuilder.countOf() != 0;
    }

    /**
     * 实现Guid 的createOrUpdate
     */
    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
        // Insert or update is decided by guid rather than by the ID type. A message without a guid
        // is always inserted.
        String guid = data.getGuid();
        if (ValueUtils.isEmpty(guid) || isExist(guid) == false) {
            return new Dao.CreateOrUpdateStatus(true, false, this.create(data));
        } else {
            return new Dao.CreateOrUpdateStatus(false, true, this.update(data));
        }
    }

    /**
     * 获取最后一条消息
     */
    public T getLastMessage(long myInfoId, long userId) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = queryBuilder();
        Where<T, ID> where = queryBuilder.where();
        // The OR group is one clause on the where stack, so and(2) joins it with the deleted
        // filter.
        constraintMessageRelatedWhere(where, myInfoId, userId);
        where.eq("deleted", false);
        where.and(2);
        // The highest deliverId wins, and created only breaks ties.
        return queryBuilder.orderBy("deliverId", false).orderBy("created", false).limit(1L).queryForFirst();
    }

    /**
     * 获取未读消息
     */
    public List<T> getUnreadMessage(long fromId, long toId) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = queryBuilder();
        Where<T, ID> where = queryBuilder.where();
        where.eq("from", fromId);
        where.eq("to", toId);
        where.eq("sendStatus", 0);
        where.eq("deleted", false);
        where.lt("status", 2);
        where.and(5);
        // Returns at most 100 rows, newest first. Status below 2 counts as unread here, matching
        // markAllRead, which sets it to 2.
        return queryBuilder.limit(100L).orderBy("created", false).orderBy("deliverId", false).query();
    }

    /**
     * 获取未读消息数量
     */
    public Long getUnreadMessageCount(long fromId, long toId) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("count(guid)");

        Where<T, ID> where = queryBuilder.where();
        where.eq("from", fromId);
        where.eq("to", toId);
        where.eq("sendStatus", 0);
        where.eq("deleted", false);
        where.lt("status", 2);
        where.and(5);
        // A count query always returns one row, so index 0 is present.
        return Long.valueOf(queryBuilder.queryRawFirst()[0]);
    }

    /**
     * 获取分页消息记录
     */
    public List<T> getMessageList(long from, long to) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = queryBuilder();
        Where<T, ID> where = queryBuilder.where();
        constraintMessageRelatedWhere(where, from, to);
        where.eq("deleted", false);
        where.and(2);
        // Takes the newest 50, then reverses them to oldest-first for display.
        List<T> list =  queryBuilder.orderBy("created", false).orderBy("deliverId", false).limit(50L).query();
        Collections.reverse(list);
        return list;
    }

    public List<T> getMessageListAfter(long fromId, long fromTime, long toId) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = queryBuilder();
        Where<T, ID> where = queryBuilder.where();
        constraintMessageRelatedWhere(where, fromId, toId);
        where.eq("deleted", false);
        where.gt("created", fromTime);
        where.and(3);
        // At most 100 messages strictly after fromTime, oldest first.
        return queryBuilder.orderBy("created", true).orderBy("deliverId", true).limit(100L).query();
    }

    public List<T> getMessageListBefore(long fromId, long fromTime, long toId) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = queryBuilder();
        Where<T, ID> where = queryBuilder.where();
        constraintMessageRelatedWhere(where, fromId, toId);
        where.eq("deleted", false);
        where.lt("created", fromTime);
        where.and(3);
        // Sorted ascending before the limit, so this returns the 30 oldest messages before
        // fromTime, not the 30 nearest to it.
        return queryBuilder.orderBy("created", true).orderBy("deliverId", true).limit(30L).query();
    }

    public int markAllRead(long fromId, long toId) throws SQLException {
        UpdateBuilder<T, ID> updateBuilder = updateBuilder();
        // Both directions of the conversation are set to status 2, deleted rows included.
        updateBuilder.updateColumnValue("status", 2);
        Where<T, ID> where = updateBuilder.where();
        constraintMessageRelatedWhere(where, fromId, toId);
        updateBuilder.setWhere(where);
        return updateBuilder.update();
    }

    /**
     * 统计状态为 2 的消息数，不含类型为 7 的消息
     */
    public long countOfMessageExceptSystemMessage(long fromId, long toId) throws SQLException {
        QueryBuilder<T, ID> queryBuilder = queryBuilder();
        queryBuilder.selectRaw("count(guid)");
        Where<T, ID> where = queryBuilder.where();
        where.eq("from", fromId);
        where.eq("to", toId);
        where.eq("sendStatus", 0);
        where.eq("deleted", false);
        where.eq("status", 2);
        where.ne("type", 7);
        where.and(6);
        return Long.valueOf(queryBuilder.queryRawFirst()[0]);
    }

    /**
     * Soft-deletes the rows, then deletes the same rows. The result is the sum of both counts, so
     * each row counts twice. For example, 5 messages return 10.
     */
    public int clearHistoryMessage(long fromId, long toId) throws SQLException {
        int re = 0;
        UpdateBuilder<T, ID> updateBuilder = updateBuilder();
        constraintMessageRelatedWhere(updateBuilder.where(), fromId, toId);
        updateBuilder.updateColumnValue("deleted", true);
        re += updateBuilder.update();
        DeleteBuilder<T, ID> deleteBuilder = deleteBuilder();
        constraintMessageRelatedWhere(deleteBuilder.where(), fromId, toId);
        re += deleteBuilder.delete();
        return re;
    }

    /**
     * Pushes one clause onto the where stack: (from = a AND to = b) OR (from = b AND to = a).
     * Callers must count it as one item in any later and(n).
     */
    private void constraintMessageRelatedWhere(Where<T, ID> where, long fromId, long toId) throws SQLException{
        where.eq("from", fromId);
        where.eq("to", toId);
        where.and(2);
        where.eq("from", toId);
        where.eq("to", fromId);
        where.and(2);
        where.or(2);
    }

}
