/*
 * Declares storage operations for FriendDealed rows keyed by Long beyond the XDao base: saving
 * one, listing them, clearing the table, and deleting by id with an int result.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.FriendDealed;

import java.sql.SQLException;
import java.util.List;

public interface DoctorFriendDealedDao extends XDao<FriendDealed,Long> {

    void saveDealedDoctorFriend(FriendDealed friendDealed)throws SQLException;

    List<FriendDealed> queryRequestDealedFriend() throws SQLException;

    /**
     * 清空表
     * @throws SQLException
     */
    void clearTable() throws SQLException;

    /**
     * 根据id删除好友信息
     * @param patientDocotorId
     * @return
     * @throws SQLException
     */
    int deleteDoctorFriendById(long patientDocotorId) throws SQLException;
}
