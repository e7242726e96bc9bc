package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.AccountMessageDao;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * 消息系统消息 DAO 实现
 */
public class AccountMessageDaoImpl extends BaseMessageDaoImpl<AccountMessage,Long> implements AccountMessageDao {


    /**
     * Log tag for this DAO's warnings and query traces.
     */
    public static final String TAG = "AccountMessageDaoImpl";


    public AccountMessageDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, AccountMessage.class);
    }

    /**
     * Returns the newest "created" value among messages sent to this account, or 0 when there are
     * none.
     */
    @Override
    public long getSince(long accountId) throws SQLException {
        final String MAX_TIME_FIELD = "max(created)";
        QueryBuilder<AccountMessage, Long> queryBuilder = queryBuilder();
        queryBuilder.selectRaw(MAX_TIME_FIELD);
        Where<AccountMessage, Long> where = queryBuilder.where();
        where.eq("to", accountId);
        // With no matching rows, max() yields a null value, which parseLong rejects and the catch
        // turns into 0.
        String[] result = queryBuilder.queryRawFirst();
        if (result != null && result.length > 0) {
            try {
                return Long.parseLong(result[0]);
            } catch (NumberFormatException ignore) {

            }
        }
        // 0 also covers a value that cannot be parsed as a long.
        return 0;
    }

    /**
     * Saves each message on its own and returns how many went through without an SQLException;
     * null or empty input returns 0.
     */
    @Override
    public int saveMessageList(List<AccountMessage> messages) throws SQLException {
        int result = 0;
        if (ValueUtils.isEmpty(messages)) {
            return result;
        }
        for (AccountMessage message : messages) {
            try {
                // A failing message is logged and skipped, so one bad row does not stop the rest
                // of the batch.
                createIfNotExists(message);
                result++;
            } catch (SQLException e) {
                Logger.w(TAG, "Expected exception: " + e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * The conversation in both directions, newest first, leaving out soft-deleted rows.
     */
    @Override
    public List<AccountMessage> queryMessageByFriendId(long accountId, long friendId) throws SQLException {
        QueryBuilder<AccountMessage, Long> queryBuilder =  queryBuilder();
        queryBuilder.orderBy("created", false);
        Where<AccountMessage, Long> where = queryBuilder.where();
        where.eq("from", accountId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", accountId);
        where.or(2);
        where.eq("deleted", false).and(2);
        return where.query();
    }

    @Override
    public int saveMessage(String messageId, AccountMessage message) throws SQLException {
        // The guid is set first because createOrUpdate decides between insert and update by guid,
        // not by the primary key.
        message.setGuid(messageId);
        this.createOrUpdate(message);
        // The result is always 0, whatever createOrUpdate did.
        return 0;
    }

    
    /**
     * Same filter as queryMessageByFriendId; returns null when the conversation has no live
     * messages.
     */
    @Override
    public AccountMessage getLastMessageByLoginId(long loginId, long friendId) throws SQLException {
        QueryBuilder<AccountMessage, Long> queryBuilder =  queryBuilder();
        queryBuilder.orderBy("created", false);
        Where<AccountMessage, Long> where = queryBuilder.where();
        where.eq("from", loginId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", loginId);
        where.or(2);
        where.eq("deleted", false).and(2);
        return where.queryForFirst();
    }

    /**
     * Counts only messages from the friend to the user that are unread and not deleted; the four
     * clauses are joined with and(4).
     */
    @Override
    public long getUnReadMessageCountByAccountId(long loginId, long friendId) throws SQLException {
        Where<AccountMessage, Long> where = queryBuilder().where();
        where.eq("from", friendId);
        where.eq("to", loginId);
        where.eq("isRead", false);
        where.eq("deleted", false);
        where.and(4);
        return where.countOf();
    }

    /**
     * Marks both directions as read, deleted rows included, and returns the number of rows
     * updated.
     */
    @Override
    public int setReadMessageByAccountId(long loginId, long friendId) throws SQLException {
        UpdateBuilder<AccountMessage, Long> updateBuilder = this.updateBuilder();
        Where<AccountMessage, Long> where = updateBuilder.where();
        where.eq("from", loginId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", loginId);
        where.or(2);
        where.eq("isRead", false).and(2);
        updateBuilder.updateColumnValue("isRead", true);
        updateBuilder.setWhere(where);
        return updateBuilder.update();
    }

  
    /**
     * Page of messages older than oldestLocalTime. The query takes the newest pageSize rows below
     * that bound, then reverses them to oldest-first. For example, pageSize 20 returns the 20
     * messages just before the bound, in chronological order.
     */
    @Override
    public List<AccountMessage> getMessageBeforeTime(long loginId, long friendId, long oldestLocalTime, long pageSize)
            throws SQLException {
        QueryBuilder<AccountMessage, Long> queryBuilder = queryBuilder();
        queryBuilder.limit(pageSize);
        queryBuilder.orderBy("created", false);
        Where<AccountMessage, Long> where = queryBuilder.where();
        where.eq("from", loginId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", loginId);
        where.or(2);
        where.lt("created", oldestLocalTime);
        where.eq("deleted", false).and(3);
        Logger.d(TAG, where.getStatement());
        List<AccountMessage> accountMessages = where.query();
        Collections.reverse(accountMessages);
        return accountMessages;
    }

    /**
     * Same paging as getMessageBeforeTime, but bounded by deliverId while still ordered by
     * created.
     */
    @Override
    public List<AccountMessage> getMessageBeforeId(long loginId, long friendId, long oldestDeliverId, long pageSize)
            throws SQLException {
        QueryBuilder<AccountMessage, Long> queryBuilder = queryBuilder();
        queryBuilder.limit(pageSize);
        queryBuilder.orderBy("created", false);
        Where<AccountMessage, Long> where = queryBuilder.where();
        where.eq("from", loginId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", loginId);
        where.or(2);
        where.lt("deliverId", oldestDeliverId);
        where.eq("deleted", false).and(3);
        Logger.d(TAG, where.getStatement());
        List<AccountMessage> accountMessages = where.query();
        Collections.reverse(accountMessages);
        return accountMessages;
    }

    /**
     * Already ascending, so the oldest pageSize messages after the bound come first and need no
     * reversal.
     */
    @Override
    public List<AccountMessage> getMessageAfterTime(long loginId, long friendId, long newestLocalTime, long pageSize)
            throws SQLException {
        QueryBuilder<AccountMessage, Long> queryBuilder = queryBuilder();
        queryBuilder.limit(pageSize);
        queryBuilder.orderBy("created", true);
        Where<AccountMessage, Long> where = queryBuilder.where();
        where.eq("from", loginId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", loginId);
        where.or(2);
        where.gt("created", newestLocalTime);
        where.eq("deleted", false).and(3);
        Logger.d(TAG, where.getStatement());
        return where.query();
    }

    /**
     * Bounded by deliverId and ordered by created, ascending.
     */
    @Override
    public List<AccountMessage> getMessageAfterId(long loginId, long friendId, long newestDeliverId, long pageSize)
            throws SQLException {
        QueryBuilder<AccountMessage, Long> queryBuilder = queryBuilder();
        queryBuilder.limit(pageSize);
        queryBuilder.orderBy("created", true);
        Where<AccountMessage, Long> where = queryBuilder.where();
        where.eq("from", loginId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", loginId);
        where.or(2);
        where.gt("deliverId", newestDeliverId);
        where.eq("deleted", false).and(3);
        Logger.d(TAG, where.getStatement());
        return where.query();
    }

    /**
     * Soft delete only: rows stay in the table with deleted = true, so counts that do not filter
     * on deleted still include them.
     */
    @Override
    public long clearMessageHistoryByFriendId(long loginId, long friendId) throws SQLException {
        UpdateBuilder<AccountMessage, Long> updateBuilder = this.updateBuilder();
        Where<AccountMessage, Long> where = updateBuilder.where();
        where.eq("from", loginId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", loginId);
        where.or(2);
        updateBuilder.updateColumnValue("deleted", true);
        updateBuilder.setWhere(where);
        return updateBuilder.update();
    }

    @Override
    public long queryMessageCountByLoginId(long loginId) throws SQLException {
        Where<AccountMessage, Long> where = queryBuilder().where();
        where.eq("to", loginId);
        where.eq("deleted", false);
        where.eq("isRead", false);
        where.and(3);
        Logger.d(TAG, where.getStatement());
        return where.countOf();
    }

    /**
     * Same soft delete as clearMessageHistoryByFriendId, returning the row count as an int.
     */
    @Override
    public int deleteByFriendId(long userId, Long friendId) throws SQLException {
        UpdateBuilder<AccountMessage, Long> updateBuilder = updateBuilder();
        Where<AccountMessage, Long> where = updateBuilder.where();
        where.eq("from", userId).and().eq("to", friendId);
        where.eq("from", friendId).and().eq("to", userId);
        where.or(2);
        updateBuilder.updateColumnValue("deleted", true);
        updateBuilder.setWhere(where);
        return updateBuilder.update();
    }

    /**
     * Physically removes every row in the table, for all accounts.
     */
    @Override
    public int clearAll() throws SQLException {
        DeleteBuilder<AccountMessage, Long> deleteBuilder = deleteBuilder();
        return deleteBuilder.delete();
    }

    /**
     * 寻找未读消息数
     *
     * @return 未读消息数
     */
    @Override
    public long findUnreadAccountMessage(long friendId) throws SQLException {
        Where<AccountMessage, Long> where = queryBuilder().where();
        where.eq("isRead", false);
        return where.countOf();
    }

    /**
     * 标记所有消息已读
     * @return 更新的消息数
     */
    @Override
    public int markAllRead() throws SQLException {
        // There is no where clause, so every row in the table is marked read.
        UpdateBuilder<AccountMessage, Long> updateBuilder = this.updateBuilder();
        updateBuilder.updateColumnValue("isRead", true);
        return updateBuilder.update();
    }
}
