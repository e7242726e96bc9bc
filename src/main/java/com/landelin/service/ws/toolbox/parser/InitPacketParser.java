/*
 * Handles the init packet by writing the whole account snapshot it carries to the local database,
 * then returns true so the base PacketParser skips its own deserialize-and-store path. onPreParse
 * counts the run in RUNNING_TASK_COUNT and atomicInteger and then calls the one-argument
 * parseDataPacket. That method sends most sections through BaseManager.createOrUpdate. It sends
 * the rest through private save methods that also keep patient and friend chat sessions and
 * patient group relations in step. Each save method catches and logs its own SQLException, so a
 * failing section does not stop the later save methods.
 */
package com.landelin.service.ws.toolbox.parser;

import com.google.gson.JsonObject;
import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.dao.FriendChatSessionDao;
import com.garronor.doctor.provider.dal.dao.GroupChatDao;
import com.garronor.doctor.provider.dal.dao.PatientChatSessionDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.dao.PatientGroupRelationDao;
import com.garronor.doctor.provider.dal.dao.PhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.model.common.PhoneConsultConstants;
import com.garronor.doctor.provider.model.view.patient.PatientChatSession;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.landelin.service.ws.toolbox.packet.InitPacket;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 初始包解析器
 *
 */
public class InitPacketParser extends PacketParser {

	private static final String TAG = InitPacketParser.class.getSimpleName();
	
	/**
	 * Incremented and decremented while holding the class lock, and counts how many init packets
	 * are being processed at once.
	 */
	public static volatile int RUNNING_TASK_COUNT = 0; 

	/**
	 * onPreParse increments it and uses the new value only to tag its log lines, so the third
	 * increment logs "Number 3 in process." and later "Number 3 finished."
	 */
	public static AtomicInteger atomicInteger = new AtomicInteger(0);
	
	/**
	 * Synchronized on this instance, so two threads sharing one parser store init packets one
	 * after the other. RUNNING_TASK_COUNT uses the class lock instead, so a caller is already
	 * counted while it waits here. Sections are written in the order listed, with the four save
	 * methods last.
	 */
	public synchronized void parseDataPacket(JsonObject packetObj){
		// Gson maps the entire packet object, not a single field, onto InitPacket. A section
		// absent from the JSON stays at its field default, null unless InitPacket sets one, and is
		// handed to createOrUpdate as it is.
		InitPacket init = GsonHelper.getGsonInstance().fromJson(packetObj, InitPacket.class); //反序列化
		BaseManager baseManager = new BaseManager();
		baseManager.createOrUpdate(init.getDoctor(), Doctor.class); //医生信息
		baseManager.createOrUpdate(init.getPreference(), Preference.class); //医生设置
		baseManager.createOrUpdate(init.getExperiences(), DoctorExperience.class); //工作经历
		baseManager.createOrUpdate(init.getEducations(), DoctorEducation.class); //学习经历
		baseManager.createOrUpdate(init.getService(), TrialService.class); //试用服务
		baseManager.createOrUpdate(init.getTasksV2(), DoctorTask.class); //今日任务
		baseManager.createOrUpdate(init.getTaskBar(), DoctorTask.class); //消息任务列表当前待办
		baseManager.createOrUpdate(init.getGroups(), PatientGroup.class); //患者分组
		baseManager.createOrUpdate(init.getEvents(), ScheduleEvent.class); //独立日程
		baseManager.createOrUpdate(init.getClinicPlans(), ClinicPlan.class); //日常诊疗计划
		baseManager.createOrUpdate(init.getTemplates(), Template.class); //快捷语
		baseManager.createOrUpdate(init.getDocuments(), PatientEducationResource.class); //文档

		// Group chats are written again by saveGroupChat at the end, which then also refreshes the
		// matching chat sessions.
		baseManager.createOrUpdate(init.getGroupChats(), GroupChat.class);//医生群聊
		baseManager.createOrUpdate(init.getGroupChatParticipants(), GroupParticipant.class);//群聊成员

        baseManager.createOrUpdate(init.getModules(), com.garronor.doctor.provider.dal.pojo.Module.class); // 初始化自定义的模块

        baseManager.createOrUpdate(init.getSupports(), SupportMessage.class); // 客服消息

        baseManager.createOrUpdate(init.getAccountMessages(),AccountMessage.class); //账号消息

        baseManager.createOrUpdate(init.getMessages(), PatientMessage.class);	// 患者聊天列表的最后一条消息内容显示
		baseManager.createOrUpdate(init.getFriendMessages(), FriendMessage.class); //处理朋友聊天表
		baseManager.createOrUpdate(init.getGroupChatMessages(), GroupChatMessage.class); //处理群聊天表

		// savePhoneConsult runs before savePatient, so its patient lookups only find patients
		// stored before this packet; patients from this packet are written afterwards.
		savePhoneConsult(init.getPhoneConsults());//电话会诊
		saveDoctorFriend(init.getFriends());//医生好友
		savePatient(init.getPatients()); //患者
        saveGroupChat(init.getGroupChats());//群聊
	}
	
	/**
	 * The counter is lowered in finally even if parsing throws. An exception still reaches the
	 * caller, while a normal run returns true so the base class does nothing more with the packet.
	 */
	@Override
	protected boolean onPreParse(Packet packet, JsonObject packetObj) {
		synchronized (InitPacketParser.class) {
			RUNNING_TASK_COUNT++;
		}
		try {
		int myAtomicInteger = atomicInteger.incrementAndGet();
        Logger.d(TAG, String.format("Number %d in process.", myAtomicInteger));
		parseDataPacket(packetObj);
        Logger.d(TAG, "Packet intercepted.");
        Logger.d(TAG, String.format("Number %d finished.", myAtomicInteger));
		} finally {
			synchronized (InitPacketParser.class) {
				RUNNING_TASK_COUNT--;
			}
		}
		// 已经处理,无需分发
		return true;
	}
	
