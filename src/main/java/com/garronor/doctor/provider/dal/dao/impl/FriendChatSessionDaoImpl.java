/*
 * Keeps one FriendChatSession row per conversation. A friend chat is keyed by the other doctor's
 * login id with friendType 0, and a group chat by the group id with friendType 1, so lookups and
 * deletes pair id with friendType. The create methods fold incoming friend and group messages into
 * the row, refreshing preview text, time and unread counts before a createOrUpdate. The update
 * methods push contact and group changes into rows that already exist. Other methods clear
 * counters and drafts, sum unread counts, and list top, normal and unread sessions.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupParticipantDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * 会话 DAO接口实现
 */
public class FriendChatSessionDaoImpl extends XBaseDaoImpl<FriendChatSession, Long> implements FriendChatSessionDao {

	public FriendChatSessionDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, FriendChatSession.class);
	}

	/**
	 * The and(2) call joins the two eq clauses, so a row must match both the id and the
	 * friendType.
	 */
	@Override
	public FriendChatSession queryByRelationId(long relationId, int friendType) throws SQLException {
		Where<FriendChatSession, Long> where = queryBuilder().where();
		where.eq("id", relationId);
		where.eq("friendType", friendType);
		where.and(2);
		return where.queryForFirst();
	}

	/**
	 * Looks up the row whose id is 0, with no friendType filter.
	 */
	@Override
	public FriendChatSession queryFriendRequest() throws SQLException {
		Where<FriendChatSession, Long> where = queryBuilder().where();
		where.eq("id", 0L);
		return where.queryForFirst();
	}

	/**
	 * Counts rows with status 2 across friend and group sessions alike.
	 */
	@Override
	public long countOfRequestDoctorFriend() throws SQLException {
		Where<FriendChatSession, Long> where = queryBuilder().where();
		where.eq("status", 2);

		return where.countOf();
	}

	@Override
	public void updateDoctorFriendChatSession(com.garronor.doctor.provider.dal.pojo.Friend contact) throws SQLException {
		// Only a friend session that already exists is refreshed; a missing one is not created
		// here.
		if (contact == null) {
			return;
		}

		// 等待对方同意 的 @Friend 不创建 请求 会话
		if (contact.getStatus() == 2) {
			return;
		}

		FriendChatSession chatSession = queryByRelationId(contact.getLoginId(), 0);
		if (chatSession != null) {
			chatSession.setDoctorFriend(contact);
			chatSession.setFriendType(0);
			update(chatSession);
		}
	}

	@Override
	public void updateDoctorGroupChatSession(GroupChat groupChat) throws SQLException {
		// Refreshes only a group session that already exists; when that session has no name, one
		// is built from the participant list.
		FriendChatSession groupSession = queryByRelationId(groupChat.getId(), 1);
		if (groupSession != null) {
			groupSession.setGroupChat(groupChat);
			groupSession.setFriendType(1);

			if (groupSession.getName() == null || groupSession.getName().length() == 0) {
				StringBuilder nameBuilder = new StringBuilder();

				GroupParticipantDao participantDao = (GroupParticipantDao) DatabaseHelper.getXDao(DaoAlias.GROUP_PARTICIPANT);
				long meId = ApplicationManager.getLoginUser().getLoginId();
				List<GroupParticipant> participants = participantDao.queryByGroupId(groupChat.getId(), meId);
				if (participants != null && participants.size() > 0) {
					// At most three participants are examined, and blank names are skipped rather
					// than replaced, so participants A, blank, B, C give "A、B".
					int count = 3;
					for (GroupParticipant participant : participants) {
						if (count-- <= 0) {
							break;
						}
						if (!ValueUtils.isEmpty(participant.getName())) {
							nameBuilder.append(participant.getName()).append("、");
						}
					}
					// 去掉末尾的分隔符
					if (nameBuilder.length() > 0) {
						nameBuilder.setLength(nameBuilder.length() - 1);
					}
				}
				// With no usable participant names the name stays empty, so the next call tries
				// again to build it.
				groupSession.setName(nameBuilder.toString());
			}

			update(groupSession);
		}
	}

	@Override
	public List<FriendChatSession> queryNormalDoctorChatSession() throws SQLException {
		// Lists sessions that are not top and not in status 1 or 2, newest created first.
		return queryBuilder().orderBy("created", false)
				.where().notIn("status", 1, 2)
				.and().eq("top", false).query();
	}

	@Override
	public void deleteAllRequestFriend() throws SQLException {
		// Removes friend sessions (friendType 0) whose status is 2; group sessions are left alone.
		DeleteBuilder<FriendChatSession, Long> builder = deleteBuilder();
		Where<FriendChatSession, Long> where = builder.where();
		where.eq("friendType", 0);
		where.eq("status", 2);
		where.and(2);

		builder.delete();
	}

	@Override
	public void createFriendChatSession(FriendMessage data, Friend friend, boolean silent) throws SQLException {
		long loginId = ApplicationManager.getLoginId();
		boolean fromOther = data.getFrom() != loginId;
		// Picks whichever side of the message is not the logged-in user, so sent and received
		// messages land in the same session.
		long friendId = getFriendLoginId(data, loginId);
		FriendChatSession session = queryByRelationId(friendId, 0);

		// 第一次，对会话数据进行初始化
		if (session == null) {
			if (friend != null) {
				session = new FriendChatSession(friend);
			} else {
				session = new FriendChatSession();
				session.setId(friendId);
			}
		} else if (friend != null) {
			session.setDoctorFriend(friend);
		}

		// 仅较新的消息更新会话内容和时间
        if (!(data.getCreated() < session.getCreated())) {
            session.setContent(data.getContent());
            // Type 2 messages from the other side get an "unread:" prefix on the stored preview.
            if (data.getType() == 2 && fromOther) {
                session.setContent("unread:" + session.getContent());
            }
            session.setCreated(data.getCreated());
            session.setMessageType(data.getType());
        }

		// Send status and friendType are copied from every message, whether newer or older.
		session.setSendStatus(data.getSendStatus());
		session.setFriendType(0);

		// 修改未读条数
		if (fromOther && !silent && data.getStatus() != 2) {
			// 本地未读数为1时重置为0
			if (session.getLocalUnReadCount() == 1) {
				session.setLocalUnReadCount(0);
			}
			// Reached only for a message from the other side that is not silent and whose status
			// is not 2.
			session.increaseUnReadCount();
		}

		createOrUpdate(session);
	}

	@Override
	public void createGroupChatSession(GroupChatMessage data, boolean silent) throws SQLException {
		long loginId = ApplicationManager.getLoginId();
		// A login id of -1 makes every message count as the user's own, so nothing raises the
		// unread count.
		boolean fromOther = loginId != -1 && data.getFrom() != loginId;
		FriendChatSession session = queryByRelationId(data.getTo(), 1);
		// The group row is fetched even for an existing session, so the session's group details
		// are refreshed on each message.
		GroupChat groupChat = ((GroupChatDao)DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT)).queryByGroupId(data.getTo());
		// 创建或者修改会话
		if (session == null) {
			if (groupChat != null) {
				session = new FriendChatSession(groupChat);
			} else {
				session = new FriendChatSession();
				session.setId(data.getTo());
			}
		} else if (groupChat != null) {
			session.setGroupChat(groupChat);
		}
		session.setFriendType(1);

		// 较新的消息或发送中的消息更新会话内容和时间
        if (!(data.getCreated() < session.getCreated() && data.getSendStatus() <= 0)) {
            // An older message still updates the preview when its send status is above 0. With the
            // session at 100, a message at 90 with status 1 is applied, and one with status 0 is
            // skipped.
            setSender(data, fromOther, session);
            session.setContent(data.getContent());

            if (data.getType() == 2 && fromOther) {
                session.setContent("unread:" + session.getContent());
            }

            session.setCreated(data.getCreated());
            session.setMessageType(data.getType());
        }

		session.setSendStatus(data.getSendStatus());

		// Unlike the friend path, there is no local unread reset and no message status check here.
		if (fromOther && !silent) {
			session.increaseUnReadCount();
		}

		// Runs on the final content, which is still the earlier preview if this message was
		// skipped above.
		filterAt(session);

		createOrUpdate(session);
	}

	/**
	 * Own messages get a localized label, and others take the contact's name found by sender id;
	 * an unknown sender leaves the previous sender text in place.
	 */
	private void setSender(GroupChatMessage data, boolean fromOther, FriendChatSession session) throws SQLException {
		if (!fromOther) {
			session.setSender(KCFProvider.getContext().getString(R.string.group_message_me));
		} else {
			DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
			DoctorContact doctorContact = doctorContactDao.queryForId(data.getFrom());
			if (doctorContact != null)
				session.setSender(doctorContact.getName());
		}
	}

	private void filterAt(FriendChatSession session) {
		String content = session.getContent();
		// Sets needNotify when the preview contains "@" followed by the login user's name; this
		// method never clears the flag.
		if (content.contains("@") && content.contains(String.format("@%s", ApplicationManager.getLoginUser().getName()))) {
			session.setNeedNotify(true);
		}
	}

	/**
	 * 获得对方医生的loginId
	 */
	private long getFriendLoginId(FriendMessage data, long loginId) {
		// For a message from 5 to 9, login id 5 gives 9 and login id 9 gives 5.
		return data.getFrom() == loginId ? data.getTo() : data.getFrom();
	}

	@Override
	public void markAllReadById(long id) throws SQLException {
		// Zeroes both unReadCount and local_unread_count for the session with this id.
		UpdateBuilder<FriendChatSession, Long> builder = updateBuilder();
		builder.where().eq("id", id);
		builder.updateColumnValue("unReadCount", 0);
        builder.updateColumnValue("local_unread_count", 0);

		builder.update();
	}

	@Override
	public void markAllRead() throws SQLException {
		// With no where clause, the update applies to every session row.
		UpdateBuilder<FriendChatSession, Long> builder = updateBuilder();
		builder.updateColumnValue("unReadCount", 0);
        builder.updateColumnValue("local_unread_count", 0);

		builder.update();
	}

	@Override
	public void clearDraftContent(long friendId) throws SQLException {
		UpdateBuilder<FriendChatSession, Long> builder = updateBuilder();
		Where<FriendChatSession, Long> where = builder.where();
		where.eq("id", friendId);
		builder.setWhere(where);
		// Sets the draft column to null for the session with this id.
		builder.updateColumnValue("draft", null);
		builder.update();
	}

	@Override
	public long countOfUnRead() throws SQLException {
		// Sums unReadCount over sessions with pushEnabled false and a positive count; the raw sum
		// arrives as a string.
		QueryBuilder<FriendChatSession, Long> queryBuilder = this.queryBuilder();
		Where<FriendChatSession, Long> where = queryBuilder.where();
		where.eq("pushEnabled", false);
		where.gt("unReadCount",0);
		where.and(2);
		queryBuilder.selectRaw("sum(unReadCount)");
		GenericRawResults<String[]> results = queryBuilder.queryRaw();
		String[] resultArray = results.getFirstResult();
		// SUM over no rows yields null, so the method returns 0 when no session matches; an
		// unparsable value is logged and also gives 0.
		if (resultArray != null) {
			try {
				if (resultArray[0] != null)
					return Long.valueOf(resultArray[0]);
			} catch (Exception e) {
				Logger.w("XBaseDaoImpl", e);
			}
		}
		return 0;
	}

    @Override
    public long countOfLocalUnRead() throws SQLException {
        // Works like countOfUnRead but sums local_unread_count.
        QueryBuilder<FriendChatSession, Long> queryBuilder = this.queryBuilder();
        Where<FriendChatSession, Long> where = queryBuilder.where();
        where.eq("pushEnabled", false);
        where.gt("local_unread_count", 0);
        where.and(2);
        queryBuilder.selectRaw("sum(local_unread_count)");
        GenericRawResults<String[]> results = queryBuilder.queryRaw();
        String[] resultArray = results.getFirstResult();
        if (resultArray != null) {
            try {
                if (resultArray[0] != null)
                    return Long.valueOf(resultArray[0]);
            } catch (Exception e) {
                Logger.w("XBaseDaoImpl", e);
            }
        }
        return 0;
    }

	@Override
	public int deleteById(long id, int type) throws SQLException {
		// Returns the number of deleted rows; delete below does the same with a boxed id.
		DeleteBuilder<FriendChatSession, Long> deleteBuilder = deleteBuilder();
		Where<FriendChatSession, Long> where = deleteBuilder.where();
		where.eq("id", id);
		where.eq("friendType", type);
		where.and(2);
		return deleteBuilder.delete();
	}

	@Override
	public List<FriendChatSession> queryTopChatSession() throws SQLException {
		// Lists only top sessions, with the highest top_updated first.
		return queryBuilder().orderBy("top_updated", false)
				.where().eq("top", true).query();
	}

	@Override
	public List<FriendChatSession> queryUnreadSession(int size) throws SQLException {
		// Returns at most size sessions with unReadCount above 0, ordered by updated and then by
		// created, both descending.
		QueryBuilder<FriendChatSession, Long> builder = queryBuilder();
		builder.where().gt("unReadCount", 0);
		builder.limit((long)size);
		builder.orderBy("updated", false).orderBy("created", false);
		builder.prepare();

		return builder.query();
	}

	@Override
	public int delete(Long id, int friendType) throws SQLException {
		DeleteBuilder<FriendChatSession, Long> deleteBuilder = deleteBuilder();
		Where<FriendChatSession, Long> where = deleteBuilder.where();
		where.eq("id", id);
		where.eq("friendType", friendType);
		where.and(2);

		return deleteBuilder.delete();
	}

	@Override
	public void resetContent(Long id, String content) throws SQLException {
		// Overwrites only the content column of the row with this id, leaving its time and
		// counters unchanged.
		UpdateBuilder<FriendChatSession, Long> builder = updateBuilder();
		Where<FriendChatSession, Long> where = builder.where();
		where.eq("id", id);
		builder.setWhere(where);

		builder.updateColumnValue("content", content);
		builder.update();
	}
}
