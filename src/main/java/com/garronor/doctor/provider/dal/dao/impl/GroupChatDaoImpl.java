/*
 * Looks up group chat rows by id or by creator and overrides delete so removing a group also
 * removes its dependent rows. The delete first clears the group's messages and participants
 * through the DAOs fetched from DatabaseHelper, then deletes the group row itself, and returns the
 * total row count of all three steps.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

public class GroupChatDaoImpl  extends XBaseDaoImpl<GroupChat, Long> implements GroupChatDao {

	public GroupChatDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, GroupChat.class);
	}
	
	@Override
	public GroupChat queryByGroupId(long groupId) throws SQLException{
		Where<GroupChat, Long> where = queryBuilder().where();
		where.eq("id", groupId);
		return where.queryForFirst();
	}
	
	@Override
	public GroupChat queryByCreatorId(long creatorId) throws SQLException{
		// When a creator owns several groups, only the first row the database returns is given
		// back.
		Where<GroupChat, Long> where = queryBuilder().where();
		where.eq("creator_id", creatorId);
		return where.queryForFirst();
	}
	
	@Override
	public int delete(GroupChat t) throws SQLException {
		// With 3 messages and 2 participants, the result is 3 + 2 + 1 = 6.
		int rowCount = 0;

		// Dependent messages and participants go before the group row, so no step leaves them
		// pointing at a group that is already gone.
		long groupId = t.getId();
		GroupChatMessageDao groupChatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
		rowCount += groupChatMessageDao.deleteMessageByGroupId(groupId);

		GroupParticipantDao groupParticipantDao = DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
		rowCount += groupParticipantDao.deleteByGroupId(groupId);

		int deletedCount = this.deleteById(t.getId());
		rowCount += deletedCount;
		Logger.d("XBaseDaoImpl", String.format("Deleted: %d, Data: %s", deletedCount, t.toString()));
		return rowCount;
	}

}
