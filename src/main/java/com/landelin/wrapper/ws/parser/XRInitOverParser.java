/*
 * Handles the packet that ends the initial sync. storeUpdate moves the stored websocket since-time
 * forward, never back. When the static pending flag is set, onPreParse rebuilds the patient,
 * friend, group and department chat sessions from stored messages in that order. It reports
 * progress through init-changed events and posts the three session events. It then clears the
 * flag, resets progress, marks init progress complete and first connection done, and records the
 * app version. The builders share mLoginId to tell which side of a message is the other party, and
 * the patient and department steps feed one PatientChatSessionManager.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSessionManager;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.event.XREventInitState;

import java.util.ArrayList;
import java.util.List;

public class XRInitOverParser extends XRPacketParser {

    private static final String TAG = "XRInitOverParser";

    /**
     * Stays -1 until onPreParse reads the login id; the session builders compare message
     * recipients against it, so they must run after that read.
     */
    private long mLoginId = -1;
    private float mProgress = 90f;

    /**
     * One manager receives both the patient and the department sessions built during a rebuild.
     */
    private PatientChatSessionManager manager = new PatientChatSessionManager();

    /**
     * onPreParse rebuilds sessions only while this is true and clears it on every call, so each
     * time it is set yields at most one rebuild.
     */
    static boolean sessionInitPending;

    @Override
    protected void storeUpdate(XRPacket packet) {
        // Only a newer time is written: with 500 stored, a packet updated at 400 leaves it and one
        // at 600 stores 600. A missing value reads as 0, so any positive time is stored.
        if (Preferences.WEB_SOCKET_SINCE.getLongSync(0L) < packet.getUpdated()) {
            try {
                Preferences.WEB_SOCKET_SINCE.set(packet.getUpdated());
            } catch (Exception e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

    @Override
    protected boolean onPreParse(XRPacket packet) {
        // Read before the rebuild, which needs it to find the other party of each message.
        mLoginId = XRWrapper.getNetConfig().getLoginId();
        if (sessionInitPending) {
            updatePatientMessageSession();
            updateFriendMessageSession();
            updateGroupMessageSession();
            updateDeptPatientMessageSession();
            XREventBufferHandler.post(XRStanza.EVENT_PATIENT_CHAT_SESSION);
            XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
            XREventBufferHandler.post(XRStanza.EVENT_FRIEND_CHAT_SESSION);
            // Set to 100 so the following updateState reaches 101, which Math.min caps at 1.0 for
            // the last step.
            mProgress = 100f;
            updateState("正在加载主界面");
        }
        // Cleared whether or not a rebuild ran, and progress returns to 90 so the next rebuild
        // counts up from there again.
        sessionInitPending = false;
        mProgress = 90f;
        XRInitParser.initProgress = 1.0f;
        Preferences.WS_FIRST_CONNECTION.setSync(false);
        Preferences.WEB_SOCKET_INIT_OVER_VERSION.setSync(AppUtils.getAppVersion());
        return false;
    }

    private void filterAt(FriendChatSession session) {
        String content = session.getContent();
        // The && keeps String.format from running when the content has no '@'. A match needs '@'
        // followed directly by the login user's name. Null content throws here, and the caller's
        // catch then ends its loop.
        if (content.contains("@") && content.contains(String.format("@%s", ApplicationManager.getLoginUser().getName()))) {
            session.setNeedNotify(true);
        }
    }

    private void updateState(String msg) {
        // Increments before posting: from 90 the four builders post 0.91, 0.92, 0.93 and 0.94.
        mProgress ++;
        XREventBufferHandler.post(XRStanza.EVENT_INIT_CHANGED, new XREventInitState(Math.min(mProgress / 100f, 1.0f), msg));
    }


    /**
    * @Description: PatientChatSession相关的初始化
    */
    private void updatePatientMessageSession() {
        updateState("初始患者数据");
        PatientDao patientDao;
        try {
            PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
            List<PatientMessage> patientMessages = patientMessageDao.queryDisplayMessageList();
            for (PatientMessage message : patientMessages) {
                long patientId;
                // The patient is the sender when the login user received the message and the
                // recipient otherwise, so both directions map to the same patient.
                if (mLoginId == message.getTo()) {
                    patientId = message.getFrom();
                } else {
                    patientId = message.getTo();
                }
                Patient patient = patientDao.queryByPatientId(patientId);
                // Messages whose patient isn't stored locally get no session.
                if (patient != null) {
                    long unreadCount = patientMessageDao.countOfPatient(patientId);
                    // Passes null in the department slot, where the department builder passes the
                    // message's department id.
                    manager.onMessage(patient, message, null, unreadCount);
                }
            }
            // Called once after the loop, again with no department.
            manager.onRequestListChanged(null);
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    private void updateDeptPatientMessageSession() {
        updateState("初始科室数据");
        // Holds the last department seen; it stays 0 when no message is listed.
        long departId = 0L;
        try {
            DeptMessageDao deptMessageDao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
            DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            List<DeptMessage> deptMessages = deptMessageDao.queryDisplayMessageList();
            for(DeptMessage message : deptMessages) {
                long patientId;
                if(mLoginId == message.getTo()) {
                    patientId = message.getFrom();
                } else {
                    patientId = message.getTo();
                }
                // Overwritten on each pass, even when the patient is missing. With messages from
                // departments 7 then 9, the list refresh and crew query below use only 9.
                departId = message.getDepartId();
                DeptPatient deptPatient = deptPatientDao.queryByPatientId(departId, patientId);
                if (deptPatient != null) {
                    // The unread count is taken per patient, not per department.
                    long unreadCount = deptMessageDao.countOfPatient(patientId);
                    // The session shows the patient's last message in the department, his or a crew member's.
                    manager.onMessage(deptPatient, deptMessageDao.queryLastPatientMessage(departId, patientId), departId, unreadCount);
                }
            }
            // Skipped when no message was listed; the crew query below still goes out, then with
            // 0.
            if(departId != 0L) {
                manager.onRequestListChanged(departId);
            }
            XRWSRequest.with(XRStanza.DEPT_CREW).operation(XRWSRequest.Operation.QUERY).putParam("departId", departId).post();
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
    * @Description: FriendChatSession相关的初始化
    */

    private void updateFriendMessageSession() {
        updateState("初始好友数据");
        FriendMessageDao friendMessageDao;
        FriendChatSessionDao sessionDao;
        DoctorFriendDao doctorFriendDao;
        try {
            friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
            sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            List<FriendMessage> messages = friendMessageDao.queryDisplayMessageList();
            for (FriendMessage message : messages) {
                // The other party is the sender when the login user received the message and the
                // recipient otherwise.
                long relationId = (mLoginId == message.getTo()) ? message.getFrom() : message.getTo();
                // Kind 0 selects friend sessions; the group builder uses 1 on the same table.
                FriendChatSession session = sessionDao.queryByRelationId(relationId, 0);
                if (session == null) {
                    // Without a stored friend the message gets no session.
                    Friend friend = doctorFriendDao.queryByFriendId(relationId);
                    if (friend == null) {
                        continue;
                    }
                    session = new FriendChatSession(friend);
                    // A new session takes its preview from the latest message with this friend,
                    // not from the listed message.
                    FriendMessage lastMessage = friendMessageDao.queryLastMessage(relationId);
                    session.setContent(lastMessage.getContent());
                    session.setMessageType(lastMessage.getType());
                    session.setCreated(lastMessage.getCreated());
                } else {
                    long lastMessageTime = session.getCreated();
                    // Only a newer message replaces the preview. With the session at 1000, a
                    // message at 1200 replaces it and one at 900 leaves it.
                    if (lastMessageTime < message.getCreated()) {
                        session.setContent(message.getContent());
                        session.setMessageType(message.getType());
                        session.setCreated(message.getCreated());
                    }
                }
                // Recounted from the table on each message, so the stored count is never added up
                // across messages.
                long unReadCount = friendMessageDao.countOfUnRead(relationId);
                session.setUnReadCount(unReadCount);
                // Saved inside the loop, so a later message for the same friend finds this session
                // and changes the preview only if it is newer.
                sessionDao.createOrUpdate(session);
            }
            //好友申请的初始化过程: the init keeps requests (status 2) in the request table, not among the friends
            RequestFriendDao requestFriendDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);
            long requestCount = requestFriendDao.queryRequestFriendCount();
            if (requestCount > 0) {
                List<RequestFriend> requests = requestFriendDao.queryRequestFriends();
                // The preview names whichever request the query returns last.
                Friend lastRequestFriend = requests.get(requests.size() - 1);
                FriendChatSession session = new FriendChatSession();
                // With createOrUpdate, the fixed id 0 makes every run write the same request
                // session row.
                session.setId(0L);
                session.setName("好友请求");
                session.setUnReadCount(requestCount);
                // Stamped with the current time rather than with any request's time.
                session.setCreated(ApplicationManager.getAccurateCurrentTime());
                if (lastRequestFriend != null) {
                    session.setContent(lastRequestFriend.getName() + "请求添加您为好友");
                } else {
                    session.setContent("有人请求添加您为好友");
                }
                session.setStatus(2);
                session.setMessageType(0);
                session.setFriendType(0);
                sessionDao.createOrUpdate(session);
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
    * @Description: GroupChatSession的初始化
    */
    private void updateGroupMessageSession() {
        updateState("初始群聊数据");
        GroupChatDao groupChatDao;
        FriendChatSessionDao sessionDao;
        List<Long> groupSessionList = new ArrayList<>();
        try {
            GroupChatMessageDao groupChatMessageDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            sessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
            groupChatDao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
            List<GroupChatMessage> groupChatMessageList = groupChatMessageDao.queryDisplayMessageList();
            for (GroupChatMessage message : groupChatMessageList) {
                // The message's recipient is the group; kind 1 selects group sessions.
                FriendChatSession session = sessionDao.queryByRelationId(message.getTo(), 1);
                if (session == null) {
                    GroupChat chat = groupChatDao.queryByGroupId(message.getTo());
                    if (chat == null) {
                        continue;
                    }
                    session = new FriendChatSession(chat);
                    // The preview comes from the group's latest message, looked up by the stored
                    // group's id.
                    GroupChatMessage lastMessage = groupChatMessageDao.queryForLastMessage(chat.getId());
                    session.setContent(lastMessage.getContent());
                    session.setMessageType(lastMessage.getType());
                    session.setCreated(lastMessage.getCreated());
                } else {
                    long lastMessageTime = session.getCreated();
                    if (lastMessageTime < message.getCreated()) {
                        session.setContent(message.getContent());
                        session.setMessageType(message.getType());
                        session.setCreated(message.getCreated());
                    }
                }
                // Added for every handled message, so a group that appears twice in the list is
                // recorded twice.
                groupSessionList.add(session.getId());
                long unReadCount = groupChatMessageDao.countOfUnRead(message.getTo());
                session.setUnReadCount(unReadCount);
                // Status-2 messages never set the notify flag. Others set it when the session
                // preview mentions the login user.
                if (message.getStatus() != 2) {
                    filterAt(session);
                }
                sessionDao.createOrUpdate(session);
            }
            // Written only if the loop ends without an exception. The ids are stored as a JSON
            // array under key 30, e.g. [12,15].
            UserPreferenceManager.putValue(30L, GsonHelper.getGsonInstance().toJson(groupSessionList));
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
