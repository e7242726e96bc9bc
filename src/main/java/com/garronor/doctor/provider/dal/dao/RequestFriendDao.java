/*
 * Declares RequestFriend listing, counting, lookup and deletion by Long id, and a status update
 * that takes the row id and an int status.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import java.sql.SQLException;
import java.util.List;

public interface RequestFriendDao extends XDao<RequestFriend, Long> {

    List<RequestFriend> queryRequestFriends() throws SQLException;

    int deleteDoctorFriendById(long id) throws SQLException;

    long queryRequestFriendCount() throws SQLException;

    RequestFriend queryRequestFriendById(long requestFriendId) throws SQLException;

    int updateStatus(long id, int status) throws SQLException;
}