	/**
	 * Stores each consult and flags the patient's chat session with setPhoneConsultType(true) when
	 * the consult has PAID status. An existing session is updated; otherwise one is built from the
	 * stored Patient, or from the patient id alone when that patient is not in the database yet.
	 */
	private void savePhoneConsult(PhoneConsult[] phoneConsults) {
		// A null or empty array skips the DAO lookups entirely.
		if (!ABTextUtil.isEmpty(phoneConsults)) {
			try {
				PhoneConsultDao phoneConsultDao = (PhoneConsultDao)DatabaseHelper.getXDao(DaoAlias.PHONE_CONSULT);
				PatientChatSessionDao patientChatSessionDao = (PatientChatSessionDao)DatabaseHelper
						.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
				PatientDao patientDao = (PatientDao)DatabaseHelper.getXDao(DaoAlias.PATIENT);
				for (PhoneConsult phoneConsult : phoneConsults) {
					phoneConsultDao.createOrUpdate(phoneConsult);
					if (phoneConsult.getStatus() == PhoneConsultConstants.Status.PAID.code) {
						//如果已支付
						PatientChatSession patientChatSession = patientChatSessionDao.queryByPatientId(phoneConsult.getPatientId());
						if (patientChatSession != null) {
							//如果已经有聊天记录,则标记为已购买过电话会诊
							patientChatSession.setPhoneConsultType(true);
							patientChatSessionDao.createOrUpdate(patientChatSession);
						} else {
							//如果没聊天记录，则标记为已购买电话会诊，并同步一个聊天记录
							Patient patient = patientDao.queryByPatientId(phoneConsult.getPatientId());
							if (patient != null) {
								patientChatSession = new PatientChatSession(patient);
							} else {
								patientChatSession = new PatientChatSession();
								patientChatSession.setPatientId(phoneConsult.getPatientId());
							}
							patientChatSession.setPhoneConsultType(true);
							patientChatSessionDao.createOrUpdate(patientChatSession);
						}
					}
					
				}
			} catch (SQLException e) {
				// A SQLException ends the loop: consults before the failing one stay written and
				// the rest are skipped. With three consults and a failure on the second, only the
				// first is stored.
				Logger.e(TAG, e);
			}
		}
	}
	
	/**
	 * For each friend, the friend row is written first and then passed to
	 * updateDoctorFriendChatSession. A SQLException stops the remaining friends, as in
	 * savePhoneConsult.
	 */
	private void saveDoctorFriend(Friend[] friends) {
		if (!ABTextUtil.isEmpty(friends)) {
			try {
				DoctorFriendDao doctorFriendDao = (DoctorFriendDao)DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
				FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao)DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
				for (Friend friend : friends) {
					doctorFriendDao.createOrUpdate(friend);
					friendChatSessionDao.updateDoctorFriendChatSession(friend);
					
				}
			} catch (SQLException e) {
				Logger.e(TAG, e);
			}
		}
	}

    /**
     * Follows the same pattern for group chats, using the friend chat session DAO for the group
     * session update. The GroupChat rows were already written once in parseDataPacket, so each is
     * written again here before its session is updated.
     */
    private void saveGroupChat(GroupChat[] groupChats){
		if (!ABTextUtil.isEmpty(groupChats)){
			try {
				GroupChatDao groupChatDao = (GroupChatDao)DatabaseHelper.getXDao(DaoAlias.GROUP_CHAT);
				FriendChatSessionDao friendChatSessionDao = (FriendChatSessionDao)DatabaseHelper.getXDao(DaoAlias.FRIEND_CHAT_SESSION);
				for (GroupChat groupChat : groupChats){
					groupChatDao.createOrUpdate(groupChat);
					friendChatSessionDao.updateDoctorGroupChatSession(groupChat);
				}
			}
			catch (SQLException e){
				Logger.e(TAG, e);
			}
		}
	}
	
	/**
	 * 保存患者
	 * 
	 * @param patients
	 */
	private void savePatient(Patient[] patients) {
		// Only null is checked here; an empty array runs no iterations, and null elements are
		// skipped one by one.
		if (patients != null) {
			try {
				PatientDao patientDao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
				PatientChatSessionDao patientChatSessionDao = (PatientChatSessionDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_CHAT_SESSION);
				for (Patient patient : patients) {
					if (patient != null) {
						patientDao.createOrUpdate(patient);
						// 更新患者分组关系表
						List<Long> groupIds = patient.getGroupIds();
						// A null list leaves existing relations untouched. Otherwise
						// deleteByPatientId is called first and then one PatientGroupRelation is
						// written per group id, so an empty list makes the delete call and writes
						// no new row.
						if (groupIds != null) {
							PatientGroupRelationDao patientGroupRelationDao = (PatientGroupRelationDao) DatabaseHelper
									.getXDao(DaoAlias.PATIENT_GROUP_RELATION);
							patientGroupRelationDao.deleteByPatientId(patient.getId(), -1L);
							for (Long gid : groupIds) {
								PatientGroupRelation patientGroupRelation = new PatientGroupRelation();
								patientGroupRelation.setGid(gid);
								patientGroupRelation.setPatientId(patient.getId());
								patientGroupRelationDao.createOrUpdate(patientGroupRelation);
							}
						}
						//将患者同步成对话
						patientChatSessionDao.updateInitChatSession(patient);
					}
				}
			} catch (SQLException e) {
				// A failure on one patient stops the loop, so later patients get neither their
				// rows nor their chat sessions.
				Logger.e(TAG, e);
			}
		}
	}
	
}
