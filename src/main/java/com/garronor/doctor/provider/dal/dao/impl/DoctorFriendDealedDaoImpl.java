/*
 * Stores FriendDealed rows through ORMLite: it saves by insert-or-update, lists all rows, empties
 * the table, and deletes by loginId.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDealedDao;
import com.garronor.doctor.provider.dal.pojo.FriendDealed;

import java.sql.SQLException;
import java.util.List;

public class DoctorFriendDealedDaoImpl extends XBaseDaoImpl<FriendDealed, Long>
        implements DoctorFriendDealedDao {

    public DoctorFriendDealedDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, FriendDealed.class);
    }


    @Override
    public void saveDealedDoctorFriend(FriendDealed doctorFriendDealed) throws SQLException {
        createOrUpdate(doctorFriendDealed);
    }

    @Override
    public List<FriendDealed> queryRequestDealedFriend() throws SQLException {
        QueryBuilder<FriendDealed,Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("updated",true);
        return queryBuilder.query();
    }

    @Override
    public void clearTable() throws SQLException {
        clear();
    }

    @Override
    public int deleteDoctorFriendById(long doctorFriendId) throws SQLException {
        DeleteBuilder<FriendDealed, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().in("loginId", Long.valueOf(doctorFriendId));
        return deleteBuilder.delete();
    }



}
