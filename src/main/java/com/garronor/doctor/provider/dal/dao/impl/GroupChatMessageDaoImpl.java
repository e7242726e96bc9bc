package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.landelin.hippo.utils.string.TimeUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * GroupChatMessageDao 实现类
 */
public class GroupChatMessageDaoImpl extends BaseMessageDaoImpl<GroupChatMessage, Long> implements GroupChatMessageDao {

    public GroupChatMessageDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, GroupChatMessage.class);
    }

    @Override
    public int deleteMessageByGroupId(long groupId) throws SQLException {
        DeleteBuilder<GroupChatMessage, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("to", groupId);
        deleteBuilder.prepare();
        return deleteBuilder.delete();
    }

    @Override
    public List<GroupChatMessage> queryMoreMessageByGroupId(long groupId, long lastCreatedTime, long limit) throws SQLException {
        QueryBuilder<GroupChatMessage, Long> queryBuilder = queryBuilder();
        Where<GroupChatMessage, Long> where = queryBuilder.where();
        where.eq("to", groupId);
        where.eq("deleted", false);
        // Long.MIN_VALUE means no lower page boundary; the and() count must match the number of
        // clauses pushed, 3 with the created bound and 2 without, or ORMLite combines the wrong
        // clauses.
        if (lastCreatedTime > Long.MIN_VALUE) {
            where.lt("created", lastCreatedTime);
            where.and(3);
        } else {
            where.and(2);
        }
        // Ties on created are broken by deliverId, so paging stays stable when several messages
        // share a timestamp.
        queryBuilder.orderBy("created", false);
        queryBuilder.orderBy("deliverId", false);
        queryBuilder.limit(limit);
        return queryBuilder.query();
    }

    @Override
    public List<GroupChatMessage> queryMessageByGroupId(Long groupId, long createdTime, long limit) throws SQLException {
        QueryBuilder<GroupChatMessage, Long> qb = queryBuilder();
        Where<GroupChatMessage, Long> where = qb.where();
        where.eq("to", groupId);
        where.eq("deleted", false);
        // Long.MAX_VALUE means no bound, so every message in the group is eligible; otherwise only
        // messages newer than createdTime are returned, still newest first.
        if (createdTime < Long.MAX_VALUE)
        {
            where.gt("created", createdTime);
            where.and(3);
        } else {
            where.and(2);
        }
        qb.orderBy("created", false);
        qb.orderBy("deliverId", false);
        qb.limit(limit);
        return qb.query();
    }

    @Override
    public GroupChatMessage queryForLastMessage(Long groupId) throws SQLException {
        QueryBuilder<GroupChatMessage, Long> qb = queryBuilder();
        Where<GroupChatMessage, Long> where = qb.where();
        where.eq("to", groupId);
        where.eq("deleted", false);
        where.and(2);
        qb.orderBy("created", false);
        qb.orderBy("deliverId", false);
        return qb.queryForFirst();
    }

    @Override
    public GroupChatMessage queryForLastMessageExceptSystem(Long groupId) throws SQLException {
        // Type 7 is excluded here and in the unread counts, so those messages never become the
        // preview or raise the unread badge.
        QueryBuilder<GroupChatMessage, Long> qb = queryBuilder();
        Where<GroupChatMessage, Long> where = qb.where();
        where.eq("to", groupId);
        where.eq("deleted", false);
        where.ne("type", 7);
        where.and(3);
        qb.orderBy("created", false);
        qb.orderBy("deliverId", false);
        return qb.queryForFirst();
    }

    @Override
    public int markAllRead(Long groupId) throws SQLException {
        // Deleted messages are marked too, since the filter is the group only; status 2 is the
        // value countOfUnRead treats as read.
        UpdateBuilder<GroupChatMessage, Long> updateBuilder = updateBuilder();
        updateBuilder.where().eq("to", groupId);
        updateBuilder.updateColumnValue("isRead", true);
        updateBuilder.updateColumnValue("status", 2);
        return updateBuilder.update();
    }

    @Override
    public long countOfUnRead(Long groupId) throws SQLException {
        // Counts messages in the group that are not deleted, not read, with status below 2, not
        // sent by the logged-in user and not type 7; all six clauses are joined by and(6).
        Where<GroupChatMessage, Long> where = queryBuilder().where();
        where.eq("to", groupId);
        where.eq("deleted", false);
        where.eq("isRead", false);
        where.lt("status", 2);
        where.ne("from", ApplicationManager.getLoginId());
        where.ne("type", 7);
        where.and(6);
        return where.countOf();
    }

    @Override
    public List<GroupChatMessage> loadMessages(long starGroupId, long startCreatedTime, long limit) throws SQLException {
        QueryBuilder<GroupChatMessage, Long> qb = queryBuilder();
        Where<GroupChatMessage, Long> where = qb.where();
        where.eq("to", starGroupId);
        where.eq("deleted", false);
        if (startCreatedTime > Long.MIN_VALUE)
        {
            where.lt("created", startCreatedTime);
            where.and(3);
        } else {
            where.and(2);
        }
        qb.orderBy("created", false);
        qb.orderBy("deliverId", false);
        qb.limit(limit);
        return qb.query();
    }

    @Override
    public int markAllRead() throws SQLException {
        UpdateBuilder<GroupChatMessage, Long> updateBuilder = updateBuilder();
        updateBuilder.updateColumnValue("isRead", true);
        updateBuilder.updateColumnValue("status", 2);
        return updateBuilder.update();
    }

    @Override
    public boolean isExists(String guid) throws SQLException {
        Where<GroupChatMessage, Long> where = queryBuilder().where();
        where.eq("guid", guid);
        return where.countOf() > 0;
    }

    @Override
    public int deleteMessageByGuid(String guid) throws SQLException {
        DeleteBuilder<GroupChatMessage, Long> db = deleteBuilder();
        Where<GroupChatMessage, Long> where = db.where();
        where.eq("guid", guid);
        db.prepare();
        return db.delete();
    }

    @Override
    public void markRead(String guid) throws SQLException {
        UpdateBuilder<GroupChatMessage, Long> ub = updateBuilder();
        Where<GroupChatMessage, Long> where = ub.where();
        where.eq("guid", guid);
        ub.updateColumnValue("isRead", true);
        ub.update();
    }

    @Override
    public List<GroupChatMessage> queryImageMessageUrlByGroupId(Long groupId) throws SQLException {
        QueryBuilder<GroupChatMessage, Long> qb = queryBuilder();
        Where<GroupChatMessage, Long> where = qb.where();
        // Only content, type and extra are loaded, so other fields of the returned objects stay
        // unset; the oldest image comes first.
        qb.selectColumns("content", "type", "extra");
        where.eq("to", groupId);
        where.eq("type", 1);
        where.and(2);
        qb.orderBy("created", true);
        qb.orderBy("deliverId", true);
        return qb.query();
    }

    @Override
    public List<GroupChatMessage> queryDisplayMessageList() throws SQLException {
        QueryBuilder<GroupChatMessage, Long> chatStateQueryBuilder = queryBuilder();
        chatStateQueryBuilder.where().eq("deleted", false);
        // One row per group; which row of each group is returned is decided by the database, not
        // by the orderBy.
        chatStateQueryBuilder.groupBy("to");
        chatStateQueryBuilder.orderBy("created", false);
        return chatStateQueryBuilder.query();
    }

    @Override
    public long countOfUnReadFrom(long oppositeId) throws SQLException {
        // Unlike countOfUnRead, this has no group or status filter: it counts across all groups,
        // excluding only messages from oppositeId.
        Where<GroupChatMessage, Long> where = queryBuilder().where();
        where.eq("deleted", false);
        where.eq("isRead", false);
        where.ne("from", oppositeId);
        where.ne("type", 7);
        where.and(4);
        return where.countOf();
    }

    @Override
    public List<GroupChatMessage> queryUnReadMessageFrom(long oppositeId, long limit) throws SQLException {
        QueryBuilder<GroupChatMessage, Long> qb = queryBuilder();
        Where<GroupChatMessage, Long> where = qb.where();
        where.eq("deleted", false);
        where.eq("isRead", false);
        where.ne("from", oppositeId);
        where.ne("type", 7);
        where.and(4);
        qb.groupBy("to");
        // Only to and created are filled, so at most limit groups are returned, each with one of
        // its unread messages.
        qb.selectColumns("to", "created");
        qb.orderBy("created", false);
        qb.limit(limit);
        return qb.query();
    }

    @Override
    public int markMessageFailed(long oppositeId) throws SQLException {
        // Messages still sending (sendStatus 1) from oppositeId and created at least 30 s ago
        // become failed (2); created is reset to now, which moves them to the end of the ordering.
        long currentTime = System.currentTimeMillis();
        UpdateBuilder<GroupChatMessage, Long> ub = updateBuilder();
        Where<GroupChatMessage, Long> where = ub.where();
        where.eq("deleted", false);
        where.eq("sendStatus", 1);
        where.eq("from", oppositeId);
        where.le("created", currentTime - 30 * 1000);
        where.and(4);
        ub.updateColumnValue("sendStatus", 2);
        ub.updateColumnValue("created", currentTime);
        ub.prepare();
        return ub.update();
    }

    @Override
    public GroupChatMessage queryByGuid(String guid) throws SQLException {
        Where<GroupChatMessage , Long> where = queryBuilder().where();
        where.eq("guid" , guid);
        return where.queryForFirst();
    }

    @Override
    public List<GroupChatMessage> querySenderList(Long groupId) throws SQLException {
        QueryBuilder<GroupChatMessage , Long> qb = queryBuilder();
        Where<GroupChatMessage , Long> where = qb.where();
        where.eq("deleted", false);
        where.eq("to", groupId);
        where.ne("from", groupId);
        where.and(3);
        qb.groupBy("from");
        return qb.query();
    }

    /**
     * 依照关键字或关键词列表进行模糊查询
     */
    @Override
    public List<GroupChatMessage> findByLike(String keywordsString, long limit) throws SQLException {
        QueryBuilder<GroupChatMessage, Long> queryBuilder = queryBuilder();
        Where<GroupChatMessage, Long> where = queryBuilder.where();
        // Each whitespace-separated keyword must appear in content: the LIKE clauses are joined by
        // and(keywords.length) into one clause, which is then joined with the deleted and type
        // checks by and(3). Input with a leading space yields an empty first keyword, which
        // matches any content.
        String[] keywords = keywordsString.split("\\s+");
        for (String keyword : keywords) {
            where.like("content", "%" + keyword + "%");
        }
        where.and(keywords.length);
        where.eq("deleted", false);
        where.eq("type", 0);
        where.and(3);
        queryBuilder.orderBy("created", false);
        queryBuilder.limit(limit);
        return queryBuilder.query();
    }

    @Override
    public List<GroupChatMessage> queryFailedOrTimeOutMessage() throws SQLException {
        long currentTimeMillis = ApplicationManager.getAccurateCurrentTime();
        Where<GroupChatMessage, Long> qb = queryBuilder().where();
        // (sending for over 30s, or failed) and (text or image) and created within the last day
        qb.eq("sendStatus", 1);
        qb.le("created", currentTimeMillis - 30 * 1000);
        qb.and(2);
        qb.eq("sendStatus", 2);
        qb.or(2);
        qb.eq("type", 0);
        qb.eq("type", 1);
        qb.or(2);
        qb.ge("created", currentTimeMillis - TimeUtils.getOneDay());
        qb.and(3);
        return qb.query();
    }

    @Override
    public GroupChatMessage queryMessageByPosition(long groupId, long position) throws SQLException {
        QueryBuilder<GroupChatMessage, Long> qb = queryBuilder();
        Where<GroupChatMessage, Long> where = qb.where();
        where.eq("to", groupId);
        where.eq("deleted", false);
        where.and(2);
        // position is a zero-based offset in newest-first order, so 0 gives the latest message.
        qb.offset(position).limit(1L).orderBy("created", false);
        qb.orderBy("deliverId", false);
        return qb.queryForFirst();
    }

    @Override
    public List<GroupChatMessage> queryAllVoiceMessage() throws SQLException {
        return queryBuilder().where().eq("type", 2).query();
    }

    @Override
    public List<GroupChatMessage> queryAllImageMessage() throws SQLException {
        return queryBuilder().where().eq("type", 1).query();
    }
}
