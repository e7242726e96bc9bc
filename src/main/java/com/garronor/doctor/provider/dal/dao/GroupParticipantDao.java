/*
 * DAO contract for GroupParticipant rows keyed by Long. It offers lookups by group and
 * participant, marking a participant deleted, removal by group, and member counts. It also has an
 * existence check and updates driven by a DoctorContact.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import java.sql.SQLException;
import java.util.List;

public interface GroupParticipantDao extends XDao<GroupParticipant, Long> {

    /**
     * The two-argument boxed overload is chosen whenever a participant id is passed; the primitive
     * one-argument form below takes only the group.
     */
    List<GroupParticipant> queryByGroupId(Long groupId, Long participantId) throws SQLException;

    List<GroupParticipant> queryByGroupId(long groupId) throws SQLException;

    GroupParticipant queryByGroupParticipantId(Long groupId, Long participantId) throws SQLException;

    int markAsDelete(GroupParticipant participant) throws SQLException;

    int deleteByGroupId(long groupChatId) throws SQLException;

    int countParticipantNumByGroupId(long groupChatId) throws SQLException;

    boolean isExist(long groupId, long loginId) throws SQLException;

    List<GroupParticipant> queryParticipantInGroup(Long groupId) throws SQLException;

    int updateParticipant(DoctorContact doctorContact) throws SQLException;
}
