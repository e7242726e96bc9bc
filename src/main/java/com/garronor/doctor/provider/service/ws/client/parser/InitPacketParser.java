/*
 * Persists the initial sync packet the server sends after connecting. onDeserializing hands the
 * JSON to parseDataPacket, which maps it to an InitPacket with Gson and writes each section to the
 * local database, either through BaseManager.createOrUpdate or through save helpers that sort
 * records between tables, rebuild patient group relations or guard message status. Progress is
 * kept in static fields shared by every instance, so getStatus and getProgress can be polled from
 * elsewhere while a parse runs; each setStatus advances the counter and is followed by an
 * INIT_STATUS_CHANGED broadcast. The counter only returns to zero through resetProgress.
 */
package com.garronor.doctor.provider.service.ws.client.parser;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptRequestPatientDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.GroupChatMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.RequestFriendDao;
import com.garronor.doctor.provider.dal.dao.RequestPatientDao;
import com.garronor.doctor.provider.dal.pojo.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.client.CallbackBufferHandler;
import com.garronor.doctor.provider.service.ws.toolbox.packet.InitPacket;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 初始数据包解析器
 *
 */
public class InitPacketParser extends PacketParser {

    private final static String TAG = "InitPacketParser";
    /**
     * Latest sync status text; empty means no status has been set yet. It is static, so all
     * instances share it.
     */
    private static String STATUS = "";
    /**
     * Number of setStatus calls since the last resetProgress.
     */
    private static int PROGRESS = 0;
    private BaseManager baseManager = new BaseManager();

    public static String getStatus() {
        // While nothing has been set, a fixed connecting message is returned instead of the empty
        // string.
        if(TextUtils.isEmpty(STATUS)){
            return "正在连接服务器";
        }
        return STATUS;
    }

    public static int getProgress() {
        // Integer arithmetic, multiplying before dividing so small counts do not round to zero:
        // PROGRESS 1 gives 100/7 = 14, PROGRESS 2 gives 28, and 7 or more is capped at 100 by
        // Math.min.
        return Math.min(PROGRESS * 100 / 7, 100);
    }

    public static void setStatus(String status) {
        STATUS = status;
        // Every status message counts toward progress; assigning STATUS directly does not.
        PROGRESS ++;
    }

    public static void resetProgress(){
        PROGRESS = 0;
    }

    public void parseDataPacket(JsonObject responseJsonObject) {

        // 初始化数据解析
        Logger.d(TAG, "init1 packet parser : " + responseJsonObject);
        // Sections absent from the JSON come back as null from their getters. The save helpers
        // below check for null or empty input; the createOrUpdate calls receive whatever the
        // getter returns.
        InitPacket initPacket = GsonHelper.getGsonInstance().fromJson(responseJsonObject, InitPacket.class);

        // Sets the first status only when none exists yet. It assigns STATUS directly, so PROGRESS
        // stays unchanged, and the broadcast lets listeners re-read getStatus.
        if(TextUtils.isEmpty(STATUS)){
            STATUS = "正在同步服务器数据";
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.INIT_STATUS_CHANGED);
        }

        baseManager.createOrUpdate(initPacket.getDoctor(), Doctor.class);
        baseManager.createOrUpdate(initPacket.getPreference(), Preference.class);
        baseManager.createOrUpdate(initPacket.getExperiences(), DoctorExperience.class);
        baseManager.createOrUpdate(initPacket.getEducations(), DoctorEducation.class);
        baseManager.createOrUpdate(initPacket.getService(), TrialService.class);
        // Both the V2 task list and the task bar are written to the same DoctorTask table.
        baseManager.createOrUpdate(initPacket.getTasksV2(), DoctorTask.class);
        baseManager.createOrUpdate(initPacket.getTaskBar(), DoctorTask.class);
        baseManager.createOrUpdate(initPacket.getGroups(), PatientGroup.class);
        baseManager.createOrUpdate(initPacket.getEvents(), ScheduleEvent.class);
        baseManager.createOrUpdate(initPacket.getClinicPlans(), ClinicPlan.class);
        baseManager.createOrUpdate(initPacket.getGroupChats(), GroupChat.class);
        baseManager.createOrUpdate(initPacket.getGroupChatParticipants(), GroupParticipant.class);
        baseManager.createOrUpdate(initPacket.getModules(), com.garronor.doctor.provider.dal.pojo.Module.class);
        baseManager.createOrUpdate(initPacket.getSupports(), SupportMessage.class);

