/*
 * Stores and queries chat messages that carry from and to ids, a created time, a status, a
 * sendStatus, a deleted flag and a numeric type. A patient's conversation is every message whose
 * from or to equals the patient id. Most queries build that as an OR of two clauses, then AND
 * further conditions onto it. ORMLite's and(n) and or(n) merge the last n clauses on the where
 * stack, so each count must match the clauses pushed. Unread means status below 2, and marking
 * read writes status 2.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import android.content.Context;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PatientMessageDaoImpl extends BaseMessageDaoImpl<PatientMessage, Long>
        implements PatientMessageDao {

    public PatientMessageDaoImpl(Context context, ConnectionSource
            connectionSource) throws SQLException {
        this(connectionSource);
    }

    public PatientMessageDaoImpl(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, PatientMessage.class);
    }

    @Override
    public int deleteMessageByPatientId(long patientId) throws SQLException {
        DeleteBuilder<PatientMessage, Long> deleteBuilder = deleteBuilder();
        // or(2) joins the two clauses, so messages in both directions of the conversation are
        // deleted.
        Where<PatientMessage, Long> where = deleteBuilder.where();
        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        return deleteBuilder.delete();
    }

    /**
     * 获得全部的未读消息
     */
    @Override
    public int getAllUnReadMessage(long doctorId) throws SQLException {
        // Counts messages addressed to the doctor whose sendStatus, deleted and isRead are all 0,
        // skipping senders whose Patient row has approved 4 or 6. Because NULL NOT IN (4, 6) is
        // not true, messages whose sender has no Patient row are left out too. from and to are
        // backquoted because they are SQL keywords.
        GenericRawResults<String[]> results = queryRaw("select count(deliverId) as count from" +
                " patientMessage m " +
                " left join Patient p on p.patientId = m.`from` " +
                " where m.`to`=? " +
                " and m.sendStatus= 0 and m.deleted = 0 and m.isRead = 0 and p.approved not in (4, 6)", "" + doctorId);
        // The count arrives as text in the first column of the single row. The results are closed
        // afterward, and a failure to close is ignored.
        int count = Integer.valueOf(results.getFirstResult()[0]);
        try {
            results.close();
        } catch (IOException ignore) {

        }
        return count;
    }

    /**
     * 获得未读消息
     */
    @Override
    public long getPatientUnReadMessageById(long doctorId, long patientId) throws SQLException {
        Where<PatientMessage, Long> builder = queryBuilder().where();
        builder.eq("to", doctorId);
        builder.eq("from", patientId);
        builder.eq("deleted", false);
        builder.lt("status", 2);
        // and(4) requires all four clauses: addressed to the doctor, sent by the patient, not
        // deleted, and status below 2.
        builder.and(4);
        long count = builder.countOf();
        return count;
    }

    @Override
    public int markAllRead() throws SQLException {
        UpdateBuilder<PatientMessage, Long> updateBuilder = updateBuilder();
        // Every message whose type is not 2 gets status 2; the update has no other filter.
        Where<PatientMessage, Long> where = updateBuilder.where();
        where.ne("type", 2);
        updateBuilder.updateColumnValue("status", 2);
        return updateBuilder.update();
    }

    @Override
    public List<PatientMessage> findPatientMessageByLike(String keyword, int page, long pageCount)
            throws SQLException {
        QueryBuilder<PatientMessage, Long> builder = queryBuilder();
        Where<PatientMessage, Long> where = builder.where();
        // The keyword is split on whitespace, and each piece must appear in content. For a b the
        // query is (content LIKE %a% AND content LIKE %b%) AND deleted = false AND type = 0, with
        // and(3) merging the token group and the two later clauses. A leading space yields an
        // empty first piece whose pattern %% matches any content.
        String[] values = keyword.split("\\s+");
        for (String s : values) {
            where.like("content", "%" + s + "%");
        }
        where.and(values.length);
        where.eq("deleted", false);
        where.eq("type", 0);
        where.and(3);
        builder.orderBy("created", false);
        builder.limit(pageCount);
        // page is 1-based: page 3 with pageCount 20 skips the first 40 rows of the newest-first
        // list.
        builder.offset((page - 1) * pageCount);

        return builder.query();
    }

    @Override
    public List<PatientMessage> queryMessageByPatientId(long patientId,
                                                        long timestamp, long size) throws SQLException {
        QueryBuilder<PatientMessage, Long> builder = queryBuilder();
        Where<PatientMessage, Long> where = builder.where();
        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        where.eq("deleted", false);
        // Long.MAX_VALUE means no lower bound: the created clause is skipped, and and(2) joins
        // only the conversation OR and the deleted check. Otherwise created > timestamp joins them
        // through and(3). The newest size messages after timestamp come back newest first, with
        // deliverId breaking ties in created.
        if (timestamp < Long.MAX_VALUE) {
            where.gt("created", timestamp);
            where.and(3);
        } else {
            where.and(2);
        }
        builder.orderBy("created", false);
        builder.orderBy("deliverId", false);
        builder.limit(size);
        return builder.query();
    }

    @Override
    public List<PatientMessage> queryMoreMessageByPatientId(long patientId,
                                                            long timestamp, long size) throws SQLException {
        QueryBuilder<PatientMessage, Long> builder = queryBuilder();
        Where<PatientMessage, Long> where = builder.where();
        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        where.eq("deleted", false);
        // Mirror of the query above, used for older pages. Passing the oldest created value
        // already loaded returns up to size earlier messages, newest first; Long.MIN_VALUE drops
        // the bound.
        if (timestamp > Long.MIN_VALUE) {
            where.lt("created", timestamp);
            where.and(3);
        } else {
            where.and(2);
        }
        builder.orderBy("created", false);
        builder.orderBy("deliverId", false);
        builder.limit(size);
        return builder.query();
    }

    @Override
    public void markRead(String guid) throws SQLException {
        UpdateBuilder<PatientMessage, Long> updateBuilder = updateBuilder();
        updateBuilder.where().eq("guid", guid);
        updateBuilder.updateColumnValue("status", 2);
        updateBuilder.update();
    }

    @Override
    public List<PatientMessage> queryImageMessageUrlByPatientId(long patientId)
            throws SQLException {
        QueryBuilder<PatientMessage, Long> builder = queryBuilder();
        Where<PatientMessage, Long> where = builder.where();
        // Only content, type and extra are requested. The where clause is (from OR to) AND type 1,
        // and results run oldest first.
        builder.selectColumns("content", "type", "extra");
        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        where.eq("type", 1);
        where.and(2);
        builder.orderBy("created", true);
        builder.orderBy("deliverId", true);
        return builder.query();
    }

    @Override
    public int deleteMessageByGuid(String guid) throws SQLException {
        DeleteBuilder<PatientMessage, Long> deleteBuilder = deleteBuilder();
        Where<PatientMessage, Long> where = deleteBuilder.where();
        where.eq("guid", guid);
        return deleteBuilder.delete();
    }

    @Override
    public long queryUnreadMessage(long patientId) throws SQLException {
        // Counts messages from the patient whose status is not 2 and whose type is not 7. Unlike
        // countOfPatient, the deleted flag is not checked.
        Where<PatientMessage, Long> where = queryBuilder().where();
        where.ne("status", 2);
        where.eq("from", patientId);
        where.ne("type", 7);
        where.and(3);
        return where.countOf();
    }

    @Override
    public PatientMessage queryLastMessage(long patientId) throws SQLException {
        QueryBuilder<PatientMessage, Long> builder = queryBuilder();
        Where<PatientMessage, Long> where = builder.where();
        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        // No deleted filter is applied, so the newest message of the conversation may be a deleted
        // one.
        builder.orderBy("created", false);
        builder.prepare();
        return builder.queryForFirst();
    }

    @Override
    public int markAllRead(long patientId) throws SQLException {
        UpdateBuilder<PatientMessage, Long> updateBuilder = updateBuilder();
        Where<PatientMessage, Long> where = updateBuilder.where();
        where.eq("from", patientId);
        updateBuilder.updateColumnValue("status", 2);
        updateBuilder.prepare();
        return updateBuilder.update();
    }

    @Override
    public boolean isExists(String messageGuid) throws SQLException {
        Where<PatientMessage, Long> where = queryBuilder().where();
        where.eq("guid", messageGuid);
        return where.countOf() > 0;
    }

    @Override
    public PatientMessage queryMessageByGuid(String msgGuid) throws SQLException {
        QueryBuilder<PatientMessage, Long> queryBuilder = queryBuilder();
        queryBuilder.where().eq("guid", msgGuid);
        queryBuilder.prepare();
        return queryBuilder.queryForFirst();
    }


    @Override
    public List<PatientMessage> queryUnreadMessageFrom(long myId, int limit) throws SQLException {
        QueryBuilder<PatientMessage, Long> queryBuilder = queryBuilder();
        Where<PatientMessage, Long> where = queryBuilder.where();
        where.lt("status", 2);
        where.eq("deleted", false);
        where.ne("from", myId);     // 非自己发送
        where.ne("type", 7);
        where.and(4);
        // Grouping by from, with only from selected, gives one row per sender that has unread,
        // non-deleted messages of a type other than 7 not sent by myId. At most limit senders are
        // returned, and each object holds only the sender id.
        return queryBuilder.groupBy("from").selectColumns("from")
                .orderBy("created", false).limit((long) limit)
                .query();
    }


    @Override
    public long countOfUnRead() throws SQLException {
        Where<PatientMessage, Long> where = queryBuilder().where();
        where.lt("status", 2);
        where.eq("deleted", false);
        where.ne("type", 7);
        where.and(3);
        return where.countOf();
    }

    @Override
    public long countOfUnReadFrom(long fromId) throws SQLException {
        // The ne on from means this counts unread, non-deleted messages of a type other than 7
        // whose sender differs from fromId, the same filter used by queryUnreadMessageFrom.
        Where<PatientMessage, Long> where = queryBuilder().where();
        where.lt("status", 2);
        where.eq("deleted", false);
        where.ne("from", fromId);     // 非自己发送
        where.ne("type", 7);
        where.and(4);
        return where.countOf();
    }

    @Override
    public int markMessageFailed(long from) throws SQLException {

        long now = System.currentTimeMillis();

        UpdateBuilder<PatientMessage, Long> builder = updateBuilder();
        // A message from this sender with sendStatus 1 qualifies once its created time is at least
        // 30000 ms old: with now = 100000, one created at 70000 is marked and one created at 70001
        // is not.
        Where<PatientMessage, Long> where = builder.where();
        where.eq("deleted", false);
        where.eq("sendStatus", 1);
        where.eq("from", from);
        where.le("created", now - 30000L);
        where.and(4);
        builder.updateColumnValue("sendStatus", 2);
        // created is reset to now, so a marked message moves to the front of newest-first queries.
        builder.updateColumnValue("created", now);
        builder.prepare();

        return builder.update();
    }

    @Override
    public List<PatientMessage> queryDisplayMessageList() throws SQLException {
        // The raw query groups all messages by the ordered pair (from, to) and keeps one deliverId
        // per pair. A conversation in which both sides sent messages therefore yields one id per
        // direction. Which row of a group supplies the id is left to the database.
        GenericRawResults<String[]> rawResults = queryRaw(new StringBuilder()
                .append("select `").append("deliverId").append("` from ")
                .append("(select * from `").append("patientMessage")
                .append("` order by `").append("created").append("` asc)")
                .append(" group by `").append("from").append("`,`")
                .append("to").append("`").toString());

        List<Long> deliverIds = new ArrayList<>();
        List<String[]> results = rawResults.getResults();
        try {
            if (!ValueUtils.isEmpty(results)) {
                for (String[] result : results) {
                    try {
                        // Values that are not parseable longs, including a null column, are
                        // skipped. The remaining ids are then reloaded as full rows with an IN
                        // query.
                        long deliverId = Long.parseLong(result[0]);
                        deliverIds.add(deliverId);
                    } catch (NumberFormatException e) {

                    }
                }
            }
            rawResults.close();
        } catch (IOException ignore) {

        }
        return queryBuilder().where().in("deliverId", deliverIds).query();

    }

    @Override
    public long countOfPatient(long patientId) throws SQLException {
        // Uses the same unread filter as countOfUnRead, narrowed to messages sent by the patient.
        Where<PatientMessage, Long> where = queryBuilder().where();
        where.eq("from", patientId);
        where.lt("status", 2);
        where.eq("deleted", false);
        where.ne("type", 7);
        where.and(4);
        return where.countOf();
    }

    @Override
    public List<PatientMessage> queryAllUnReadMessage() throws SQLException {
        QueryBuilder<PatientMessage, Long> builder = queryBuilder();
        Where<PatientMessage, Long> where = builder.where();
        where.lt("status", 2);
        where.ne("status", 2);
        where.eq("deleted", false);
        where.ne("type", 7);
        where.and(4);
        builder.orderBy("created", false);
        return builder.query();
    }

    @Override
    public List<PatientMessage> queryFailedOrTimeOutMessage() throws SQLException {
        long now = ApplicationManager.getAccurateCurrentTime();
        // The clause stack ends as ((sendStatus 1 AND created at least 30000 ms before now) OR
        // sendStatus 2) AND (type 0 OR type 1) AND the one-day bound, with each or(2) or and(n)
        // merging the latest entries. The time comes from ApplicationManager here, while
        // markMessageFailed uses System.currentTimeMillis.
        Where<PatientMessage, Long> where = queryBuilder().where();
        where.eq("sendStatus", 1);
        where.le("created", now - 30000L);
        where.and(2);
        where.eq("sendStatus", 2);
        where.or(2);
        where.eq("type", 0);
        where.eq("type", 1);
        where.or(2);
        where.ge("created", now - TimeUtils.getOneDay()); // 只重发一天以内的
        where.and(3);
        return where.query();
    }

    @Override
    public PatientMessage queryLatestMessage(long patientId) throws SQLException {
        QueryBuilder<PatientMessage, Long> builder = queryBuilder();
        Where<PatientMessage, Long> where = builder.where();
        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        builder.orderBy("created", false);
        return builder.queryForFirst();
    }

    @Override
    public PatientMessage queryMessageByPosition(long patientId, int position)
            throws SQLException {
        QueryBuilder<PatientMessage, Long> builder = queryBuilder();
        Where<PatientMessage, Long> where = builder.where();
        where.eq("from", patientId);
        where.eq("to", patientId);
        where.or(2);
        where.eq("deleted", false);
        where.and(2);
        // Messages are ranked newest first, with deliverId as a tie-break, and position counts
        // from 0: position 0 is the newest non-deleted message of the conversation and position 5
        // is the sixth.
        builder.offset((long) position);
        builder.limit(1L);
        builder.orderBy("created", false);
        builder.orderBy("deliverId", false);
        return builder.queryForFirst();
    }

    @Override
    public List<PatientMessage> queryAllVoiceMessage() throws SQLException {
        return queryBuilder().where().eq("type", 2).query();
    }

    @Override
    public List<PatientMessage> queryAllImageMessage() throws SQLException {
        return queryBuilder().where().eq("type", 1).query();
    }

    /**
     * Deleted number.
     */
    @Override
    public int deleteByDeliverIds(List<Long> deliverIds) throws SQLException {
        int size = 0;
        // Each id gets its own delete, and the total counts only rows actually removed, so a
        // repeated or unknown id adds 0. Null or empty input returns 0.
        if(deliverIds != null && !deliverIds.isEmpty()) {
            for(Long deliverId : deliverIds) {
                DeleteBuilder<PatientMessage, Long> deleteBuilder = deleteBuilder();
                Where<PatientMessage,Long> where = deleteBuilder.where();
                where.eq("deliverId", deliverId);
                size += deleteBuilder.delete();
            }
        }

        return size;
    }

    @Override
    public List<PatientMessage> queryAllTextVideoMessages() throws SQLException {

        // Matches messages of type 0 whose content contains the fixed phrase in the pattern; and()
        // joins the two clauses inline.
        Where<PatientMessage, Long> where = queryBuilder().where();
        where.eq("type", 0)
                .and()
                .like("content", "%\u60a3\u8005\u7ed9\u60a8\u53d1\u4e86\u4e00\u4e2a\u89c6\u9891%");
        return where.query();
    }
}
