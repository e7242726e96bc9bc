/*
 * Names the kinds of Packet and maps most of them to a JSON name through Gson's SerializedName.
 * Each constant can carry four properties: a field name, a second deserialize field name, the
 * payload class and an array flag. The overloaded constructors fill in whatever a constant leaves
 * out, with null for the names and class and false for the flag. The four getters only return
 * these stored values.
 */
package com.garronor.doctor.provider.service.ws;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.Badge;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.ClinicDetail;
import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.PublicAccount;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.model.view.appinfo.AppInfo;
import com.garronor.doctor.provider.model.view.secret.SecretBanner;
import com.garronor.doctor.provider.service.ws.toolbox.packet.InitPacket;

import java.io.Serializable;

/**
 * PING;
 * <p/>
 * ERROR;
 * <p/>
 * UP_TO_DATE;
 * <p/>
 * PATIENT_MESSAGE;
 * <p/>
 * DEPT_MESSAGE;
 * <p/>
 * SUPPORT_MESSAGE;
 * <p/>
 * DOCTOR;
 * <p/>
 * DOCTOR_CONTACT;
 * <p/>
 * NOTIFICATION;
 * <p/>
 * SCORES;
 * <p/>
 * ME;
 * <p/>
 * FRIEND;
 * <p/>
 * WEBSOCKET_CONNECTION_CHANGED
 */
public enum Stanza implements Serializable {

    /**
     * No-argument constants such as PING and PONG have null field, deserializeField and data
     * class, with isArray false.
     */
    @SerializedName("ping")
    PING,
    @SerializedName("pong")
    PONG,

    @SerializedName("fileCloud")
    FILE_CLOUD,

    /**
     * 增量更新的客户端版本号
     */
    @SerializedName("uptodate")
    UP_TO_DATE("uptodate"),

    /**
     * 和患者的消息
     */
    @SerializedName("message")
    PATIENT_MESSAGE("message", PatientMessage.class),

    /**
     * 和科室的消息
     */
    @SerializedName("departMessage")
    DEPT_MESSAGE("departMessage", DeptMessage.class),
    /**
     * 推荐管理
     */
    @SerializedName("support")
    SUPPORT_MESSAGE("support", "supports", SupportMessage.class),

    /**
     * The two-argument form sets only field and class. DOCTOR gives field "doctor",
     * deserializeField null, Doctor.class and isArray false.
     */
    @SerializedName("doctor")
    DOCTOR("doctor", Doctor.class),

    /**
     * Serialized as doctorBase but carries no field or data class. The form with DoctorContact
     * data is DOCTOR_CONTACTS.
     */
    @SerializedName("doctorBase")
    DOCTOR_CONTACT,

    @SerializedName("notification")
    NOTIFICATION("notification", Notification.class),

    /**
     * The four-argument form sets every property: field and deserializeField are both
     * "doctorBases", the data is DoctorContact and isArray is true.
     */
    @SerializedName("doctorBases")
    DOCTOR_CONTACTS("doctorBases", "doctorBases", DoctorContact.class, true),

    @SerializedName("group")
    PATIENT_GROUP("group", PatientGroup.class),

    @SerializedName("event")
    EVENT("event", ScheduleEvent.class),

    @SerializedName("departEvent")
    DEPART_EVENT("departEvent", DepartScheduleEvent.class),

    /**
     * The form with a class and a boolean leaves deserializeField null, unlike PATIENTS, which
     * names both fields.
     */
    @SerializedName("departEvents")
    DEPART_EVENTS("departEvents", DepartScheduleEvent.class, true),

    @SerializedName("patient")
    PATIENT("patient", Patient.class),

    @SerializedName("patients")
    PATIENTS("patients", "patients", Patient.class, true),

    /**
     * 初始包：一次成型，包含全部属性
     */
    @SerializedName("init")
    INIT("init", InitPacket.class),

    /**
     * 初始完成
     */
    @SerializedName("over")
    INIT_OVER,

    /**
     * Field and deserializeField are the same string here. SUPPORT_MESSAGE instead uses "support"
     * and "supports".
     */
    @SerializedName("friendMessage")
    FRIEND_MESSAGE("friendMessage", "friendMessage", FriendMessage.class),

    /**
     * 公众号文章推送
     */
    @SerializedName("accountMessage")
    ACCOUNT_MESSAGE("accountMessage", AccountMessage.class),

