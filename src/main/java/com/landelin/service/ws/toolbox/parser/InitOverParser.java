/*
 * Handles the packet that ends the initial sync. onPreParse waits for InitPacketParser's
 * running-task counter to reach zero, and on the first websocket connection rebuilds the patient,
 * friend and group session lists from stored messages. It then clears the first-connect flag,
 * saves the packet's server time, marks the connection CONNECTED and broadcasts that
 * initialization is over. The three private helpers share one pattern: walk the displayable
 * messages, find or create the session for each peer, copy in newer message content, recount
 * unread messages and upsert the session.
 */
package com.landelin.service.ws.toolbox.parser;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.wangjie.androidbucket.application.ABApplication;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.ProviderService;
import com.landelin.service.ws.toolbox.WSController;

import java.sql.SQLException;
import java.util.List;

/**
 * Parser for the init-over packet.
 */
public class InitOverParser extends PacketParser {
	
	private static final String TAG = InitOverParser.class.getSimpleName();
	
	@Override
	protected boolean onPreParse(Packet packet, JsonObject packetData) {
		Logger.d(TAG, "Init packet received.");
		
		int i = 0;
		
		// wait up to 120 seconds for the running init tasks to finish
		while (InitPacketParser.RUNNING_TASK_COUNT > 0 && i < 120) {
			// The counter rises before the sleep, so an interrupted sleep is logged and still uses
			// one of the 120 tries, which can end the wait early.
			i++;
			try {
				Logger.d(TAG, String.format("Remain task count: %d", InitPacketParser.RUNNING_TASK_COUNT));
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				Logger.e(TAG, e);
			}
		}

		// The login id is read after the wait and is used to tell the peer from the user in each
		// message.
		long selfId = AppPreferences.getInstance().getLoginId();
		//-----------
		// 第一次连接websocket成功, 更新会话列表数据
		//-----------
		if (ApplicationManager.isWSFirstConnect()) {
			// The lists are rebuilt in this order, and an SQLException in one skips the ones after
			// it; the first-connect flag is still cleared below, so a later init packet does not
			// rebuild them.
			try {
				updatePatientMessageSession(selfId);
				updateFriendMessageSession(selfId);
				updateGroupMessageSession();
			} catch (SQLException e) {
			    e.printStackTrace();
			}
		}

		// 将状态置为false
		ApplicationManager.setWsFirstConnect(false);

		// 保存服务器端的同步时间
		ApplicationManager.saveCommonLastUpdated(packet.getUpdated());
		
		// The connection is marked CONNECTED only after the wait and the rebuild, so that state
		// change follows the session updates.
		ProviderService.getInstance().getWSController().updateConnectState(WSController.ConnectionState.CONNECTED);

		// 发送广播
		Intent finishIntent = new Intent("com.garronor.XWEBSOCKET_ACTION_INIT_OVER");
		ABApplication.getInstance().sendBroadcast(finishIntent);
		
		// True is returned regardless of the wait's outcome or a failed rebuild.
		return true;
	}

	/**
	 * 根据组聊天对象表中是否存在组聊天信息来跟新会聊天列表
	 * @throws SQLException
	 */
	private void updateGroupMessageSession() throws SQLException {
		// Group messages use message.getTo() as the group id, and their sessions are looked up
		// with relation type 1.
		GroupChatMessageDao messageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
		FriendChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
		GroupChatDao groupChatDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);

		List<GroupChatMessage> groupChatMessageList = messageDao.queryDisplayMessageList();

		for (GroupChatMessage message : groupChatMessageList) {
			FriendChatSession session = sessionDao.queryByRelationId(message.getTo(), 1);

			if (session == null) {
				GroupChat groupChat = groupChatDao.queryByGroupId(message.getTo());
				if (groupChat == null) {
					continue;
				}
				// A new session takes its preview from the group's last stored message, not from
				// the loop's message; later messages of the same group in the list then find this
				// session.
				session = new FriendChatSession(groupChat);
				GroupChatMessage lastMessage = messageDao.queryForLastMessage(groupChat.getId());
				session.setContent(lastMessage.getContent());
				session.setMessageType(lastMessage.getType());
				session.setCreated(lastMessage.getCreated());
			} else {
				// Only a strictly newer message replaces the preview. For example, a session
				// created at 100 is updated by a message created at 150 but kept for one created
				// at 100.
				if (session.getCreated() < message.getCreated()) {
					session.setContent(message.getContent());
					session.setMessageType(message.getType());
					session.setCreated(message.getCreated());
				}
			}

			// The unread count is recounted from the table, not added to, so visiting the same
			// group several times gives the same value.
			session.setUnReadCount(messageDao.countOfUnRead(message.getTo()));
			sessionDao.createOrUpdate(session);
		}
	}

	/**
	 * 根据医生医生消息表中存在的消息更新会话列表
	 *
	 * @param selfId
	 * @throws SQLException
	 */
	private void updateFriendMessageSession(long selfId) throws SQLException {
		FriendMessageDao messageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
		FriendChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
		DoctorFriendDao friendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);

		List<FriendMessage> messageList = messageDao.queryDisplayMessageList();

		for (FriendMessage message : messageList) {
			// The peer is the sender when the user is the receiver, otherwise the receiver, and
			// friend sessions use relation type 0.
			long friendId = selfId == message.getTo() ? message.getFrom() : message.getTo();
			FriendChatSession session = sessionDao.queryByRelationId(friendId, 0);

			if (session == null) {
				Friend friend = friendDao.queryByFriendId(friendId);
				if (friend == null) {
					continue;
				}
				session = new FriendChatSession(friend);
				// A new friend session is filled from the last stored message with this friend.
				FriendMessage lastMessage = messageDao.queryLastMessage(friendId);
				session.setContent(lastMessage.getContent());
				session.setMessageType(lastMessage.getType());
				session.setCreated(lastMessage.getCreated());
			} else {
				if (session.getCreated() < message.getCreated()) {
					session.setContent(message.getContent());
					session.setMessageType(message.getType());
					session.setCreated(message.getCreated());
				}
			}

			session.setUnReadCount(messageDao.countOfUnRead(friendId));
			sessionDao.createOrUpdate(session);
		}
	}

	/**
	 * 根据患者医生消息表中存在的消息更新会话列表
	 *
	 * @param selfId
	 * @throws SQLException
	 */
	private void updatePatientMessageSession(long selfId) throws SQLException {
		PatientMessageDao messageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
		PatientChatSessionDao sessionDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
		PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);

		List<PatientMessage> messageList = messageDao.queryDisplayMessageList();
		for (PatientMessage message : messageList) {
			// Patient sessions are keyed by patient id through queryByPatientId rather than by a
			// relation type.
			long patientId = selfId == message.getTo() ? message.getFrom() : message.getTo();
			PatientChatSession session = sessionDao.queryByPatientId(patientId);
			if (session == null) {
				Patient patient = patientDao.queryByPatientId(patientId);
				if (patient == null) {
					continue;
				}
				session = new PatientChatSession(patient);

				PatientMessage lastMessage = messageDao.queryLastMessage(patientId);
				session.setContent(lastMessage.getContent());
				session.setMessageType(lastMessage.getType());
				session.setCreated(lastMessage.getCreated());

			} else {
				if (session.getCreated() < message.getCreated()) {
					session.setContent(message.getContent());
					session.setMessageType(message.getType());
					session.setCreated(message.getCreated());
				}
			}

			// The unread count comes from countOfPatient for this patient and replaces the
			// session's previous value.
			session.setUnReadCount(messageDao.countOfPatient(patientId));
			sessionDao.createOrUpdate(session);
		}
	}
}
