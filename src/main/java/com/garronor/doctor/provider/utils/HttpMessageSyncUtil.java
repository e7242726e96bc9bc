/*
 * Pulls the changes made since the last stored sync time from the server's sync endpoint and
 * writes them into the local database. syncMessage sends the GET with the logged-in doctor's
 * headers. On a successful response it calls saveResponse, which runs the save steps in a fixed
 * order, contacts before messages. Each step reports false on a database error, and the stored
 * sync time only advances when every step succeeded. Message steps store each message and queue it
 * as a packet through CallbackBufferHandler, then build chat sessions and broadcast once per
 * batch. Pending patient and friend requests go to request tables and refresh the unread count of
 * a session keyed by id 0.
 */
package com.garronor.doctor.provider.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptChatSessionDao;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.FriendMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.dao.SupportMessageDao;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.network.http.response.SyncMessageResponse;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.hippo.core.BaseGlobalInstance;
import com.landelin.hippo.service.network.http.HippoResponse;
import com.landelin.hippo.service.network.http.RequestListener;
import com.landelin.hippo.service.network.http.toolbox.GsonHippoHttpRequest;
import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * Holds only static methods and the log tag; the save helpers run from the request's background
 * callback.
 */
public class HttpMessageSyncUtil {

    private static final String TAG = "HTTP_SYNC";

    /**
     * Returns without sending anything when there is no logged-in user, because the request
     * headers need its login id and token.
     */
    public static void syncMessage() {
        DoctorViewModel doctor = ApplicationManager.getLoginUser();
        if (doctor == null) {
            return;
        }
        // The since value is the later of the app-wide last update and the stored HTTP sync time,
        // so neither source is asked to resend what it already recorded; for example 1500 and 1200
        // give since=1500.
        long commonUpdate = Math.max(ApplicationManager.getCommonLastUpdate(), AppPreferences.getInstance().getHttpSyncUpdated());
        String url = NetworkUtils.formatHostUrl(String.format("/api/sync?since=%d", commonUpdate));
        // Method 0 is GET
        BaseGlobalInstance.addRequest(new GsonHippoHttpRequest<SyncMessageResponse>(0, url, SyncMessageResponse.class,
                new Pair[]{
                        new Pair<>("XRLoginId", Long.toString(doctor.getLoginId())),
                        new Pair<>("XRToken", doctor.getToken()),
                        new Pair<>("XRDid", ApplicationManager.getDeviceId(BaseGlobalInstance.getApplicationContext()))
                },
                null,
                new RequestListener<SyncMessageResponse>() {
                    // All saving happens in this callback and onResponse is left empty. A response
                    // whose isSuccess is false is ignored and leaves the stored time unchanged.
                    @Override
                    public void onResponseInBackground(SyncMessageResponse o) {
                        Logger.d(TAG, "Response received.");
                        if (o.isSuccess()) {
                            // The sync timestamp is stored only after every record was saved,
                            // so a database error keeps the old one and the next sync fetches
                            // those records again.
                            if (saveResponse(o)) {
                                AppPreferences.getInstance().saveHttpSyncUpdated(o.getUpdate());
                            }
                        }
                    }

                    @Override
                    public void onResponse(SyncMessageResponse o) {
                    }
                },
                new HippoResponse.ErrorListener() {
                    @Override
                    public void onErrorResponse(HippoException e) {
                        // Errors are only logged; the stored time stays as it was, so the next
                        // call sends the same since value.
                        Logger.e2Sys(TAG, e);
                    }
                }));
    }

    /**
     * Patients, department patients and friends are saved before messages because each message
     * step looks up its patient or friend to build a chat session. Moving the message saves first
     * would let sessions be skipped for contacts arriving in the same response. Every part is
     * saved even after one fails; false when a database error stopped any of them.
     */
    static boolean saveResponse(SyncMessageResponse response) {
        boolean saved = savePatients(response.getPatients());
        // The &= operator on booleans evaluates its right side every time, so a failed step does
        // not skip the later ones.
        saved &= saveDeptPatients(response.getDepartPatients());
        saved &= saveFriends(response.getFriends());
        saved &= savePatientMessages(response.getPatientMessages());
        saved &= saveDeptPatientMessages(response.getDepartMessages());
        saved &= saveFriendMessages(response.getFriendMessages());
        saved &= saveSupportMessages(response.getSupportMessages());
        return saved;
    }