    @SerializedName("preference")
    PREFERENCE("preference", Preference.class),

    @SerializedName("departPreference")
    DEPART_PREFERENCE("departPreference", DepartPreference.class),

    @SerializedName("task")
    TASK("task", DoctorTask.class),

    /**
     * TASK, TASK_V2 and TASK_BAR share DoctorTask as their data class and differ only in their
     * names.
     */
    @SerializedName("taskV2")
    TASK_V2("taskV2", DoctorTask.class),

    @SerializedName("taskBar")
    TASK_BAR("taskBar", DoctorTask.class),
    /**
     * 随访计划更新
     */
    @SerializedName("clinicPlan")
    CLINIC_PLAN("clinicPlans"),

    @SerializedName("friend")
    FRIEND("friend", Friend.class),

    /**
     * The array counterpart of FRIEND, with the same Friend element class and isArray true.
     */
    @SerializedName("friends")
    FRIENDS("friends", Friend.class, true),

    /**
     * 公众号信息
     */
    @SerializedName("account")
    PUBLIC_ACCOUNT("account", PublicAccount.class),

    @SerializedName("template")
    FOLLOW_UP_TEMPLATE("template", Template.class),

    /**
     * LOGOUT, ENABLE_WNS, UPLOAD_LOG and PUSH_PLATFORM carry only a wire name, with no field or
     * data class.
     */
    @SerializedName("logout")
    LOGOUT,

    @SerializedName("wns")
    ENABLE_WNS,

    @SerializedName("ul")
    UPLOAD_LOG,

    @SerializedName("pushProvider")
    PUSH_PLATFORM,

    /**
     * 服务器状态，或者warning信息
     */
    @SerializedName("service")
    SERVICE("service"),
    /**
     * 引导页数据
     */
    @SerializedName("secretBanner")
    SECRET_BANNER("secretBanner", SecretBanner.class),

    @SerializedName("experience")
    DOCTOR_EXPERIENCE("experience", DoctorExperience.class),

    @SerializedName("education")
    DOCTOR_EDUCATION("education", DoctorEducation.class),

    @SerializedName("departPhoneConsult")
    DEPT_PHONE_CONSULT("departPhoneConsult", DeptPhoneConsult.class),

    /**
     * The array counterpart of DEPT_PHONE_CONSULT. Its deserializeField stays null because it uses
     * the three-argument boolean form.
     */
    @SerializedName("departPhoneConsults")
    DEPT_PHONE_CONSULTS("departPhoneConsults", DeptPhoneConsult.class, true),

    @SerializedName("phoneConsult")
    PHONE_CONSULT("phoneConsult", PhoneConsult.class),

    @SerializedName("appInfo")
    APP_INFO("appInfo", AppInfo.class),

    /**
     * 文档更新
     */
    @SerializedName("document")
    DOCUMENT("document", DocumentVO.class),

    /**
     * 群聊
     */
    @SerializedName("groupChat")
    GROUP_CHAT("groupChat", GroupChat.class),

    @SerializedName("groupChatParticipant")
    GROUP_PARTICIPANT("groupChatParticipant", GroupParticipant.class),

    @SerializedName("groupChatMessage")
    GROUP_CHAT_MESSAGE("groupChatMessage", GroupChatMessage.class),

    /**
     * 通知属性重置(增量)
     */
    @SerializedName("property")
    PATIENT_PROPERTY("properties"),

    /**
     * 科室信息
     */
    @SerializedName("departInfo")
    DEPT_INFO("departInfo", DepartmentInfo.class),

    /**
     * 科室成员信息(增量)
     */
    @SerializedName("departCrew")
    DEPT_CREW("departCrew", DeptCrew.class),
    /**
     * 科室成员信息(全量)
     */
    @SerializedName("departCrews")
    DEPT_CREWS("departCrews", DeptCrew.class, true),

    @SerializedName("departPatient")
    DEPT_PATIENT("departPatient", DeptPatient.class),

    /**
     * The array form of DEPT_PATIENT, built like DEPT_PHONE_CONSULTS with isArray true and no
     * deserializeField.
     */
    @SerializedName("departPatients")
    DEPT_PATIENTS("departPatients", DeptPatient.class, true),

