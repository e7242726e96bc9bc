/*
 * DAO contract for Friend rows keyed by Long. It saves a friend list under the current doctor's id
 * and looks friends up by user id, friend id or serial. It also gives filtered lists of normal and
 * request friends, counts, read marking, keyword search and remark updates.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Friend;
import java.sql.SQLException;
import java.util.List;

public interface DoctorFriendDao extends XDao<Friend, Long> {

    int saveFriendList(long currentDoctorId, List<Friend> friendList) throws SQLException;

    List<Friend> queryByUserId(long userId) throws SQLException;

    List<Friend> queryStatusNormalFriend() throws SQLException;

    List<Friend> queryNormalFriend() throws SQLException;

    List<Friend> queryRequestReceiveFriend() throws SQLException;

    /**
     * The varargs of boxed Long let a caller pass several ids, an array, or none at all.
     */
    int deleteFriendByFriendId(Long... ids) throws SQLException;

    long queryFriendRequestCount() throws SQLException;

    Friend queryLastRequestFriend() throws SQLException;

    Friend queryByFriendId(long friendId) throws SQLException;

    long getDoctorFiendCounts() throws SQLException;

    long countOfFriend() throws SQLException;

    long countOfUnreadRequestFriend() throws SQLException;

    int markAllRequestFriendRead() throws SQLException;

    /**
     * Overloaded with the limit-free form below; here the long limit bounds the matches.
     */
    List<Friend> queryByLike(String keyword, long limit) throws SQLException;

    List<Friend> queryByLike(String keyword) throws SQLException;

    Friend queryBySerial(String serial) throws SQLException;

    int updateRemark(long loginId, String remark) throws SQLException;
}
