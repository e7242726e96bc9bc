/*
 * Turns the initial sync packet into local state. onParse deserializes the stanza JSON into an
 * XRInitPacket, and onStore writes each section to the database in a fixed order: doctor first,
 * then preferences, groups, message history and department data, then patients, friends and group
 * chats. Sections that need no per-row rules go through one BaseManager, and the rest use their
 * own DAOs. Four save helpers advance a static progress counter and post an init-state event when
 * their array is non-null. After the store steps return, a flag on XRInitOverParser is raised.
 */
package com.landelin.wrapper.ws.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.HongbaoStatusDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.dao.SupportMessageDao;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.doctor.value.Values;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.event.XREventInitState;
import com.landelin.wrapper.ws.packet.XRInitPacket;

import java.sql.SQLException;
import java.util.List;

public class XRInitParser extends XRPacketParser {

    /**
     * Shared by all instances and not reset in this class, so the count keeps rising across
     * repeated init packets; updateInitState divides it by 100.
     */
    static float initProgress = 1;
    private static final String TAG = "XRInitParser";

    /**
     * Generic writer for sections stored as they arrive; each call passes one section and its
     * entity class.
     */
    private BaseManager mBaseManager = new BaseManager();

    @Override
    protected void onParse(XRPacket packet) {
        // The stanza supplies the class to deserialize into, and the result is cast to
        // XRInitPacket, so this parser expects init stanzas only.
        XRStanza stanza = packet.getStanza();
        JsonObject jsonObject = this.getJsonObject(packet);
        // When the JSON is null, no data is set on the packet.
        if (jsonObject != null) {
            XRInitPacket retData = (XRInitPacket) GSON.fromJson(jsonObject, stanza.getFiledClass());
            packet.setData(retData);
        }
    }

    @Override
    protected void onStore(XRPacket packet) {
        // Expects onParse to have set the data. Most save helpers catch and log their own
        // failures, so one failing section does not stop the later ones.
        XRInitPacket data = (XRInitPacket) packet.getData();

        //保存医生数据
        onDoctor(data.getDoctor());

        //初始化信息 分组
        mBaseManager.createOrUpdate(data.getPreference(), Preference.class);
        // The preference goes to its table above and, when present, is also mirrored into the
        // synced preference store.
        if(data.getPreference() != null){
            Preferences.PREFERENCE.setSync(data.getPreference());
        }

        mBaseManager.createOrUpdate(data.getGroups(), PatientGroup.class);
        mBaseManager.createOrUpdate(data.getGroupChats(), GroupChat.class);

        //历史消息保存
        mBaseManager.createOrUpdate(data.getMessages(), PatientMessage.class);
        mBaseManager.createOrUpdate(data.getFriendMessages(), FriendMessage.class);
        mBaseManager.createOrUpdate(data.getDepartMessages(), DeptMessage.class);
        mBaseManager.createOrUpdate(data.getDepartPhoneConsults(), DeptPhoneConsult.class);
        mBaseManager.createOrUpdate(data.getDepartEvents(), DepartScheduleEvent.class);
        mBaseManager.createOrUpdate(data.getDepartGroups(), DeptPatientGroup.class);
        mBaseManager.createOrUpdate(data.getDepartInfo(), DepartmentInfo.class);
        mBaseManager.createOrUpdate(data.getDepartPreference(), DepartPreference.class);
        mBaseManager.createOrUpdate(data.getPhoneConsults(), PhoneConsult.class);
        saveSupportMessage(data.getSupports());

        //好友、患者、科室患者等初始化信息
        savePatients(data.getPatients());
        saveDeptPatients(data.getDepartPatients());
        saveDoctorFriend(data.getFriends());
        saveGroupChat(data.getGroupChats());
        saveGroupChatMessage(data.getGroupChatMessages());

        // Set only after every store step above has returned; an exception escaping any step
        // leaves it unset.
        XRInitOverParser.sessionInitPending = true;
    }

    @Override
    protected void storeUpdate(XRPacket packet) {

    }

    /**
     * Merges the server copy into the current doctor view model only when both have the same login
     * id, then republishes it through Values.doctor; a null doctor or another account's record is
     * ignored.
     */
    private void onDoctor(Doctor doctor) {
        if (doctor != null) {
            DoctorViewModel dm = KCFProvider.doctor();
            if (doctor.getLoginId() == dm.getLoginId())
            {
                dm.update(doctor);
                Values.doctor.set(dm);
            }
        }
    }

