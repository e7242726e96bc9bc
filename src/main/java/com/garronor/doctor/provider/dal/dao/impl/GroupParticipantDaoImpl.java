/*
 * Reads and writes group participant rows with ORMLite query, update and delete builders on the
 * shared base DAO. Most lookups filter on group_id together with is_delete = false, so rows
 * flagged by markAsDelete drop out of them. deleteByGroupId removes rows outright, and
 * queryParticipantInGroup still returns flagged rows. List results come back ordered by
 * participant_id, highest first. updateParticipant copies a contact's name, hospital and thumbnail
 * onto every row for that login id, across all groups.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;

import java.sql.SQLException;
import java.util.List;

/**
 * GroupParticipant Dao类
 */
public class GroupParticipantDaoImpl extends XBaseDaoImpl<GroupParticipant, Long> implements GroupParticipantDao {

    public GroupParticipantDaoImpl(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, GroupParticipant.class);
    }

    @Override
    public List<GroupParticipant> queryByGroupId(Long groupId, Long participantId) throws SQLException {
        QueryBuilder<GroupParticipant, Long> qb = queryBuilder();
        Where<GroupParticipant, Long> where = qb.where();
        where.eq("group_id", groupId);
        where.ne("participant_id", participantId);
        where.eq("is_delete", false);
        where.and(3);
        qb.orderBy("participant_id", false);
        qb.prepare();
        return qb.query();
    }

    @Override
    public List<GroupParticipant> queryByGroupId(long groupId) throws SQLException
    {
        QueryBuilder<GroupParticipant, Long> qb = queryBuilder();
        Where<GroupParticipant, Long> where = qb.where();
        where.eq("group_id", groupId);
        where.eq("is_delete", false);
        where.and(2);
        qb.orderBy("participant_id", false);
        qb.prepare();
        return qb.query();
    }

    @Override
    public GroupParticipant queryByGroupParticipantId(Long groupId, Long participantId) throws SQLException{
        QueryBuilder<GroupParticipant, Long> qb = queryBuilder();
        Where<GroupParticipant, Long> where = qb.where();
        where.eq("group_id", groupId);
        where.eq("participant_id", participantId);
        where.eq("is_delete", false);
        where.and(3);
        return where.queryForFirst();
    }

    @Override
    public int markAsDelete(GroupParticipant participant) throws SQLException
    {
        UpdateBuilder<GroupParticipant, Long> updateBuilder = updateBuilder();
        Where<GroupParticipant, Long> where = updateBuilder.updateColumnValue("is_delete", true).where();
        where.eq("participant_id", participant.getParticipantId());
        where.eq("group_id", participant.getGroupChatId());
        where.and(2);
        return updateBuilder.update();
    }

    @Override
    public int deleteByGroupId(long groupChatId) throws SQLException
    {
        DeleteBuilder<GroupParticipant, Long> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("group_id", groupChatId);
        deleteBuilder.prepare();
        return deleteBuilder.delete();
    }

    @Override
    public int countParticipantNumByGroupId(long groupChatId) throws SQLException
    {
        QueryBuilder<GroupParticipant, Long> qb = queryBuilder();
        Where<GroupParticipant, Long> where = qb.where();
        where.eq("group_id", groupChatId);
        where.eq("is_delete", false);
        where.and(2);
        return (int)where.countOf();
    }

    @Override
    public boolean isExist(long groupId,long loginId) throws  SQLException{
        QueryBuilder<GroupParticipant, Long> qb = queryBuilder();
        Where<GroupParticipant, Long> where = qb.where();
        where.eq("group_id", groupId);
        where.eq("participant_id", loginId);
        where.eq("is_delete", false);
        where.and(3);
        return where.countOf() > 0;
    }


    @Override
    public List<GroupParticipant> queryParticipantInGroup(Long groupId) throws SQLException {
        QueryBuilder<GroupParticipant, Long> qb = queryBuilder();
        Where<GroupParticipant , Long> where = qb.where();
        where.eq("group_id", groupId);
        qb.orderBy("participant_id" , false);
        qb.prepare();
        return qb.query();
    }

    @Override
    public int updateParticipant(DoctorContact doctorContact) throws SQLException {
        UpdateBuilder<GroupParticipant,Long> upBuilder = updateBuilder();
        upBuilder.updateColumnValue("name" , doctorContact.getName());
        upBuilder.updateColumnValue("hospital" , doctorContact.getHospital());
        upBuilder.updateColumnValue("thumbnail" , doctorContact.getThumbnail());
        upBuilder.where().eq("participant_id" , doctorContact.getLoginId());
        upBuilder.prepare();
        return upBuilder.update();
    }
}