    @SerializedName("departAccount")
    DEPT_ACCOUNT("departAccount", DepartmentSettlementAccount.class),
    /**
     * 科室初始数据包结束
     */
    @SerializedName("departOver")
    DEPT_OVER,

    /**
     * Array-valued with BannerInfo elements, and field and wire name are both "banners".
     */
    @SerializedName("banners")
    BANNER_INFO("banners", BannerInfo.class, true),

    @SerializedName("departGroup")
    DEPT_GROUP("departGroup", DeptPatientGroup.class),

    @SerializedName("departGroups")
    DEPT_GROUPS("departGroups", DeptPatientGroup.class, true),

    /**
     * The one-string constructor stores its string as deserializeField, not field. FLOW_POPUP
     * gives getFieldName() null and getDeserializeField() "popup".
     */
    @SerializedName("popup")
    FLOW_POPUP("popup"),

    /**
     * <p/>
     * 获取评价的返回数据
     */
    @SerializedName("scores")
    SCORES("scores"),

    /**
     * 获取个人信息
     */
    @SerializedName("me")
    ME("me"),
    /**
     * 医生收款信息
     */
    @SerializedName("settlementInfo")
    SETTLEMENT_INFO("settlementInfo"),
    /**
     * 医生的银行卡
     */
    @SerializedName("settlementAccount")
    SETTLEMENT_ACCOUNT("settlementAccounts"),

    /**
     * The wire name is feed but deserializeField is "feeds". With the one-string constructor the
     * data class stays null.
     */
    @SerializedName("feed")
    FEED("feeds"),

    /**
     * Two strings plus a class: field "experience", deserializeField "experiences",
     * DoctorExperience data and isArray false.
     */
    @SerializedName("experience")
    CAREER("experience", "experiences", DoctorExperience.class),

    @SerializedName("education")
    EDUCATION("education", "educations", DoctorEducation.class),

    @SerializedName("field")
    USUAL_FIELD("fields"),
    /**
     * 医生的科室信息
     */
    @SerializedName("depart")
    DEPT,
    /**
     * The array form of GROUP_CHAT, with field "groupChats" and GroupChat elements.
     */
    @SerializedName("groupChats")
    GROUP_CHATS("groupChats", GroupChat.class, true),
    /**
     * 更新群成员信息数据
     */
    @SerializedName("groupChatMember")
    GROUP_CHAT_MEMBER,

    @SerializedName("groupParticipants")
    GROUP_PARTICIPANTS("groupParticipants", GroupParticipant.class,true),
    /**
     * 错误信息
     */
    @SerializedName("error")
    ERROR,
    /**
     * STATS carries only its wire name and no properties.
     */
    @SerializedName("stats")
    STATS,

    /**
     * The wire name is clinicInfo, while field and deserializeField are both "clinicInfos", with
     * ClinicDetail data and isArray false.
     */
    @SerializedName("clinicInfo")
    CLINIC_INFO("clinicInfos", "clinicInfos", ClinicDetail.class),

    /**
     * DASHBOARD and NAVIGATION are array-valued with deserializeField null.
     */
    @SerializedName("dashboard")
    DASHBOARD("dashboard", Dashboard.class, true),

    @SerializedName("navigations")
    NAVIGATION("navigations", Navigation.class, true),

    /**
     * 工作地点更新
     */
    @SerializedName("worksite")
    WORK_SITE("worksite"),

    /**
     * Uses DoctorContact, the same element class as DOCTOR_CONTACTS, and is also array-valued.
     */
    @SerializedName("recommendFriends")
    RECOMMEND_FRIEND("recommendFriends", DoctorContact.class, true),

    /**
     * 消息确认
     */
    @SerializedName("ack")
    ACK,

    /**
     * 时间线
     * */
    @SerializedName("timelines")
    TIMELINES("timelines"),

    /**
     * The plural message constants use the four-argument form with matching field and
     * deserializeField and isArray true. Each pairs with a singular constant of the same class,
     * for example SUPPORT_MESSAGES with SUPPORT_MESSAGE.
     */
    @SerializedName("supports")
    SUPPORT_MESSAGES("supports", "supports", SupportMessage.class, true),

    @SerializedName("friendMessages")
    FRIEND_MESSAGES("friendMessages", "friendMessages", FriendMessage.class, true),

    @SerializedName("messages")
    PATIENT_MESSAGES("messages", "messages", PatientMessage.class, true),