    /**
     * Red-envelope messages (type HONGBAO) first get a HongbaoStatus row keyed by the id parsed
     * from their JSON content, and that id is copied onto the message before it is saved.
     */
    private void saveSupportMessage(SupportMessage[] messages) {
        if(messages == null) return;
        // A SQLException from the support message DAO ends the loop, so messages after the failing
        // one are not saved.
        try {
            SupportMessageDao dao = (SupportMessageDao) DatabaseHelper.getXDao(DaoAlias.SUPPORT_MESSAGE);
            for(SupportMessage sm : messages){
                //红包消息
                if(sm.getType() == MessageStatus.Type.HONGBAO){
                    // A bad content string only skips the status row: the exception is printed and
                    // the message is still saved below, without a hongbao id.
                    try {
                        MessageHongbao hongbao = GSON.fromJson(sm.getContent(), MessageHongbao.class);
                        if(hongbao != null){
                            HongbaoStatusDao hongbaoDao = (HongbaoStatusDao) DatabaseHelper.getXDao(DaoAlias.HONGBAO_STATUS);
                            hongbaoDao.createOrUpdate(new HongbaoStatus(hongbao.getId()));
                            sm.setHongbaoId(hongbao.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dao.createOrUpdate(sm);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call adds one to the shared counter and posts counter / 100, capped at 0.9. For
     * example, the first call moves 1 to 2 and posts 0.02, and any count of 90 or more posts 0.9.
     */
    private void updateInitState(String message){
        initProgress ++;
        XREventBufferHandler.post(XRStanza.EVENT_INIT_CHANGED, new XREventInitState(Math.min(initProgress / 100, 0.9f), message));
    }

    /**
     * Entries with subscribe status 0 are stored as pending RequestPatient rows and the rest as
     * Patient rows; the deploy calls run first whenever the matching part is present.
     */
    private void savePatients(Patient[] patients) {
        if(patients == null) return;
        updateInitState("同步患者数据");

        // Any exception ends the whole loop and is only logged, so patients after the failing one
        // are skipped for this packet.
        try {
            PatientDao dao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
            RequestPatientDao rpDao = (RequestPatientDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
            PatientGroupRelationDao pgrDao = (PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);

            for (Patient patient : patients) {
                if (patient.getProperty() != null) {
                    patient.deployProperty();
                }
                if (patient.getBaseInfo() != null) {
                    patient.deployBaseInfo();
                }
                if (patient.getSubInfo() != null) {
                    patient.deploySubInfo();
                }
                if(patient.getSubscribeStatus()== 0){
                    rpDao.createOrUpdate(new RequestPatient(patient));
                }
                else {
                    dao.createOrUpdate(patient);
                }

                // A null group list leaves existing relations alone. A non-null list, even an
                // empty one, first deletes this patient's relations via deleteByPatientId with -1L
                // and then inserts one row per group id, so the stored set matches the list.
                List<Long> gids = patient.getGroupIds();
                if (gids != null) {
                    pgrDao.deleteByPatientId(patient.getId(), -1L);
                    for (Long groupId : gids) {
                        PatientGroupRelation pgr = new PatientGroupRelation();
                        pgr.setGid(groupId);
                        pgr.setPatientId(patient.getId());
                        pgrDao.createOrUpdate(pgr);
                    }
                }
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * Same flow as savePatients for department patients: status 0 goes to DeptRequestPatient and
     * the others go to DeptPatient.
     */
    private void saveDeptPatients(DeptPatient[] patients) {
        if (patients == null) return;
        updateInitState("同步科室患者数据");
        try {
            DeptPatientDao dao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
            DeptRequestPatientDao drpDao = (DeptRequestPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
            PatientGroupRelationDao pgrDao = (PatientGroupRelationDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);

            for (DeptPatient patient : patients) {
                if (patient.getProperty() != null) {
                    patient.deployProperty();
                }
                if (patient.getBaseInfo() != null) {
                    patient.deployBaseInfo();
                }
                if (patient.getSubInfo() != null) {
                    patient.deploySubInfo();
                }
                if (patient.getSubscribeStatus()== 0){
                    drpDao.createOrUpdate(new DeptRequestPatient(patient));
                }
                else {
                    dao.createOrUpdate(patient);
                }

                List<Long> gids = patient.getGroupIds();
                if (gids != null) {
                    // Relations are cleared by patient id together with its department id, where
                    // savePatients passes -1L, before the new group rows are added.
                    pgrDao.deleteByPatientId(patient.getId(),patient.getDepartId());
                    for (Long groupId : gids) {
                        PatientGroupRelation pgr = new PatientGroupRelation();
                        pgr.setGid(groupId);
                        pgr.setPatientId(patient.getId());
                        pgrDao.createOrUpdate(pgr);
                    }
                }
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }


    /**
     * Friends with status 2 are stored as pending RequestFriend rows and all others as
     * DoctorFriend rows; syncBadgeStr runs on every friend before either write. An exception stops
     * the remaining friends and is logged.
     */
    private void saveDoctorFriend(Friend[] friends) {
        if (friends == null) return;
        updateInitState("同步好友数据");
        try {
            DoctorFriendDao dao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            RequestFriendDao rfDao = (RequestFriendDao) DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);

            for (Friend friend : friends) {
                friend.syncBadgeStr();
                if (friend.getStatus() == 2)
                    rfDao.createOrUpdate(new RequestFriend(friend));
                else
                    dao.createOrUpdate(friend);
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * Writes each group chat through GroupChatDao and advances init progress once when the array
     * is non-null.
     */
    private void saveGroupChat(GroupChat[] groupChats) {
        if (groupChats == null) {
            return;
        }
        updateInitState("同步群聊数据");

        try {
            GroupChatDao dao = (GroupChatDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
            for (GroupChat chat : groupChats) {
                dao.createOrUpdate(chat);
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }

    /**
     * Merges messages by guid. An unseen guid is inserted, and a known one is overwritten only
     * when the incoming status is at least the stored one: a stored 3 is kept against an incoming
     * 2 but replaced by an incoming 3 or 4. No progress event is posted.
     */
    private void saveGroupChatMessage(GroupChatMessage[] groupChatMessages) {
        if (groupChatMessages == null) {
            return;
        }
        try {
            GroupChatMessageDao dao = (GroupChatMessageDao) DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);
            for (GroupChatMessage message : groupChatMessages) {
                GroupChatMessage groupChatMessage = dao.queryByGuid(message.getGuid());
                if (groupChatMessage == null) {
                    dao.create(message);
                } else if (groupChatMessage.getStatus() <= message.getStatus()) {
                    dao.update(message);
                }
            }
        } catch (Exception e) {
            XRWrapper.logW(TAG, e);
        }
    }
}