    /**
     * Each message is saved and then queued as a SUPPORT_MESSAGE packet in the same iteration. An
     * SQLException stops the loop with earlier messages already stored and queued, and returns
     * false. No session or broadcast step follows for this kind, and an empty list returns true.
     */
    private static boolean saveSupportMessages(List<SupportMessage> messages) {
        if (!ValueUtils.isEmpty(messages)) {
            try {
                SupportMessageDao dao = DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
                for (SupportMessage message : messages) {
                    dao.createOrUpdate(message);
                    Packet packet = Packet.obtainEmptyPacket(Stanza.SUPPORT_MESSAGE);
                    packet.setData(message);
                    CallbackBufferHandler.getInstance().put(packet);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Runs in two passes: every message is stored and queued first, then sessions are built. One
     * FRIEND_CHAT_SESSION broadcast follows the whole batch, and an SQLException in either pass
     * returns false.
     */
    private static boolean saveFriendMessages(List<FriendMessage> messages) {
        if (!ValueUtils.isEmpty(messages)) {
            try {
                DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
                for (FriendMessage message : messages) {
                    // 保存聊天记录.
                    friendMessageDao.createOrUpdate(message);
                    // 分发聊天记录.
                    Packet packet = Packet.obtainEmptyPacket(Stanza.FRIEND_MESSAGE);
                    packet.setData(message);
                    CallbackBufferHandler.getInstance().put(packet);
                }
                // Every message of the batch creates or refreshes the session of its own
                // conversation, in batch order.
                for (FriendMessage message : messages) {
                    // The counterpart is the sender when the message was addressed to the
                    // logged-in doctor, otherwise the recipient. With login id 10, a message 5→10
                    // and a message 10→5 both resolve to friend 5.
                    boolean isMyMessage = message.getTo() == AppPreferences.getInstance().getLoginId();
                    long friendId = isMyMessage ? message.getFrom() : message.getTo();
                    // Locking the FriendChatSession class object serialises this lookup and
                    // session write with any other code that locks the same object.
                    synchronized (FriendChatSession.class) {
                        Friend friend = doctorFriendDao.queryByFriendId(friendId);
                        // Existence is checked after the loop has already stored the message, so
                        // this check sees the row just written.
                        if (friend != null && friendMessageDao.isExist(message)) {
                            createFriendChatSession(friend, message);
                        }
                    }
                }
                CallbackBufferHandler.getInstance().performBroadcast(Stanza.FRIEND_CHAT_SESSION);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Both DAOs are fetched on each call, once per qualifying message. The result of isNew for the
     * message guid is handed to the session DAO unchanged.
     */
    private static void createFriendChatSession(Friend friend, FriendMessage message) throws SQLException {
        FriendMessageDao friendMessageDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_MESSAGE);
        FriendChatSessionDao friendChatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
        friendChatSessionDao.createFriendChatSession(message, friend, friendMessageDao.isNew(message.getGuid()));
    }

    /**
     * Catches any Exception, not only SQLException, so a failure in any step makes this return
     * false. That includes the NullPointerException a null getLoginUser would cause.
     */
    private static boolean saveDeptPatientMessages(List<DeptMessage> messages) {
        if (!ValueUtils.isEmpty(messages)) {
            try {
                DeptMessageDao deptMessageDao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
                DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                for (DeptMessage message : messages) {
                    deptMessageDao.createOrUpdate(message);
                    Packet packet = Packet.obtainEmptyPacket(Stanza.DEPT_MESSAGE);
                    packet.setData(message);
                    CallbackBufferHandler.getInstance().put(packet);
                }
                // Unlike the patient and friend steps, only the first message of the batch is used
                // to build a session, and it is checked after the loop above stored it. A session
                // is therefore created when that message's sender is the logged-in doctor, or when
                // its guid is not found.
                DeptMessage message = messages.get(0);
                if (!deptMessageDao.isExists(message.getGuid()) || message.getFrom() == ApplicationManager.getLoginUser().getLoginId()) {
                    // One side of a department conversation is the department itself. With
                    // department 300, a message 42→300 gives patient 42, and 300→42 also gives 42.
                    long patientId = message.getTo() == message.getDepartId() ? message.getFrom() : message.getTo();
                    DeptPatient deptPatient = deptPatientDao.queryByPatientId(message.getDepartId(), patientId);
                    // Patients missing from the department table, or stored with an empty display
                    // name, get no session.
                    if (deptPatient != null && !TextUtils.isEmpty(deptPatient.getDisplayName())) {
                        createDeptPatientChatSession(message, deptPatient);
                    }
                }
                // The broadcast is sent whenever the list is non-empty, even if no session was
                // written.
                CallbackBufferHandler.getInstance().performBroadcast(Stanza.DEPT_CHAT_SESSION);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private static void createDeptPatientChatSession(DeptMessage message, DeptPatient deptPatient) throws SQLException {
        DeptChatSessionDao deptChatSessionDao = DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
        deptChatSessionDao.createChatSessionByMessage(message, deptPatient);
    }

    /**
     * Same two-pass shape as the friend step. An SQLException returns false with the messages
     * stored so far kept and queued.
     */
    private static boolean savePatientMessages(List<PatientMessage> messages) {
        if (!ValueUtils.isEmpty(messages)) {
            try {
                PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
                PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                for (PatientMessage message : messages) {
                    patientMessageDao.createOrUpdate(message);
                    Packet packet = Packet.obtainEmptyPacket(Stanza.PATIENT_MESSAGE);
                    packet.setData(message);
                    CallbackBufferHandler.getInstance().put(packet);
                }
                // Every message of the batch creates or refreshes the session of its own
                // conversation, in batch order.
                for (PatientMessage message : messages) {
                    // Same counterpart rule as for friends, using the login id kept in
                    // AppPreferences.
                    boolean isMyMessage = message.getTo() == AppPreferences.getInstance().getLoginId();
                    long patientId = isMyMessage ? message.getFrom() : message.getTo();
                    // Locking the PatientChatSession class object serialises the lookup and
                    // session write with other code locking the same object.
                    synchronized (PatientChatSession.class) {
                        Patient patient = patientDao.queryByPatientId(patientId);
                        // The message was just stored by the loop above, so this guid check normally
                        // finds it and lets the session be created.
                        if (patient != null && patientMessageDao.isExists(message.getGuid())) {
                            createPatientChatSession(message, patient);
                        }
                    }
                }
                CallbackBufferHandler.getInstance().performBroadcast(Stanza.PATIENT_CHAT_SESSION);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private static void createPatientChatSession(PatientMessage message, Patient patient) throws SQLException {
        // Sessions are only built when the patient's isWeixin is true or the message has type 7.
        // Other messages stay stored without touching any session.
        if (patient.isWeixin() || message.getType() == 7) {
            PatientMessageDao patientMessageDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE);
            PatientChatSessionDao patientChatSessionDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
            // The last argument is the guid lookup made after savePatientMessages stored the
            // message, so it is normally true.
            patientChatSessionDao.createChatSessionByMessage(message, patient, patientMessageDao.isExists(message.getGuid()));
        }
    }

    /**
     * One try covers the whole batch, so an SQLException stops the remaining patients and sets
     * false. The DEPT_CHAT_SESSION broadcast sits outside the try and runs either way for a
     * non-empty list.
     */
    private static boolean saveDeptPatients(List<DeptPatient> deptPatients) {
        boolean saved = true;
        if (!ValueUtils.isEmpty(deptPatients)) {
            try {
                PatientGroupRelationDao groupRelationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
                DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                for (DeptPatient deptPatient : deptPatients) {
                    // Entries without a positive patient id are skipped without any write.
                    if (deptPatient.getPatientId() > 0) {
                        if (deptPatient.getProperty() != null) {
                            deptPatient.deployProperty();
                        }
                        if (deptPatient.getBaseInfo() != null) {
                            deptPatient.deployBaseInfo();
                        }
                        if (deptPatient.getSubInfo() != null) {
                            deptPatient.deploySubInfo();
                        }
                        // A non-null doctor id replaces the department id. Every later write
                        // (relations, request, session lookup, patient row) uses the replaced
                        // value.
                        if (deptPatient.getDoctorId() != null) {
                            deptPatient.setDepartId(deptPatient.getDoctorId());
                        }
                        List<Long> groupIds = deptPatient.getGroupIds();
                        // A null list leaves existing relations untouched. A non-null list, even
                        // an empty one, first deletes every relation for this patient in this
                        // department, then writes one per group id.
                        if (groupIds != null) {
                            groupRelationDao.deleteByPatientId(deptPatient.getId(), deptPatient.getDepartId());
                            for (Long id : groupIds) {
                                PatientGroupRelation relation = new PatientGroupRelation();
                                relation.setGid(id);
                                relation.setPatientId(deptPatient.getId());
                                relation.setDeptId(deptPatient.getDepartId());
                                groupRelationDao.createOrUpdate(relation);
                            }
                        }
                        DeptChatSessionDao deptChatSessionDao = DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION);
                        DeptRequestPatientDao deptRequestPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                        // Subscribe status 0: the patient still waits for validation
                        if (deptPatient.getSubscribeStatus() == 0L) {
                            deptRequestPatientDao.createOrUpdate(new DeptRequestPatient(deptPatient));
                            // The session stored with patient id 0 in this department carries the
                            // pending-request count. It is refreshed only when it exists and
                            // already shows unread items, and is then set to the number of
                            // requests not yet validated.
                            DeptChatSession deptChatSession = deptChatSessionDao.queryByPatientId(deptPatient.getDepartId(), 0L);
                            if (deptChatSession != null && deptChatSession.getUnReadCount() > 0) {
                                deptChatSession.setUnReadCount(deptRequestPatientDao.countOfNotValidatedPatient());
                                deptChatSessionDao.createOrUpdate(deptChatSession);
                            }
                        } else {
                            // Only patients past the pending state reach the department patient
                            // table, which saveDeptPatientMessages later queries.
                            deptPatientDao.createOrUpdate(deptPatient);
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                saved = false;
            }
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.DEPT_CHAT_SESSION);
        }
        return saved;
    }


    /**
     * One try covers the batch, as in saveDeptPatients. An SQLException stops the remaining
     * friends, and the broadcast still runs afterwards.
     */
    private static boolean saveFriends(List<Friend> friends) {
        boolean saved = true;
        if (!ValueUtils.isEmpty(friends)) {
            try {
                DoctorFriendDao doctorFriendDao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                RequestFriendDao requestFriendDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);
                FriendChatSessionDao chatSessionDao = DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
                for (Friend friend : friends) {
                    // Status 2 and 1 are pending friend requests
                    if (friend.getStatus() == 2 || friend.getStatus() == 1) {
                        requestFriendDao.createOrUpdate(new RequestFriend(friend));
                        // The session found by relation id 0 holds the friend-request count. It is
                        // refreshed only when it exists and has unread items, and is then set to
                        // the number of stored requests.
                        FriendChatSession chatSession = chatSessionDao.queryByRelationId(0L, 0);
                        if (chatSession != null && chatSession.getUnReadCount() > 0) {
                            chatSession.setUnReadCount(requestFriendDao.queryRequestFriendCount());
                            chatSessionDao.createOrUpdate(chatSession);
                        }
                    } else {
                        // Other statuses are stored as friends, which saveFriendMessages looks up
                        // before building a session.
                        doctorFriendDao.createOrUpdate(friend);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                saved = false;
            }
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.FRIEND_CHAT_SESSION);
        }
        return saved;
    }

    /**
     * Each patient has its own try, so a failure for one sets the result to false while the loop
     * moves on. Patients with id zero or below are skipped, and one broadcast follows the loop.
     */
    private static boolean savePatients(List<Patient> patients) {
        boolean saved = true;
        if (!ValueUtils.isEmpty(patients)) {
            for (Patient patient : patients) {
                if (patient.getId() <= 0) {
                    continue;
                }
                try {
                    PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                    fillPatientInfo(patient);
                    // A group failure only lowers the result; the patient is still passed on and
                    // saved.
                    saved &= fillPatientGroup(patient);
                    updatePatientChatSession(patient);
                    // Patients that updatePatientChatSession has just stored as pending requests
                    // are kept out of the patient table.
                    if (patient.getSubscribeStatus() != 0L) {
                        // For these statuses updatePatientChatSession has already written the row,
                        // so it is written a second time here.
                        patientDao.createOrUpdate(patient);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                }
            }
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.PATIENT_CHAT_SESSION);
        }
        return saved;
    }

    /**
     * Own relations use -1 as the department id, keeping them apart from the rows saveDeptPatients
     * writes with a real department id. A non-null list replaces all of them and a null list keeps
     * them. SQLException is caught here and reported as false, so savePatients goes on with the
     * same patient.
     */
    private static boolean fillPatientGroup(Patient patient) {
        // 病人注册到自己下面多个组中
        List<Long> groupIds = patient.getGroupIds();
        if (groupIds != null) {
            try {
                PatientGroupRelationDao groupRelationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
                groupRelationDao.deleteByPatientId(patient.getId(), -1L);
                for (Long id : groupIds) {
                    PatientGroupRelation relation = new PatientGroupRelation();
                    relation.setGid(id);
                    relation.setPatientId(patient.getId());
                    relation.setDeptId(-1L);
                    groupRelationDao.createOrUpdate(relation);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Each deploy call runs only when its source object is non-null, so a missing part is never
     * passed on.
     */
    private static void fillPatientInfo(Patient patient) {
        if (patient.getProperty() != null) {
            patient.deployProperty();
        }
        if (patient.getBaseInfo() != null) {
            patient.deployBaseInfo();
        }
        if (patient.getSubInfo() != null) {
            patient.deploySubInfo();
        }
    }

    /**
     * Unlike the department and friend steps, the id-0 session here is set to the count of
     * unvalidated requests whenever it exists, even when its unread count is zero. Any
     * SQLException goes up to savePatients, which marks the result false for this patient.
     */
    private static void updatePatientChatSession(Patient patient) throws SQLException {
        RequestPatientDao requestPatientDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
        PatientChatSessionDao patientChatSessionDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
        PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        // Subscribe status 0: the patient still waits for validation
        if (patient.getSubscribeStatus() == 0L) {
            requestPatientDao.createOrUpdate(new RequestPatient(patient));
            PatientChatSession session = patientChatSessionDao.queryByPatientId(0L);
            if (session != null) {
                session.setUnReadCount(requestPatientDao.countOfNotValidatedPatient());
                patientChatSessionDao.createOrUpdate(session);
            }
        } else {
            patientDao.createOrUpdate(patient);
        }
    }


}
