/*
 * Handles the server's signal that the websocket's initial sync has finished. On the first
 * connection it builds or refreshes chat-session rows from stored messages in four passes
 * (patient, friend, group, department), and broadcasts a status change before each pass so a
 * waiting screen can show progress. It then saves the packet's update time, raises the static
 * isOver flag, reports CONNECTED to the provider service, resets the init progress and resyncs the
 * login user. Each pass reads the display messages and finds or builds the matching session. It
 * refreshes that session's last message and unread count and writes it back with createOrUpdate.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.os.RemoteException;
import android.util.Log;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.ConnectionState;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.client.LocalServiceHelper;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.doctor.provider.utils.WebSocketStateUtil;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parser for the init-over packet; onDeserializing runs the whole completion sequence and returns
 * true, whatever happens in the session passes.
 */
public class InitOverParser extends PacketParser {

    private static final String TAG = "InitOverParser";
	
	/**
	 * Public and static so the value is shared beyond any single parser instance; this class only
	 * ever sets it to true.
	 */
	public static boolean isOver = false;

	@Override
	public boolean onDeserializing(Packet packet, JsonObject data) {
		Logger.d(TAG, "Init over packet received.");
		EventLogUtil.getInstance().wsEventLog("WsGotConnectOver");
		
		// The login id decides which side of each message is the peer in the patient, friend and
		// department passes.
		long loginId = AppPreferences.getInstance().getLoginId();
		
		// firstConnect = true为程序首次开启连接ws，需要建会话
		if (WebSocketStateUtil.isFirstConnect()) {
			// Each pass catches its own loop errors, so a SQLException reaching here comes from a
			// DAO lookup or list query; it ends the remaining passes, but the final status and the
			// flag reset below still run.
			try {
				Logger.d(TAG, "Create chat session.");
				// The status text is set before each broadcast so listeners reacting to
				// INIT_STATUS_CHANGED read the stage that is about to run.
				InitPacketParser.setStatus("初始患者数据");
				CallbackBufferHandler.getInstance().performBroadcast(Stanza.INIT_STATUS_CHANGED);
				updatePatientMessageSession(loginId);
				InitPacketParser.setStatus("初始好友数据");
				CallbackBufferHandler.getInstance().performBroadcast(Stanza.INIT_STATUS_CHANGED);
				updateFriendMessageSession(loginId);
				InitPacketParser.setStatus("初始群聊数据");
				CallbackBufferHandler.getInstance().performBroadcast(Stanza.INIT_STATUS_CHANGED);
				updateGroupMessageSession();
				InitPacketParser.setStatus("初始科室数据");
				CallbackBufferHandler.getInstance().performBroadcast(Stanza.INIT_STATUS_CHANGED);
				updateDeptPatientMessageSession(loginId);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			InitPacketParser.setStatus("正在加载主界面");
			CallbackBufferHandler.getInstance().performBroadcast(Stanza.INIT_STATUS_CHANGED);
			// Cleared even when a pass failed, so the session passes run at most once per first
			// connection.
			WebSocketStateUtil.setFirstConnect(false);
		}

		// Saved before isOver is raised and before the connection state changes.
		ApplicationManager.saveCommonLastUpdated(packet.getUpdated());
		isOver = true;
		
		try {
			// The provider service is reached through a binder call, so a RemoteException is only
			// logged and the reset and user sync below still run.
			LocalServiceHelper.getProviderService().updateConnectionState(ConnectionState.CONNECTED.name());
		} catch (RemoteException e) {
			Log.w(TAG, e);
		}
		InitPacketParser.resetProgress(); // websocket完成连接，开始接收消息或命令，重置flag
		Logger.w2Sys(TAG, "InitOverParser:syncLoginUser");
		ApplicationManager.syncLoginUser();
		
		return true;
	}

	/**
	 * 群聊会话
	 */
	private void updateGroupMessageSession() throws SQLException {
		// Start time, used only for the cost log at the end.
		long now = ApplicationManager.getAccurateCurrentTime();
		// Collects the session id for every processed message, so a group with three display
		// messages adds its id three times, e.g. [5, 5, 5, 9].
		List<Long> sessionChatIds = new ArrayList<Long>();

		Logger.d(TAG, "Create group chat session start.");
		GroupChatMessageDao groupChatMessageDao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
		FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
		GroupChatDao groupChatDao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
		List<GroupChatMessage> groupChatMessages = groupChatMessageDao.queryDisplayMessageList();
        try {
            for (GroupChatMessage message : groupChatMessages) {
                // Relation type 1 marks group sessions here, while the friend pass uses 0; both
                // kinds live in the same session table.
                FriendChatSession fcs = friendChatSessionDao.queryByRelationId(message.getTo(), 1);
                if (fcs == null) {
                    // The group is found from the message's target; messages whose group is
                    // unknown are skipped and add nothing to the id list.
                    GroupChat groupChat = groupChatDao.queryByGroupId(message.getTo());
                    if(groupChat == null){
                        continue;
                    }
                    fcs = new FriendChatSession(groupChat);
                    //更新最后一条消息
                    GroupChatMessage lastMessage = groupChatMessageDao.queryForLastMessage(groupChat.getId());
                    fcs.setContent(lastMessage.getContent());
                    fcs.setMessageType(lastMessage.getType());
                    fcs.setCreated(lastMessage.getCreated());
                } else {
                    // Only a strictly newer message replaces the preview, e.g. session created
                    // 1000 and message 1200 updates it, while message 900 or 1000 leaves it alone.
                    if (fcs.getCreated() < message.getCreated()) {
                        fcs.setContent(message.getContent());
                        fcs.setMessageType(message.getType());
                        fcs.setCreated(message.getCreated());
                    }
                }
                sessionChatIds.add(fcs.getId());
                // The unread count is recomputed from the message table, not incremented, so
                // processing several messages of one group gives the same final value.
                fcs.setUnReadCount(groupChatMessageDao.countOfUnRead(message.getTo()));
                // filterAt inspects the session's current preview, which may come from an earlier,
                // newer message rather than this one.
                if(message.getStatus() != 2){ //如果当前消息是未读消息，则过滤@消息
                    filterAt(fcs);
                }
                friendChatSessionDao.createOrUpdate(fcs);
            }

            // Reached only if the loop completes; the id list is stored as a JSON array string.
            UserPreferenceManager.putValue(30L, GsonHelper.getGsonInstance().toJson(sessionChatIds));
        } catch (Exception e) {
            e.printStackTrace();
        }

		Logger.d(TAG, String.format("Create group chat session cost: %d milliseconds.",
				ApplicationManager.getAccurateCurrentTime() - now));
	}

    /**
     * 过滤@消息
     */
    private void filterAt(FriendChatSession session){
        // Assumes the preview content is set; a session built from a group or an existing row
        // supplies it.
        String messageContent = session.getContent();
        // Substring match, e.g. with login name "Li" the text "hi @Li" sets the flag, and so does
        // "@Lin". Content without that name leaves the flag as it was, since this never sets it to
        // false.
        if(messageContent.contains("@")){//消息中是否包含@
            if(messageContent.contains(String.format("@%s",ApplicationManager.getLoginUser().getName()))){//是否@自己
                session.setNeedNotify(true);
            }
        }
    }

	private void updateFriendMessageSession(long loginId) throws SQLException {
		long now = ApplicationManager.getAccurateCurrentTime();

		Logger.d(TAG, "Create friend chat session start.");
		FriendMessageDao friendMessageDao = (FriendMessageDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
		FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao) DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
		DoctorFriendDao doctorFriendDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
		List<FriendMessage> friendMessages = friendMessageDao.queryDisplayMessageList();
        try {
            for (FriendMessage message : friendMessages) {
                // 好友关系，to即是收消息的人；
                boolean saveTo = loginId == message.getTo();
                long friendId = saveTo ? message.getFrom() : message.getTo();
                FriendChatSession session = friendChatSessionDao.queryByRelationId(friendId, 0);
                if (session == null) {
                    // A new session needs a friend record; without one the message is skipped.
                    Friend friend = doctorFriendDao.queryByFriendId(friendId);
                    if(friend == null){
                        continue;
                    }
                    session = new FriendChatSession(friend);
                    //更新最后一条消息
                    FriendMessage lastMessage = friendMessageDao.queryLastMessage(friendId);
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
                // Recounted per friend on every message, so the stored value reflects the table,
                // not the number of messages seen.
                session.setUnReadCount(friendMessageDao.countOfUnRead(friendId));
                friendChatSessionDao.createOrUpdate(session);
            }
            // Pending friend requests are shown as one synthetic session built by hand rather than
            // from a friend record.
            long friendRequestCount = doctorFriendDao.queryFriendRequestCount();
            if(friendRequestCount > 0){
                Friend friend = doctorFriendDao.queryLastRequestFriend();
                FriendChatSession friendChatSession = new FriendChatSession();
                // Id 0 and relation fields left at defaults; the pending request count becomes the
                // unread count and the current time its timestamp.
                friendChatSession.setId(0L);
                friendChatSession.setName("好友请求");
                friendChatSession.setUnReadCount(friendRequestCount);
                friendChatSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                // The latest requester may be absent even when the count is positive, so generic
                // text is used then.
                if(friend!=null){
                    friendChatSession.setContent(friend.getName()+"请求添加您为好友");
                }else{
                    friendChatSession.setContent("有人请求添加您为好友");
                }
                // Status 2 and types 0 are fixed values for this synthetic row.
                friendChatSession.setStatus(2);
                friendChatSession.setMessageType(0);
                friendChatSession.setFriendType(0);
                friendChatSessionDao.createOrUpdate(friendChatSession);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Logger.d(TAG, String.format("Create friend chat session cost: %d milliseconds.",
				ApplicationManager.getAccurateCurrentTime() - now));
	}

	/**
	 * 创建患者聊天会话
	 * @param loginId 登录ID
	 */
	private void updatePatientMessageSession(long loginId) throws SQLException {
		// Start time for the cost log.
		long now = ApplicationManager.getAccurateCurrentTime();
		
		Logger.d(TAG, "Create patient chat session start.");
		PatientMessageDao patientMessageDao = (PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
		PatientChatSessionDao patientChatSessionDao = (PatientChatSessionDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
		PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
		List<PatientMessage> patientMessages = patientMessageDao.queryDisplayMessageList();
        try {
            for (PatientMessage message : patientMessages) {
                // Same peer rule as the friend pass: the sender when the login user received the
                // message, else the receiver.
                boolean saveTo = loginId == message.getTo();
                long patientId = saveTo ? message.getFrom() : message.getTo();
                PatientChatSession session = patientChatSessionDao.queryByPatientId(patientId);
                // The patient is fetched even when a session exists, so an existing session's
                // patient data is refreshed on every message, possibly to null.
                Patient patient = patientDao.queryByPatientId(patientId);
                if (session == null) {
                    // A new session needs a patient record; otherwise the message is skipped.
                    if(patient == null){
                        continue;
                    }
                    session = new PatientChatSession(patient);
                    //更新最后一条消息
                    PatientMessage lastMessage = patientMessageDao.queryLastMessage(patientId);
                    session.setContent(lastMessage.getContent());
                    session.setMessageType(lastMessage.getType());
                    session.setCreated(lastMessage.getCreated());
                } else {
                    session.setPatient(patient);
                    if (session.getCreated() < message.getCreated()) {
                        session.setContent(message.getContent());
                        session.setMessageType(message.getType());
                        session.setCreated(message.getCreated());
                    }
                }
                // Unread count comes from countOfPatient for this patient and is recomputed on
                // each message.
                session.setUnReadCount(patientMessageDao.countOfPatient(patientId));
                patientChatSessionDao.createOrUpdate(session);
            }

            // Pending patient requests become one synthetic session with patient id 0.
            long patientRequestCount = patientDao.getRequestPatientCount();
            Logger.d(TAG , "Patient request count is: " + patientRequestCount);
            if(patientRequestCount > 0){
                PatientChatSession patientChatSession = new PatientChatSession();
                patientChatSession.setPatientId(0L);
                // Fixed flags for the synthetic row: isWechat true and subscriber status 0.
                patientChatSession.setIsWechat(true);
                patientChatSession.setSubscriberStatus(0L);

                patientChatSession.setName("患者请求");
                patientChatSession.setCname("患者请求");
                patientChatSession.setUnReadCount(patientRequestCount);
                // Timestamped now, with the request count as its unread count.
                patientChatSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                // Unlike the friend pass there is no null check here; if no last requester is
                // found, the exception goes to the outer catch and the row is not written.
                patientChatSession.setContent(patientDao.queryLastRequestPatient().getDisplayName()+"请求添加您为医生");
                patientChatSession.setMessageType(0);
                patientChatSessionDao.createOrUpdate(patientChatSession);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Logger.d(TAG, String.format("Create patient chat session cost: %d milliseconds.",
				ApplicationManager.getAccurateCurrentTime() - now));
	}
	
	/**
	 * 创建科室患者聊天会话
	 * @param loginId 登录ID
	 */
	private void updateDeptPatientMessageSession(long loginId) throws SQLException {
		// Start time for the cost log.
		long now = ApplicationManager.getAccurateCurrentTime();
		
		Logger.d(TAG, "Create department patient chat session start.");
		DeptMessageDao deptMessageDao = (DeptMessageDao) DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
		DeptChatSessionDao deptChatSessionDao = (DeptChatSessionDao) DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
		DeptPatientDao deptPatientDao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
		List<DeptMessage> deptMessages = deptMessageDao.queryDisplayMessageList();
        try {
            for (DeptMessage message : deptMessages) {
                // 部门患者，from才是发消息的人；
                boolean saveTo = loginId == message.getTo();

                // Peer rule as in the other passes. The department id comes from the message
                // itself, so sessions and patients are looked up per department.
                long patientId = saveTo ? message.getFrom() : message.getTo();
                long departId = message.getDepartId();
                // Keyed by department and patient together, so the same patient in two departments
                // gets two separate sessions.
                DeptChatSession session = deptChatSessionDao.queryByPatientId(departId, patientId);
                // Fetched even for an existing session, so its patient data is refreshed on each
                // message.
                DeptPatient patient = deptPatientDao.queryByPatientId(departId, patientId);
                if (session == null) {
                    if (patient == null) {
                        continue;
                    }
                    session = new DeptChatSession(patient);
                    //更新最后一条消息
                    DeptMessage lastMessage = deptMessageDao.queryLastPatientMessage(departId, patientId);
                    session.setContent(lastMessage.getContent());
                    session.setMessageType(lastMessage.getType());
                    session.setCreated(lastMessage.getCreated());
                } else {
                    session.setPatient(patient);
                    // Strictly newer messages only replace the preview, as in the other passes.
                    if (session.getCreated() < message.getCreated()) {
                        session.setContent(message.getContent());
                        session.setMessageType(message.getType());
                        session.setCreated(message.getCreated());
                    }
                }

                // The unread count is looked up by patient id alone; the department id is not
                // passed.
                session.setUnReadCount(deptMessageDao.countOfPatient(patientId));

                deptChatSessionDao.createOrUpdate(session);
            }

            // Pending department patient requests become one synthetic session with patient id 0
            // and subscriber status 0.
            long patientRequestCount = deptPatientDao.getRequestPatientCount();
            if (patientRequestCount > 0) {
                DeptChatSession deptChatSession = new DeptChatSession();
                deptChatSession.setPatientId(0L);

                deptChatSession.setName("患者请求");
                deptChatSession.setCname("患者请求");
                deptChatSession.setSubscriberStatus(0L);

                deptChatSession.setUnReadCount(patientRequestCount);
                deptChatSession.setCreated(ApplicationManager.getAccurateCurrentTime());
                // No null check on the last requester; if it is missing, the exception is caught
                // below and the synthetic row is skipped.
                deptChatSession.setContent(deptPatientDao.queryLastRequestPatient().getDisplayName() + "请求添加您为医生");
                deptChatSession.setMessageType(0);

                deptChatSessionDao.createOrUpdate(deptChatSession);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logged even when the loop stopped early, so the cost covers only the work actually done.
        Logger.d(TAG, String.format("Create department patient chat session cost: %d milliseconds.",
                ApplicationManager.getAccurateCurrentTime() - now));
	}
}
