/*
 * Manages friend-request rows, which are matched for lookup, deletion and status changes by the
 * loginId column rather than the table id. It also lists requests with the oldest update first and
 * counts those whose requestStatus is 0.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;

import java.sql.SQLException;
import java.util.List;

public class RequestFriendDaoImpl extends XBaseDaoImpl<RequestFriend, Long> implements RequestFriendDao {

    public RequestFriendDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, RequestFriend.class);
    }

    @Override
    public List<RequestFriend> queryRequestFriends() throws SQLException {
        QueryBuilder<RequestFriend, Long> queryBuilder = this.queryBuilder();
        queryBuilder.orderBy("updated", true);
        return queryBuilder.query();
    }

    /**
     * in() with a single value matches loginId equal to id. The number of deleted rows is
     * returned, 0 when none match.
     */
    @Override
    public int deleteDoctorFriendById(long id) throws SQLException {
        DeleteBuilder<RequestFriend, Long> deleteBuilder = this.deleteBuilder();
        deleteBuilder.where().in("loginId", id);
        return deleteBuilder.delete();
    }

    @Override
    public long queryRequestFriendCount() throws SQLException {
        return this.queryBuilder().where().eq("requestStatus", 0).countOf();
    }

    /**
     * Looks up by loginId and returns the first match, or null.
     */
    @Override
    public RequestFriend queryRequestFriendById(long requestFriendId) throws SQLException {
        return this.queryBuilder().where().eq("loginId", requestFriendId).queryForFirst();
    }

    /**
     * Sets the status column on every row whose loginId equals id and returns how many rows
     * changed.
     */
    @Override
    public int updateStatus(long id, int status) throws SQLException {
        UpdateBuilder<RequestFriend, Long> updateBuilder = this.updateBuilder();
        updateBuilder.updateColumnValue("status", status);
        updateBuilder.where().eq("loginId", id);
        return updateBuilder.update();
    }

}
