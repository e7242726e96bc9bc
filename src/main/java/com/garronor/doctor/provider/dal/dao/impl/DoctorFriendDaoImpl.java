/*
 * Manages the friend table through ORMLite builders, using the status column to split rows. Status
 * 0 rows feed the name-sorted listing and countOfFriend, status 2 rows are counted, listed and
 * marked read on their own, and most listings and searches exclude status 2. delete(Friend) also
 * removes that friend's messages through the FriendMessageDao fetched from DatabaseHelper, so both
 * tables are cleaned in one call. Keyword search builds one OR group per word and joins the groups
 * with AND. The only field is the TAG used to log the delete-by-id statement.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

public class DoctorFriendDaoImpl extends XBaseDaoImpl<Friend, Long> implements DoctorFriendDao {

    public final static String TAG = DoctorFriendDaoImpl.class.getSimpleName();

    public DoctorFriendDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Friend.class);
    }

    @Override
    public int saveFriendList(long currentDoctorId, List<Friend> friendList) throws SQLException {

        // An empty list returns 0 before any write.
        if (ValueUtils.isEmpty(friendList)) {
            return 0;
        }

        int createCount = 0;
        for (Friend friend : friendList) {

            createOrUpdate(friend);
            // Each element is counted, so a friend listed twice counts twice even though
            // createOrUpdate leaves a single row.
            createCount++;
        }

        return createCount;
    }

    @Override
    public List<Friend> queryByUserId(long userId) throws SQLException {
        QueryBuilder<Friend, Long> queryBuilder = queryBuilder();
        // Every friend row comes back, most recently updated first, with no filter applied.
        queryBuilder.orderBy("updated", false);
        return queryBuilder.query();
    }

    @Override
    public List<Friend> queryStatusNormalFriend() throws SQLException {
        QueryBuilder<Friend, Long> queryBuilder = queryBuilder();
        // Only status 0 rows, sorted by name ascending.
        queryBuilder.orderBy("name", true);
        Where<Friend, Long> where = queryBuilder.where();
        where.eq("status", 0);
        return where.query();
    }

    @Override
    public List<Friend> queryNormalFriend() throws SQLException {
        // Everything except status 2, in no set order.
        return queryBuilder().where()
                .notIn("status", 2).query();
    }

    @Override
    public List<Friend> queryRequestReceiveFriend() throws SQLException {
        QueryBuilder<Friend, Long> queryBuilder = queryBuilder();
        // Only status 2 rows, sorted by name ascending.
        queryBuilder.orderBy("name", true);
        Where<Friend, Long> where = queryBuilder.where();
        where.eq("status", 2);
        return where.query();
    }


    @Override
    public int deleteFriendByFriendId(Long... ids) throws SQLException {
        DeleteBuilder<Friend, Long> deleteBuilder = deleteBuilder();
        Where<Friend, Long> where = deleteBuilder.where();
        // One eq clause is pushed per id, and with several ids or(n) joins them into one OR group,
        // so a row with any listed loginId is deleted. Example: ids 4 and 9 give two clauses and
        // or(2); a single id leaves its lone clause as the whole condition.
        for (Long id : ids) {
            where.eq("loginId", id);
        }
        if (ids.length > 1) {
            where.or(ids.length);
        }
        // prepare builds the statement so it can be logged before the delete runs; delete returns
        // the number of rows removed.
        deleteBuilder.prepare();
        Logger.d(TAG, where.getStatement());
        return deleteBuilder.delete();
    }

    @Override
    public long queryFriendRequestCount() throws SQLException {
        Where<Friend, Long> where = queryBuilder().where();
        where.eq("status", 2);
        // Counts all status 2 rows, read or not; countOfUnreadRequestFriend narrows this to isRead
        // false.
        return where.countOf();
    }

    @Override
    public Friend queryLastRequestFriend() throws SQLException {
        QueryBuilder<Friend, Long> queryBuilder = queryBuilder();
        queryBuilder.where().eq("status",2);
        // The most recently updated status 2 row, or null when there is none.
        queryBuilder.orderBy("updated",false);
        return queryBuilder.queryForFirst();
    }

    @Override
    public int clearAll() throws SQLException {
        // No where clause, so every friend row is removed; this builder touches only the friend
        // table, unlike delete(Friend).
        DeleteBuilder<Friend, Long> deleteBuilder = deleteBuilder();
        return deleteBuilder.delete();
    }

    @Override
    public Friend queryByFriendId(long friendId) throws SQLException {
        Where<Friend, Long> where = queryBuilder().where();
        where.eq("loginId", friendId);
        // First row with this loginId, or null.
        return where.queryForFirst();
    }

    @Override
    public long getDoctorFiendCounts() throws SQLException {
        QueryBuilder<Friend,Long> queryBuilder = queryBuilder();
        // Counts all rows regardless of status; countOfFriend counts status 0 only.
        return queryBuilder.countOf();
    }

    @Override
    public long countOfFriend() throws SQLException {
        QueryBuilder<Friend, Long> queryBuilder = queryBuilder();
        Where<Friend, Long> where = queryBuilder.where();
        where.eq("status", 0);
        return where.countOf();
    }

    @Override
    public int delete(Friend friend) throws SQLException {
        long doctorId = friend.getLoginId();

        FriendMessageDao friendMessageDao =
                (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        // Messages are deleted by the friend's loginId before the friend row itself, and both
        // counts are added: for example, 3 messages plus 1 friend row returns 4.
        return friendMessageDao.deleteByFriendId(doctorId) + (super.delete(friend));
    }

    /**
     * Like queryFriendRequestCount, but only requests whose isRead flag is false.
     */
    @Override
    public long countOfUnreadRequestFriend() throws SQLException {
        QueryBuilder<Friend, Long> queryBuilder = queryBuilder();
        Where<Friend, Long> where = queryBuilder.where();
        where.eq("status", 2);
        where.eq("isRead", false);
        where.and(2);
        return where.countOf();
    }

    @Override
    public int markAllRequestFriendRead() throws SQLException {
        UpdateBuilder<Friend, Long> updateBuilder = updateBuilder();
        updateBuilder.where().eq("status", 2);
        // Sets isRead true on every status 2 row, after which countOfUnreadRequestFriend returns 0
        // until unread status 2 rows appear again.
        updateBuilder.updateColumnValue("isRead", true);
        return updateBuilder.update();
    }

    @Override
    public List<Friend> queryByLike(String keyword, long limit) throws SQLException {
        QueryBuilder<Friend, Long> queryBuilder = queryBuilder();
        Where<Friend, Long> where = queryBuilder.where();
        //split by space
        String[] keywordArray = keyword.split("\\s+");
        // Each word becomes one OR group over name, hospital, dept and serial, and the final and()
        // joins all the groups plus the status exclusion, so every word must match at least one
        // column. Example: "li heart" gives two groups and and(3). Leading whitespace makes split
        // return an empty first word, whose "%%" pattern matches any non-null value.
        for(String item: keywordArray){
            where.like("name","%" + item + "%");
            where.like("hospital","%" + item + "%");
            where.like("dept","%" + item + "%");
            where.like("serial","%" + item + "%");
            where.or(4);
        }
        where.notIn("status",2);
        where.and(keywordArray.length+1);
        // The limit caps the filtered result, not the rows scanned.
        queryBuilder.limit(limit);
        return queryBuilder.query();
    }

    @Override
    public List<Friend> queryByLike(String keyword) throws SQLException {
        QueryBuilder<Friend, Long> queryBuilder = queryBuilder();
        Where<Friend, Long> where = queryBuilder.where();
        //split by space
        String[] keywordArray = keyword.split("\\s+");
        // Same as the limited search but also matches phone, hence or(5), and it returns every
        // match with no cap.
        for(String item: keywordArray){
            where.like("name","%" + item + "%");
            where.like("hospital","%" + item + "%");
            where.like("dept","%" + item + "%");
            where.like("serial","%" + item + "%");
            where.like("phone","%" + item + "%");
            where.or(5);
        }
        where.notIn("status",2);
        where.and(keywordArray.length+1);
        return queryBuilder.query();
    }

    @Override
    public Friend queryBySerial(String serial) throws SQLException {
        QueryBuilder<Friend,Long> queryBuilder = queryBuilder();
        // Exact serial match outside status 2; null if there is none.
        Where<Friend,Long> where = queryBuilder.where();
        where.eq("serial",serial);
        where.notIn("status",2);
        where.and(2);
        return where.queryForFirst();
    }

    @Override
    public int updateRemark(long loginId, String remark) throws SQLException {
        UpdateBuilder<Friend,Long> updateBuilder = updateBuilder();
        // Sets remark on every row with this loginId and returns the number changed, which is 0
        // when no such friend exists.
        updateBuilder.where().eq("loginId",loginId);
        updateBuilder.updateColumnValue("remark",remark);
        return updateBuilder.update();
    }
}