        //保存消息
        baseManager.createOrUpdate(initPacket.getAccountMessages(), AccountMessage.class);
        baseManager.createOrUpdate(initPacket.getMessages(), PatientMessage.class);
        baseManager.createOrUpdate(initPacket.getFriendMessages(), FriendMessage.class);

        baseManager.createOrUpdate(initPacket.getDepartMessages(), DeptMessage.class);

        // Department patients go through a helper because each one is routed to one of two tables
        // and also carries group relations.
        saveDeptPatients(initPacket.getDepartPatients());
        baseManager.createOrUpdate(initPacket.getDeptPhoneConsults(), DeptPhoneConsult.class);
        baseManager.createOrUpdate(initPacket.getDepartEvents(), DepartScheduleEvent.class);
        baseManager.createOrUpdate(initPacket.getDepartGroups(), DeptPatientGroup.class);
        baseManager.createOrUpdate(initPacket.getDepartInfo(), DepartmentInfo.class);
        baseManager.createOrUpdate(initPacket.getDepartPreference(), DepartPreference.class);

        baseManager.createOrUpdate(initPacket.getPhoneConsults(), PhoneConsult.class);

        // These helpers run last; savePatient posts the second counted status of the parse.
        saveDoctorFriend(initPacket.getFriends());
        savePatient(initPacket.getPatients());
        saveGroupChat(initPacket.getGroupChats());
        saveGroupChatMessage(initPacket.getGroupChatMessages());
    }

    /**
     * 科室患者存储
     */
    private void saveDeptPatients(DeptPatient[] deptPatients) {
        // A null array skips everything, including the status step. An empty array still sets the
        // status and advances the progress counter.
        if (deptPatients != null) {
            setStatus("同步科室患者数据");
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.INIT_STATUS_CHANGED);
            long gapQueryPositionOrPosition = System.currentTimeMillis();
            Logger.d("Performance", "Save department patient.");

            try {
                // The DAOs are fetched once before the loop. A failure here or in any write jumps
                // to the catch, which skips the remaining patients; the timing log still runs and
                // parseDataPacket carries on.
                DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                DeptRequestPatientDao deptRequestPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT);
                PatientGroupRelationDao groupRelationDao = DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
                for (DeptPatient patient : deptPatients) {

                    // Each deploy step runs only when its source part is present, and always
                    // before the record is written.
                    if (patient.getProperty() != null) {
                        patient.deployProperty();
                    }

                    if (patient.getBaseInfo() != null) {
                        patient.deployBaseInfo();
                    }

                    if (patient.getSubInfo() != null) {
                        patient.deploySubInfo();
                    }

                    // Routing by subscribe status: 0 stores a DeptRequestPatient copy in the
                    // request table, and any other value stores the patient itself in the
                    // department patient table.
                    if (patient.getSubscribeStatus() == 0) {
                        deptRequestPatientDao.createOrUpdate(new DeptRequestPatient(patient));
                    } else {
                        deptPatientDao.createOrUpdate(patient);
                    }


                    // Relations are replaced, not merged. Existing rows for this patient and
                    // department are deleted, then one row is inserted per gid. A null list leaves
                    // the old relations untouched, while an empty list clears them. This runs
                    // whichever table the patient went to.
                    List<Long> groupIdsInput = patient.getGroupIds();
                    if (groupIdsInput != null) {
                        groupRelationDao.deleteByPatientId(patient.getId(), patient.getDepartId());
                        for (Long gid : groupIdsInput) {
                            PatientGroupRelation relation = new PatientGroupRelation();
                            relation.setGid(gid);
                            relation.setPatientId(patient.getId());
                            groupRelationDao.createOrUpdate(relation);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            // Logs the array length and the elapsed milliseconds since the start timestamp.
            Logger.d("Performance", String.format("Gap of save patients(%d): %d", deptPatients.length, System.currentTimeMillis() - gapQueryPositionOrPosition));
        }
    }

    /**
     * Synchronized, so two packets handled by the same parser do not interleave their writes. It
     * always returns true, even when a save helper only logged an error.
     */
    @Override
    public synchronized boolean onDeserializing(Packet packet, JsonObject responseJsonObject) {
        parseDataPacket(responseJsonObject);
        return true;
    }

    /**
     * 医生好友&Request分拣存储
     */
    private void saveDoctorFriend(Friend[] input) {
        // Skipped whenever ValueUtils.isEmpty reports the array empty. Unlike the patient helpers,
        // this step sets no status.
        if (!ValueUtils.isEmpty(input)) {
            long gapFriends = System.currentTimeMillis();
            Logger.d("Performance", "Save doctor friend.");
            try {
                DoctorFriendDao dao = DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
                RequestFriendDao requestFriendDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_FRIEND);


                for (Friend i : input) {
                    // The badge string is synced before routing, so the record is saved with it in
                    // either table.
                    i.syncBadgeStr();
                    // Status 2 goes to the request table as a RequestFriend copy; any other status
                    // goes to the doctor friend table.
                    if (i.getStatus() == 2) {
                        requestFriendDao.createOrUpdate(new RequestFriend(i));
                    } else {
                        dao.createOrUpdate(i);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            Logger.d("Performance", String.format("Gap of save friends(%d): %d", input.length, System.currentTimeMillis() - gapFriends));
        }
    }

    /**
     * Writes each group chat through GroupChatDao. An exception stops the remaining chats and is
     * only logged.
     */
    private void saveGroupChat(GroupChat[] input){
        if (!ValueUtils.isEmpty(input)) {
            try{
                GroupChatDao dao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
                for (GroupChat groupChat : input) {
                    dao.createOrUpdate(groupChat);
                }
            }catch (Exception e){
                Logger.e(TAG, e);
            }

        }

    }

    /**
     * 患者存储分支
     */
    private void savePatient(Patient[] input) {
        // Same flow as saveDeptPatients: a null input skips the status step, and the status and
        // progress change even for an empty array.
        if (input != null) {
            setStatus("同步患者数据");
            CallbackBufferHandler.getInstance().performBroadcast(Stanza.INIT_STATUS_CHANGED);
            long gapQueryPositionOrPosition = System.currentTimeMillis();
            Logger.d("Performance", "Save doctor patient.");


            try {
                PatientDao dao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
                RequestPatientDao requestDao = DatabaseHelper.getXDao(DaoAlias.REQUEST_PATIENT);
                PatientGroupRelationDao groupRelationDao=DatabaseHelper.getXDao(DaoAlias.PATIENT_GROUP_RELATION);

                for (Patient i : input) {

                    if (i.getProperty() != null) {
                        i.deployProperty();
                    }
                    if (i.getBaseInfo() != null) {
                        i.deployBaseInfo();
                    }
                    if (i.getSubInfo() != null) {
                        i.deploySubInfo();
                    }
                    if (i.getSubscribeStatus() == 0) {
                        requestDao.createOrUpdate(new RequestPatient(i));
                    } else {
                        dao.createOrUpdate(i);
                    }

                    List<Long> groupIdsInput = i.getGroupIds();
                    if (groupIdsInput != null) {
                        // Passes -1l as the department id here, whereas the department helper
                        // passes the patient's own department id.
                        groupRelationDao.deleteByPatientId(i.getId(), -1l);
                        for (Long gid : groupIdsInput) {
                            PatientGroupRelation relation = new PatientGroupRelation();
                            relation.setGid(gid);
                            relation.setPatientId(i.getId());
                            groupRelationDao.createOrUpdate(relation);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            Logger.d("Performance", String.format("Gap of save patients(%d): %d", input.length, System.currentTimeMillis() - gapQueryPositionOrPosition));
        }
    }

    /**
     * 保存群消息
     */
    private void saveGroupChatMessage(GroupChatMessage[] input){
        // Null or empty input is skipped without any status change.
        if(input != null && input.length > 0){
            try{
                final GroupChatMessageDao dao = DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT_MESSAGE);

                // Observable.from is given no scheduler, so it emits on the calling thread and
                // every message is handled before the method returns. The second Action1 receives
                // any error that escapes the first.
                Observable.from(input).subscribe(new Action1<GroupChatMessage>() {
                    @Override
                    public void call(GroupChatMessage groupChatMessage) {
                        try {
                            // Looked up by guid. A new guid is created. An existing message is
                            // overwritten only when the stored status is not higher than the
                            // incoming one. For example, stored 3 with incoming 2 is skipped,
                            // while stored 2 with incoming 2 or 3 is updated, so status never
                            // moves backwards.
                            GroupChatMessage old = dao.queryByGuid(groupChatMessage.getGuid());
                            if(old == null){
                                dao.create(groupChatMessage);
                            } else {
                                if(old.getStatus() <= groupChatMessage.getStatus()){
                                    dao.update(groupChatMessage);
                                }
                            }
                        } catch (SQLException e) {
                            // A failure on one message is only printed, and the next message is
                            // still processed.
                            e.printStackTrace();
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(TAG,throwable);
                    }
                });
            } catch (SQLException e) {
                Logger.e(TAG, e);
            }

        }
    }
}