    @SerializedName("departMessages")
    DEPART_MESSAGES("departMessages", "departMessages", DeptMessage.class, true),

    @SerializedName("groupChatMessages")
    GROUP_CHAT_MESSAGES("groupChatMessages", "groupChatMessages", GroupChatMessage.class, true),
    /**
     * 快速回复
     */
    @SerializedName("quickMessage")
    QUICK_MESSAGE("quickMessage"),

    @SerializedName("features")
    FEATURES("features"),

    @SerializedName("timelinesV2")
    TIMELINE("timelinesV2"),


    /**
     * Has no SerializedName, so Gson uses the constant's own name. The constants from here to
     * REMINDER_FINISH likewise have no annotation and no properties.
     */
    WEBSOCKET_CONNECTION_CHANGED,

    /**
     * Patient会话
     **/
    PATIENT_CHAT_SESSION,

    /**
     * Friend会话
     **/
    FRIEND_CHAT_SESSION,
    /**
     * 科室会话
     **/
    DEPT_CHAT_SESSION,

    INIT_STATUS_CHANGED,
    /**
     * SessionModel数据更新了
     **/
    PATIENT_SESSION_MODEL_CHANGED,
    /**
     * 保护患者标志被修改
     */
    PROTECTED_CHANGED,

    /**
     * 门诊就诊信息刷新
     */
    TREATMENT_BOOK_REFRESH,

    /**
     * 随访状态全部处理完
     */
    REMINDER_FINISH,

    /**
     * DOCTOR_INFO, SERVER_TIME and UPDATE_INFO use the one-string constructor, so the string lands
     * in deserializeField and field stays null.
     */
    @SerializedName("doctorInfo")
    DOCTOR_INFO("doctorInfo"),

    @SerializedName("serverTime")
    SERVER_TIME("serverTime"),

    @SerializedName("updateInfo")
    UPDATE_INFO("updateInfo"),

    /**
     * The last constant closes the list with a semicolon, so new constants go before it.
     */
    @SerializedName("badge")
    BADGE("badge", Badge.class);


    /**
     * Null for constants built with no arguments, with a single string or with a string and a
     * boolean.
     */
    String field;
    /**
     * Takes the argument of the one-string constructor. It stays null in every form that takes a
     * class but no second string.
     */
    String deserializeField;
    /**
     * The payload class, which is null for every constant given no class argument.
     */
    Class<? extends Serializable> typeOfData;
    /**
     * False unless a constructor that takes the flag is given true.
     */
    private boolean isArray;

    /**
     * Passes through the class-and-boolean overload with null values, giving null names and class
     * and isArray false.
     */
    Stanza() {
        this(null, null, false);
    }

    /**
     * The trailing null selects the (String, String, Class) overload, since a boolean cannot take
     * null. The result is field null, deserializeField as given, no class and isArray false.
     */
    Stanza(String deserializeField) {
        this(null, deserializeField, null);
    }

    Stanza(String field, Class<? extends Serializable> typeOfData) {
        this(field, typeOfData, false);
    }

    /**
     * Delegates with a null deserializeField, so array constants built this way expose only field
     * and class.
     */
    Stanza(String field, Class<? extends Serializable> typeOfData, boolean isArray) {
        this(field, null, typeOfData, isArray);
    }

    Stanza(String field, String deserializeField, Class<? extends Serializable> typeOfData) {
        this(field, deserializeField, typeOfData, false);
    }

    /**
     * Every constructor except the (String, boolean) one ends up here.
     */
    Stanza(String field, String deserializeField, Class<? extends Serializable> typeOfData,
           boolean isArray) {
        this.field = field;
        this.deserializeField = deserializeField;
        this.typeOfData = typeOfData;
        this.isArray = isArray;
    }

    /**
     * Assigns only deserializeField and isArray, so field and typeOfData keep their default null.
     */
    Stanza(String deserializeField, boolean isArray) {
        this.deserializeField = deserializeField;
        this.isArray = isArray;
    }

    public Class<? extends Serializable> getTypeOfData() {
        return typeOfData;
    }

    public boolean isArray() {
        return isArray;
    }

    /**
     * Null unless the constant was given a field argument. For UP_TO_DATE, "uptodate" comes from
     * getDeserializeField instead.
     */
    public String getFieldName() {
        return field;
    }

    public String getDeserializeField() {
        return deserializeField;
    }
}
