/*
 * Reads and writes one-to-one chat message rows through ORMLite query, update and delete builders,
 * each method building its own WHERE clause over the from, to, created, deliverId, status,
 * sendStatus, type and deleted columns. A conversation is matched either as the two directed pairs
 * (A to B or B to A) or, for a single id, as any row whose from or to equals it. Clauses pile up
 * on the Where in call order, and and(n) or or(n) folds the last n into one, so each count must
 * match the clauses pending at that point. Most reads skip rows flagged deleted, and the clearing
 * methods set that flag instead of removing rows.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.TimeUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class FriendMessageDaoImpl extends BaseMessageDaoImpl<FriendMessage, Long> implements FriendMessageDao {
    /**
     * Log tag passed to Logger.d by the paging queries and the unread count so the generated SQL
     * can be traced.
     */
    public static final String TAG = FriendMessageDaoImpl.class.getSimpleName();

    public FriendMessageDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, FriendMessage.class);
    }


    @Override
    public FriendMessage queryLastMessage(long loginId) throws SQLException {
        QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("created", false);
        Where<FriendMessage, Long> where = queryBuilder.where();
        where.eq("to", loginId).eq("from", loginId).or(2);
        where.eq("deleted", false).and(2);
        FriendMessage message = where.queryForFirst();
        return message;
    }

    /**
     * 通过 LoginId 和 好友id 获取好友消息，过滤掉系统消息
     */
    @Override
    public FriendMessage getLastFriendMessageByLoginIdNotSystem(long loginId, long friendId) throws SQLException {
        QueryBuilder<FriendMessage, Long> friendMessageQueryBuilder = queryBuilder();
        friendMessageQueryBuilder.orderBy("created", false);
        Where<FriendMessage, Long> where = friendMessageQueryBuilder.where();
        where.eq("from", loginId).eq("to", friendId).and(2);
        where.eq("from", friendId).eq("to", loginId).and(2);
        where.or(2);
        where.eq("deleted", false).ne("type", 7).and(3);

        return where.queryForFirst();
    }

    @Override
    public boolean isExists(String guid) throws SQLException {
        return queryBuilder().where().eq("guid", guid).countOf() > 0;
    }

    @Override
    public boolean isNew(String guid) throws SQLException {
        Where<FriendMessage, Long> where = queryBuilder().where();
        where.eq("guid", guid);
        return (where.countOf() > 0);
    }

    @Override
    public long countOfUnReadFrom(long loginId) throws SQLException {
        Where<FriendMessage, Long> where = queryBuilder().where();
        where.ne("from", loginId)
                .lt("status", 2)
                .eq("deleted", false)
                .ne("type", 7)
                .and(4);
        return where.countOf();
    }


    @Override
    public List<FriendMessage> queryUnreadMessageFrom(long loginId, long maxPer) throws SQLException {
        QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
        Where<FriendMessage, Long> where = queryBuilder.where();
        where.lt("status", 2)
                .eq("deleted", false)
                .ne("from", loginId)
                .ne("type", 7)
                .and(4);

        return queryBuilder.groupBy("from").selectColumns("from", "created")
                .distinct().orderBy("created", false).limit(maxPer).query();
    }

    @Override
    public int markMessageFailed(long loginId) throws SQLException {

        // One timestamp is used both as the cutoff base and as the new created value, so the rows
        // chosen and the rows stamped agree.
        long time = System.currentTimeMillis();

        UpdateBuilder<FriendMessage, Long> updateBuilder = updateBuilder();

        Where<FriendMessage, Long> where = updateBuilder.where();

        where.eq("deleted", false);
        where.eq("sendStatus", 1);
        where.eq("from", loginId);
        where.le("created", time - 30000L);
        where.and(4);

        // Matched rows move to sendStatus 2 and get created set to now, which also moves them to
        // the newest position in created ordering.
        updateBuilder.updateColumnValue("sendStatus", 2);
        updateBuilder.updateColumnValue("created", time);
        updateBuilder.prepare();

        return updateBuilder.update();

    }

    @Override
    public List<FriendMessage> queryDisplayMessageList() throws SQLException {
        QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
        // One row per unordered from/to pair, which gives one entry per conversation ordered by created.
        queryBuilder.where().eq("deleted", false);
        // SQLite's two-argument MIN and MAX map from = 5, to = 9 and from = 9, to = 5 to the same
        // (5, 9) key, and the backticks quote from and to because both are SQL keywords.
        queryBuilder.groupByRaw("MIN(`from`, `to`), MAX(`from`, `to`)");
        queryBuilder.orderBy("created", false);
        return queryBuilder.query();
    }

    @Override
    public List<FriendMessage> findByLike(String key, long numbers) throws SQLException {
        QueryBuilder<FriendMessage, Long> messageQueryBuilder = queryBuilder();
        Where<FriendMessage, Long> friendMessageWhere = messageQueryBuilder.where();

        // Splits on runs of whitespace, so "foo  bar" gives two keywords, and each becomes its own
        // substring LIKE clause on content.
        String[] keys = key.split("\\s+");

        for (String k : keys) {
            friendMessageWhere.like("content", "%" + k + "%");
        }

        // and(keys.length) first merges all keyword clauses so every keyword must appear, then
        // and(3) adds deleted = false and type = 0 to that group.
        friendMessageWhere.and(keys.length)
                .eq("deleted", false)
                .eq("type", 0)
                .and(3);

        messageQueryBuilder.orderBy("created", false);

        // Newest matches first, at most numbers rows.
        return messageQueryBuilder.limit(numbers).query();

    }

    @Override
    public List<FriendMessage> queryFailedOrTimeOutMessage() throws SQLException {
        // The cutoffs use ApplicationManager's accurate time rather than System.currentTimeMillis,
        // unlike markMessageFailed.
        long cuTime = ApplicationManager.getAccurateCurrentTime();
        Where<FriendMessage, Long> messageWhere = queryBuilder().where();
        //判断发送中的消息是否超时
        messageWhere.eq("sendStatus", 1);
        messageWhere.le("created", cuTime - 30000L);
        messageWhere.and(2);

        // sendStatus = 2 is ORed with the timed-out sending group built just above.
        messageWhere.eq("sendStatus", 2);
        messageWhere.or(2);
        messageWhere.eq("type", 0);
        messageWhere.eq("type", 1);
        messageWhere.or(2);
        // The final and(3) joins the status group, the type 0 or 1 group and this one-day window,
        // so a message older than a day is never returned.
        messageWhere.ge("created", cuTime - TimeUtils.getOneDay());
        messageWhere.and(3);
        return messageWhere.query();
    }

    @Override
    public FriendMessage queryMessageByPosition(long loginId, int index) throws SQLException {
        QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
        Where<FriendMessage, Long> where = queryBuilder.where();
        where.eq("from", loginId).eq("to", loginId).or(2);
        where.eq("deleted", false).and(2);
        return queryBuilder.offset((long) index).limit(1L)
                .orderBy("created", false).orderBy("deliverId", false)
                .queryForFirst();
    }

    @Override
    public List<FriendMessage> queryMessagesByFriendId(long friendId, long nowTime, long number) throws SQLException {
        QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
        Where<FriendMessage, Long> where = queryBuilder.where();
        where.eq("from", friendId).eq("to", friendId).or(2);
        where.eq("deleted", false).lt("created", nowTime).and(3);
        queryBuilder.orderBy("created", false);
        queryBuilder.orderBy("deliverId", false);
        queryBuilder.limit(number);
        return queryBuilder.query();
    }

    @Override
    public long countOfUnRead(long loginId) throws SQLException {
        QueryBuilder<FriendMessage, Long> messageQueryBuilder = queryBuilder();
        Where<FriendMessage, Long> friendMessageWhere = messageQueryBuilder.where();
        friendMessageWhere.eq("from", loginId)
                .lt("status", 2)
                .eq("deleted", false)
                .ne("type", 7)
                .and(4);
        return friendMessageWhere.countOf();
    }

    /**
     * @return 返回更新成功的记录条数
     */
    @Override
    public int setReadFriendMessageByFriendId(long loginId, long friendId) throws SQLException {


        // Marks both directions of the conversation as status 2, and the status < 2 filter keeps
        // rows that already have status 2 out of the returned count.
        UpdateBuilder<FriendMessage, Long> updateBuilder = updateBuilder();
        Where<FriendMessage, Long> where = updateBuilder.where();

        where.eq("from", loginId).eq("to", friendId).and(2);
        where.eq("from", friendId).eq("to", loginId).and(2);
        where.or(2);
        where.lt("status", 2).and(2);
        updateBuilder.updateColumnValue("status", 2);

        updateBuilder.setWhere(where);
        int rowCount = updateBuilder.update();
        return rowCount;
    }

    @Override
    public List<FriendMessage> getFriendMessageBeforeTime(long loginId, long friendId, long timestamp, long count) throws SQLException {
        QueryBuilder<FriendMessage, Long> messageQueryBuilder = queryBuilder();

        // Fetching newest-first with a limit gives the count rows nearest the timestamp; for
        // created values 10, 20, 30 and 40, timestamp 35 and count 2, the query yields 30, 20.
        messageQueryBuilder.limit(count);//only return count elements or less
        messageQueryBuilder.orderBy("created", false);//order by created descending

        Where<FriendMessage, Long> friendMessageWhere = messageQueryBuilder.where();
        friendMessageWhere.eq("from", loginId).eq("to", friendId).and(2);
        friendMessageWhere.eq("from", friendId).eq("to", loginId).and(2);
        friendMessageWhere.or(2);
        friendMessageWhere.lt("created", timestamp);//before timestamp
        friendMessageWhere.eq("deleted", false);
        friendMessageWhere.and(3);
        Logger.d(TAG, friendMessageWhere.getStatement());
        List<FriendMessage> messages = friendMessageWhere.query();

        // Reversing that page gives 20, 30, so callers receive the slice just before the timestamp
        // in ascending order.
        Collections.reverse(messages);//order by created ascending
        return messages;
    }

    @Override
    public List<FriendMessage> getFriendMessageBeforeId(long loginId, long friendId, long id, long count) throws SQLException {
        QueryBuilder<FriendMessage, Long> messageQueryBuilder = queryBuilder();

        messageQueryBuilder.limit(count);//only return count elements or less
        messageQueryBuilder.orderBy("created", false);//order by created descending

        Where<FriendMessage, Long> friendMessageWhere = messageQueryBuilder.where();
        friendMessageWhere.eq("from", loginId).eq("to", friendId).and(2);
        friendMessageWhere.eq("from", friendId).eq("to", loginId).and(2);
        friendMessageWhere.or(2);
        friendMessageWhere.lt("deliverId", id);//before id
        friendMessageWhere.eq("deleted", false);
        friendMessageWhere.and(3);
        Logger.d(TAG, friendMessageWhere.getStatement());
        List<FriendMessage> messages = friendMessageWhere.query();

        Collections.reverse(messages);//order by created ascending
        return messages;
    }

    @Override
    public List<FriendMessage> getFriendMessageAfterTime(long loginId, long friendId, long timestamp, long count) throws SQLException {
        QueryBuilder<FriendMessage, Long> messageQueryBuilder = queryBuilder();

        messageQueryBuilder.limit(count);//only return count elements or less
        // Ascending order with the limit already keeps the count rows right after the timestamp,
        // so no reverse is needed here.
        messageQueryBuilder.orderBy("created", true);//order by created ascending

        Where<FriendMessage, Long> friendMessageWhere = messageQueryBuilder.where();
        friendMessageWhere.eq("from", loginId).eq("to", friendId).and(2);
        friendMessageWhere.eq("from", friendId).eq("to", loginId).and(2);
        friendMessageWhere.or(2);
        friendMessageWhere.gt("created", timestamp);//after timestamp
        friendMessageWhere.eq("deleted", false);
        friendMessageWhere.and(3);
        Logger.d(TAG, friendMessageWhere.getStatement());
        List<FriendMessage> messages = friendMessageWhere.query();
        return messages;
    }


    @Override
    public List<FriendMessage> getFriendMessageAfterId(long loginId, long friendId, long id, long count) throws SQLException {
        QueryBuilder<FriendMessage, Long> messageQueryBuilder = queryBuilder();

        messageQueryBuilder.limit(count);//only return count elements or less
        messageQueryBuilder.orderBy("created", true);//order by created ascending

        Where<FriendMessage, Long> friendMessageWhere = messageQueryBuilder.where();
        friendMessageWhere.eq("from", loginId).eq("to", friendId).and(2);
        friendMessageWhere.eq("from", friendId).eq("to", loginId).and(2);
        friendMessageWhere.or(2);
        friendMessageWhere.gt("deliverId", id);//after id
        friendMessageWhere.eq("deleted", false);
        friendMessageWhere.and(3);
        Logger.d(TAG, friendMessageWhere.getStatement());
        List<FriendMessage> messages = friendMessageWhere.query();
        return messages;
    }

    @Override
    public long clearFriendMessageHistoryByFriendId(long loginId, long friendId) throws SQLException {
        // Sets deleted = true on both directions of the conversation without removing rows;
        // queries that filter on deleted = false then stop returning them.
        UpdateBuilder<FriendMessage, Long> updateBuilder = updateBuilder();
        Where<FriendMessage, Long> where = updateBuilder.where();

        where.eq("from", loginId).eq("to", friendId).and(2);
        where.eq("from", friendId).eq("to", loginId).and(2);
        where.or(2);

        updateBuilder.updateColumnValue("deleted", true);
        updateBuilder.setWhere(where);
        long rowCount = updateBuilder.update();
        return rowCount;
    }

    @Override
    public long queryFriendMessageCountByLoginId(long loginId) throws SQLException {
        Where<FriendMessage, Long> where = queryBuilder().where();
        where.eq("to", loginId).eq("deleted", false)
                .lt("status", 2).and(3);

        Logger.d(TAG, where.getStatement());
        return where.countOf();

    }

    @Override
    public int deleteByFriendId(Long friendId) throws SQLException {
        // Flags every row sent by or to friendId as deleted, whichever side the other party is.
        UpdateBuilder<FriendMessage, Long> updateBuilder = updateBuilder();
        Where<FriendMessage, Long> where = updateBuilder.where();
        where.eq("to", friendId).eq("from", friendId).or(2);

        updateBuilder.updateColumnValue("deleted", true);

        return updateBuilder.update();
    }

    @Override
    public int clearAll() throws SQLException {
        // A DeleteBuilder with no WHERE physically removes every row in the table.
        return deleteBuilder().delete();
    }

    @Override
    public int markAllRead() throws SQLException {
        // No WHERE is set, so every row, deleted or not, gets status 2.
        UpdateBuilder<FriendMessage, Long> updateBuilder = updateBuilder();
        updateBuilder.updateColumnValue("status", 2);

        return updateBuilder.update();
    }

    @Override
    public List<FriendMessage> queryMessageByFriendId(long friendId, long messageAfterTime, long maxFetchSize) throws SQLException {
        QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
        Where<FriendMessage, Long> where = queryBuilder.where();
        where.eq("from", friendId).eq("to", friendId).or(2)
             .eq("deleted", false);
        // Long.MAX_VALUE means no lower time bound: the created clause is skipped and and(2) joins
        // only the from/to group with the deleted filter.
        if (messageAfterTime < Long.MAX_VALUE){
            where.gt("created", messageAfterTime).and(3);
        }else {
            where.and(2);
        }

        queryBuilder.orderBy("created", false);
        queryBuilder.orderBy("deliverId", false);
        queryBuilder.limit(maxFetchSize);
        List<FriendMessage> results = queryBuilder.query();

        return results;
    }

    @Override
    public List<FriendMessage> queryMoreMessageByFriendId(long friendId, long messageBeforeTime, long maxFetchSize) throws SQLException {
        QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
        Where<FriendMessage, Long> where = queryBuilder.where();
        where.eq("from", friendId).eq("to", friendId).or(2)
                .eq("deleted", false);

        // Long.MIN_VALUE means no upper time bound, mirroring queryMessageByFriendId, so the first
        // page can be loaded with the same method.
        if (messageBeforeTime > Long.MIN_VALUE){
            where.lt("created", messageBeforeTime).and(3);
        }else {
            where.and(2);
        }

        queryBuilder.orderBy("created", false);
        queryBuilder.orderBy("deliverId", false);
        queryBuilder.limit(maxFetchSize);
        List<FriendMessage> results = queryBuilder.query();
        return results;
    }

    @Override
    public FriendMessage queryMessageByGuid(String guid) throws SQLException {
        // Returns the first row with this guid, including deleted ones, or null when none exist.
        Where<FriendMessage, Long> where = queryBuilder().where();
        where.eq("guid", guid);
        return where.queryForFirst();
    }

    @Override
    public void markRead(String guid) throws SQLException {
        // Sets status 2 on rows with this guid; the updated row count is discarded.
        UpdateBuilder<FriendMessage, Long> updateBuilder = updateBuilder();
        Where<FriendMessage, Long> where = updateBuilder.where();
        where.eq("guid", guid);

        updateBuilder.updateColumnValue("status", 2);
        updateBuilder.update();
    }

    @Override
    public List<FriendMessage> queryImageMessageUrlByFriendId(long friendId) throws SQLException {

        QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
        Where<FriendMessage, Long> where = queryBuilder.where();
        // Only content, type and extra are read, so the other fields of the returned objects are
        // not filled from the row.
        queryBuilder.selectColumns("content", "type", "extra");
        where.eq("from", friendId).eq("to", friendId).or(2);
        where.eq("type", 1).and(2);

        //按时间顺序查询
        queryBuilder.orderBy("created", true);	//正序
        queryBuilder.orderBy("deliverId", true);

        return queryBuilder.query();
    }

    @Override
    public int deleteMessageByGuid(String guid) throws SQLException {
        // Removes the row outright instead of flagging it deleted as the clearing methods do.
        DeleteBuilder<FriendMessage,Long> deleteBuilder = deleteBuilder();
        Where<FriendMessage,Long> where = deleteBuilder.where();
        where.eq("guid", guid);
		deleteBuilder.prepare();
        return deleteBuilder.delete();
    }

	@Override
	public int markAllRead(long loginId) throws SQLException {
		// Sets status 2 on every row sent by loginId, without a deleted or status filter.
		UpdateBuilder<FriendMessage, Long> updateBuilder = updateBuilder();
		Where<FriendMessage, Long> where = updateBuilder.where();
		where.eq("from", loginId);
		updateBuilder.updateColumnValue("status", 2);
		return updateBuilder.update();
	}

	@Override
	public List<FriendMessage> queryAllVoiceMessage() throws SQLException {
		// Returns all type 2 rows, including ones flagged deleted, with no ordering.
		QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
		Where<FriendMessage, Long> where = queryBuilder.where();
		where.eq("type", 2);
		return where.query();
	}

	@Override
	public List<FriendMessage> queryAllImageMessage() throws SQLException {
		// Returns all type 1 rows, including ones flagged deleted, with no ordering.
		QueryBuilder<FriendMessage, Long> queryBuilder = queryBuilder();
		Where<FriendMessage, Long> where = queryBuilder.where();
		where.eq("type", 1);
		return where.query();
	}
}
