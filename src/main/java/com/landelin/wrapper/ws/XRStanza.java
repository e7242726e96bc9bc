/*
 * Enumerates the stanza types used on the connection, from control frames such as ping and ack to
 * data packets and event constants. Gson maps each constant to and from its wire key through
 * @SerializedName. The constructor arguments attach a separate name, a field name, a payload class
 * and a parser class. The overloaded constructors chain down to the four-argument one, which fills
 * in the name as field name and XRPacketParser as parser when they are omitted. getParser() turns
 * the parser class into an instance held in a static cache that all constants share, so constants
 * naming the same parser class get one shared instance.
 */
package com.landelin.wrapper.ws;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.Badge;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.Features;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.UpdateInfo;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.appinfo.AppInfo;
import com.garronor.doctor.provider.model.view.secret.SecretBanner;
import com.garronor.doctor.provider.ws.field.XRAlertField;
import com.garronor.doctor.provider.ws.field.XRDashboardPacketField;
import com.garronor.doctor.provider.ws.field.XRDepartmentCrewsField;
import com.garronor.doctor.provider.ws.field.XRFileCloudField;
import com.garronor.doctor.provider.ws.field.XRGroupChatMemberField;
import com.garronor.doctor.provider.ws.field.XRMePacketField;
import com.garronor.doctor.provider.ws.field.XROfflinesField;
import com.garronor.doctor.provider.ws.field.XRPopupField;
import com.garronor.doctor.provider.ws.field.XRScoresField;
import com.garronor.doctor.provider.ws.field.XRServiceToolField;
import com.garronor.doctor.provider.ws.field.XRTimelineField;
import com.garronor.doctor.provider.ws.field.XRUTDField;
import com.garronor.doctor.provider.ws.field.XRWorkspaceField;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.event.XREvent;
import com.landelin.wrapper.ws.event.XREventInitState;
import com.landelin.wrapper.ws.event.XREventState;
import com.landelin.wrapper.ws.field.XRDepartmentServiceField;
import com.landelin.wrapper.ws.field.XRDepartmentSettlementInfoField;
import com.landelin.wrapper.ws.field.XRDoctorInfoField;
import com.landelin.wrapper.ws.field.XRQuicklyReplyField;
import com.landelin.wrapper.ws.field.XRSettlementAccountsField;
import com.landelin.wrapper.ws.field.XRSettlementInfoField;
import com.landelin.wrapper.ws.packet.PatientPropertiesPackage;
import com.landelin.wrapper.ws.packet.XRInitPacket;
import com.landelin.wrapper.ws.parser.XRBannerParser;
import com.landelin.wrapper.ws.parser.XRDashboardParser;
import com.landelin.wrapper.ws.parser.XRDepartmentCrewParser;
import com.landelin.wrapper.ws.parser.XRDepartmentEventParser;
import com.landelin.wrapper.ws.parser.XRDepartmentInfoParser;
import com.landelin.wrapper.ws.parser.XRDepartmentMessageParser;
import com.landelin.wrapper.ws.parser.XRDepartmentMessagesParser;
import com.landelin.wrapper.ws.parser.XRDepartmentOverParser;
import com.landelin.wrapper.ws.parser.XRDepartmentPatientGroupParser;
import com.landelin.wrapper.ws.parser.XRDepartmentPatientParser;
import com.landelin.wrapper.ws.parser.XRDepartmentPatientsParser;
import com.landelin.wrapper.ws.parser.XRDepartmentPhoneConsultParser;
import com.landelin.wrapper.ws.parser.XRDepartmentServiceParser;
import com.landelin.wrapper.ws.parser.XRDepartmentSettlementInfoParser;
import com.landelin.wrapper.ws.parser.XRDoctorInfoParser;
import com.landelin.wrapper.ws.parser.XRDoctorParser;
import com.landelin.wrapper.ws.parser.XRErrorParser;
import com.landelin.wrapper.ws.parser.XREventParser;
import com.landelin.wrapper.ws.parser.XRFeatureParser;
import com.landelin.wrapper.ws.parser.XRFileCloudParser;
import com.landelin.wrapper.ws.parser.XRFriendMessageParser;
import com.landelin.wrapper.ws.parser.XRFriendMessagesParser;
import com.landelin.wrapper.ws.parser.XRFriendParser;
import com.landelin.wrapper.ws.parser.XRFriendsParser;
import com.landelin.wrapper.ws.parser.XRGroupChatMessageParser;
import com.landelin.wrapper.ws.parser.XRGroupChatMessagesParser;
import com.landelin.wrapper.ws.parser.XRGroupChatParser;
import com.landelin.wrapper.ws.parser.XRGroupParticipantParser;
import com.landelin.wrapper.ws.parser.XRInitOverParser;
import com.landelin.wrapper.ws.parser.XRInitParser;
import com.landelin.wrapper.ws.parser.XRMeParser;
import com.landelin.wrapper.ws.parser.XRNavigationParser;
import com.landelin.wrapper.ws.parser.XRNotificationParser;
import com.landelin.wrapper.ws.parser.XROfflinesParser;
import com.landelin.wrapper.ws.parser.XRPacketParser;
import com.landelin.wrapper.ws.parser.XRParser;
import com.landelin.wrapper.ws.parser.XRPatientGroupParser;
import com.landelin.wrapper.ws.parser.XRPatientMessageParser;
import com.landelin.wrapper.ws.parser.XRPatientMessagesParser;
import com.landelin.wrapper.ws.parser.XRPatientParser;
import com.landelin.wrapper.ws.parser.XRPatientsParser;
import com.landelin.wrapper.ws.parser.XRPhoneConsultParser;
import com.landelin.wrapper.ws.parser.XRPopupParser;
import com.landelin.wrapper.ws.parser.XRPreferenceParser;
import com.landelin.wrapper.ws.parser.XRPushProviderParser;
import com.landelin.wrapper.ws.parser.XRQuicklyReplyParser;
import com.landelin.wrapper.ws.parser.XRServerTimeParser;
import com.landelin.wrapper.ws.parser.XRSettlementAccountsParser;
import com.landelin.wrapper.ws.parser.XRSettlementInfoParser;
import com.landelin.wrapper.ws.parser.XRSupportMessageParser;
import com.landelin.wrapper.ws.parser.XRSupportMessagesParser;
import com.landelin.wrapper.ws.parser.XRTimelineParser;
import com.landelin.wrapper.ws.parser.XRUpdateInfoParser;
import com.landelin.wrapper.ws.parser.XRWorkspaceParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants come in four shapes: no-argument ones like PING with every field null, name-only ones,
 * ones with a payload class and optionally a parser class, and the two event constants that set
 * only the event class.
 */
public enum XRStanza implements Serializable {

    /**
     * Control stanzas declared without arguments leave name, fieldName and the payload class null;
     * getParser() still returns the shared XRPacketParser because the stored parser class is null.
     */
    @SerializedName("ping")
    PING,

    @SerializedName("pong")
    PONG,

    /**
     * The cast makes null match the payload-class parameter of the (name, payload class, parser
     * class) constructor, so fieldName becomes "error", the payload class stays null and
     * XRErrorParser is the parser.
     */
    @SerializedName("error")
    ERROR("error", (Class<? extends Serializable>) null, XRErrorParser.class),

    @SerializedName("logout")
    LOGOUT,

    @SerializedName("wns")
    ENABLE_WNS,

    @SerializedName("ul")
    UPLOAD_LOG,

    /**
     * The three-argument form copies name into fieldName: here both are "init", with XRInitPacket
     * as payload class and XRInitParser as parser.
     */
    @SerializedName("init")
    INIT("init", XRInitPacket.class, XRInitParser.class),

    /**
     * Passing null for fieldName and payload class goes straight to the four-argument constructor,
     * so getName() is "over" while getFieldName() and getFiledClass() return null; only the parser
     * is set.
     */
    @SerializedName("over")
    INIT_OVER("over", null, null, XRInitOverParser.class),

    @SerializedName("updateInfo")
    UPDATE_INFO("updateInfo", UpdateInfo.class, XRUpdateInfoParser.class),

    @SerializedName("banners")
    BANNERS("banners", BannerInfo.class, XRBannerParser.class),

    @SerializedName("me")
    ME("me", XRMePacketField.class, XRMeParser.class),

    /**
     * Payload classes may be JDK types such as Long here, or Integer for PUSH_PROVIDER, which meet
     * the Serializable bound of the constructor parameter.
     */
    @SerializedName("serverTime")
    SERVER_TIME("serverTime", Long.class, XRServerTimeParser.class),

    @SerializedName("navigations")
    NAVIGATION("navigations", Navigation.class, XRNavigationParser.class),

    @SerializedName("departInfo")
    DEPT_INFO("departInfo", DepartmentInfo.class, XRDepartmentInfoParser.class),

    //文档
    @SerializedName("document")
    DOCUMENT("document", DocumentVO.class),

    //门诊模板
    @SerializedName("template")
    TEMPLATE("template", Template.class),

    @SerializedName("event")
    EVENT("event", ScheduleEvent.class, XREventParser.class),

    @SerializedName("dashboard")
    DASHBOARD("dashboard", XRDashboardPacketField.class, XRDashboardParser.class),

    @SerializedName("features")
    FEATURES("features", Features.class, XRFeatureParser.class),

    /**
     * With only a name and a payload class, the constructor chain adds XRPacketParser, so BADGE
     * resolves to the same cached parser instance as the other constants that name no parser of
     * their own.
     */
    @SerializedName("badge")
    BADGE("badge", Badge.class),

    @SerializedName("groupChatMessage")
    GROUP_CHAT_MESSAGE("groupChatMessage", GroupChatMessage.class, XRGroupChatMessageParser.class),

    @SerializedName("pushProvider")
    PUSH_PROVIDER("pushProvider", Integer.class, XRPushProviderParser.class),

    // 病人
    @SerializedName("patient")
    PATIENT("patient", Patient.class, XRPatientParser.class),

    /**
     * Shares Patient as payload class with PATIENT but has its own key and parser, so the two
     * constants yield different parser instances.
     */
    @SerializedName("patients")
    PATIENTS("patients", Patient.class, XRPatientsParser.class),

    // 就诊
    @SerializedName("timelinesV2")
    TIMELINE("timelinesV2", XRTimelineField.class, XRTimelineParser.class),

    @SerializedName("fileCloud")
    FILE_CLOUD("fileCloud", XRFileCloudField.class, XRFileCloudParser.class),

    @SerializedName("uptodate")
    UP_TO_DATE("uptodate", XRUTDField.class),

    // 消息
    @SerializedName("message")
    PATIENT_MESSAGE("message", PatientMessage.class, XRPatientMessageParser.class),

    @SerializedName("departMessage")
    DEPARTMENT_MESSAGE("departMessage", DeptMessage.class, XRDepartmentMessageParser.class),

    @SerializedName("support")
    SUPPORT_MESSAGE("support", SupportMessage.class, XRSupportMessageParser.class),

    // 医生联系人信息
    @SerializedName("doctor")
    DOCTOR("doctor", Doctor.class, XRDoctorParser.class),

    @SerializedName("doctorBase")
    DOCTOR_CONTACT("doctorBase", DoctorContact.class),

    @SerializedName("doctorBases")
    DOCTOR_CONTACTS("doctorBases", DoctorContact.class),

    // 通知
    @SerializedName("notification")
    NOTIFICATION("notification", Notification.class, XRNotificationParser.class),

    // 分组
    @SerializedName("group")
    PATIENT_GROUP("group", PatientGroup.class, XRPatientGroupParser.class),

    // 日程
    @SerializedName("departEvent")
    DEPART_EVENT("departEvent", DepartScheduleEvent.class, XRDepartmentEventParser.class),

    @SerializedName("departEvents")
    DEPART_EVENTS("departEvents", DepartScheduleEvent.class),

    // 好友消息
    @SerializedName("friendMessage")
    FRIEND_MESSAGE("friendMessage", FriendMessage.class, XRFriendMessageParser.class),

    // 账号消息
    @SerializedName("accountMessage")
    ACCOUNT_MESSAGE("accountMessage", AccountMessage.class),

    // 配置
    @SerializedName("preference")
    PREFERENCE("preference", Preference.class, XRPreferenceParser.class),

    // 科室设置
    @SerializedName("departPreference")
    DEPART_PREFERENCE("departPreference", DepartPreference.class),

    // 门诊计划
    @SerializedName("clinicPlan")
    CLINIC_PLAN("clinicPlans"),

    @SerializedName("friend")
    FRIEND("friend", Friend.class, XRFriendParser.class),

    @SerializedName("friends")
    FRIENDS("friends", Friend.class, XRFriendsParser.class),

    //服务
    @SerializedName("service")
    SERVICE("service"),

    //科室服务
    @SerializedName("departService")
    DEPARTMENT_SERVICE("departService", XRDepartmentServiceField.class, XRDepartmentServiceParser.class),

    //捆绑信息
    @SerializedName("secretBanner")
    SECRET_BANNER("secretBanner", SecretBanner.class),

    //医生工作经历
    @SerializedName("experience")
    DOCTOR_EXPERIENCE("experience", DoctorExperience.class),

    //医生教育信息
    @SerializedName("education")
    DOCTOR_EDUCATION("education", DoctorEducation.class),

    //门诊电话咨询请求/更新
    @SerializedName("departPhoneConsult")
    DEPT_PHONE_CONSULT("departPhoneConsult", DeptPhoneConsult.class, XRDepartmentPhoneConsultParser.class),
    /**
     * Plural constants without a parser class, like this one, fall back to XRPacketParser, while
     * their singular counterpart here uses a dedicated parser.
     */
    @SerializedName("departPhoneConsults")
    DEPT_PHONE_CONSULTS("departPhoneConsults", DeptPhoneConsult.class),

    //个人电话咨询
    @SerializedName("phoneConsult")
    PHONE_CONSULT("phoneConsult", PhoneConsult.class, XRPhoneConsultParser.class),

    //app 信息
    @SerializedName("appInfo")
    APP_INFO("appInfo", AppInfo.class),

    // 群聊
    @SerializedName("groupChat")
    GROUP_CHAT("groupChat", GroupChat.class, XRGroupChatParser.class),

    @SerializedName("groupChatParticipant")
    GROUP_PARTICIPANT("groupChatParticipant", GroupParticipant.class, XRGroupParticipantParser.class),

    /**
     * getName() and getFieldName() return "properties" here, the same as for PATIENT_PROPERTIES;
     * only the Gson key "property" tells the two constants apart.
     */
    @SerializedName("property")
    PATIENT_PROPERTY("properties", PatientPropertiesPackage.class),

    @SerializedName("properties")
    PATIENT_PROPERTIES("properties", PatientPropertiesPackage.class),

    // 对应科室成员
    @SerializedName("departCrew")
    DEPT_CREW("departCrew", XRDepartmentCrewsField.class, XRDepartmentCrewParser.class),

    @SerializedName("departCrews")
    DEPT_CREWS("departCrews", DeptCrew.class),

    // 科室成员绑定病人结果
    @SerializedName("departPatient")
    DEPT_PATIENT("departPatient", DeptPatient.class, XRDepartmentPatientParser.class),

    @SerializedName("departPatients")
    DEPT_PATIENTS("departPatients", DeptPatient.class, XRDepartmentPatientsParser.class),

    // 科室收款账户
    @SerializedName("departAccount")
    DEPT_ACCOUNT("departAccount", DepartmentSettlementAccount.class),

    /**
     * Like INIT_OVER, only a parser is given: fieldName and payload class are null and getName()
     * returns "departOver".
     */
    @SerializedName("departOver")
    DEPT_OVER("departOver", null, null, XRDepartmentOverParser.class),

    // 科室标签
    @SerializedName("departGroup")
    DEPT_GROUP("departGroup", DeptPatientGroup.class, XRDepartmentPatientGroupParser.class),

    @SerializedName("departGroups")
    DEPT_GROUPS("departGroups", DeptPatientGroup.class),

    @SerializedName("popup")
    POPUP("popup", XRPopupField.class, XRPopupParser.class),

    @SerializedName("scores")
    SCORES("scores", XRScoresField.class),

    //用户设置信息
    @SerializedName("settlementInfo")
    SETTLEMENT_INFO("settlementInfo", XRSettlementInfoField.class, XRSettlementInfoParser.class),

    // 科室设置结算信息
    @SerializedName("departSettlementInfo")
    DEPARTMENT_SETTLEMENT_INFO("departSettlementInfo", XRDepartmentSettlementInfoField.class, XRDepartmentSettlementInfoParser.class),

    /**
     * 用于设置
     */
    @SerializedName("settlementAccount")
    SETTLEMENT_ACCOUNT("settlementAccounts"),
    /**
     * 用于查询推送
     */
    @SerializedName("settlementAccounts")
    SETTLEMENT_ACCOUNTS("settlementAccounts", XRSettlementAccountsField.class, XRSettlementAccountsParser.class),

    //随访消息 推送 返回str
    @SerializedName("feed")
    FEED("feeds"),

    // 医生工作经历
    @SerializedName("experience")
    CAREER("experience", "experiences", DoctorExperience.class),

    // 医生教育信息
    @SerializedName("education")
    EDUCATION("education", "educations"),

    /**
     * EDUCATION above has fieldName "educations", the same string as this constant's name, but it
     * carries no payload class.
     */
    @SerializedName("educations")
    EDUCATIONS("educations", DoctorEducation.class),

    // 常用字段
    @SerializedName("field")
    USUAL_FIELD("fields"),

    // 科室
    @SerializedName("depart")
    DEPT,

    @SerializedName("groupChats")
    GROUP_CHATS("groupChats", GroupChat.class),

    @SerializedName("groupChatMember")
    GROUP_CHAT_MEMBER("groupChatMember", XRGroupChatMemberField.class),

    @SerializedName("groupParticipants")
    GROUP_PARTICIPANTS("groupParticipants", GroupParticipant.class),

    /**
     * Declared with no arguments, so getName() returns null; the wire key for this constant exists
     * only in the annotation.
     */
    @SerializedName("stats")
    STATS,

    @SerializedName("workspace")
    WORKSPACE("workspace", XRWorkspaceField.class, XRWorkspaceParser.class),

    @SerializedName("serviceTools")
    SERVICE_TOOLS("serviceTools", XRServiceToolField.class),

    @SerializedName("offlines")
    OFFLINES("offlines", XROfflinesField.class, XROfflinesParser.class),

    //推荐好友
    @SerializedName("recommendFriends")
    RECOMMEND_FRIEND("recommendFriends", DoctorContact.class),

    @SerializedName("ack")
    ACK,

    @SerializedName("supports")
    SUPPORT_MESSAGES("supports", SupportMessage.class, XRSupportMessagesParser.class),

    @SerializedName("friendMessages")
    FRIEND_MESSAGES("friendMessages", FriendMessage.class, XRFriendMessagesParser.class),

    // 私聊消息
    @SerializedName("messages")
    PATIENT_MESSAGES("messages", PatientMessage.class, XRPatientMessagesParser.class),

    // 私聊科室消息
    @SerializedName("departMessages")
    DEPART_MESSAGES("departMessages", DeptMessage.class, XRDepartmentMessagesParser.class),

    @SerializedName("groupChatMessages")
    GROUP_CHAT_MESSAGES("groupChatMessages", GroupChatMessage.class, XRGroupChatMessagesParser.class),

    /**
     * 快捷回复
     */
    @SerializedName("quickMessage")
    QUICK_MESSAGE("quickMessage", XRQuicklyReplyField.class, XRQuicklyReplyParser.class),

    /**
     * 医生信息 -> 常用字段、医生前台模板...
     */
    @SerializedName("doctorInfo")
    DOCTOR_INFO("doctorInfo", XRDoctorInfoField.class, XRDoctorInfoParser.class),
    /**
     * 警报包
     */
    @SerializedName("alert")
    ALERT("alert", XRAlertField.class),

    // 需要响应的事件
    EVENT_PROTECTED_CHANGED,
    EVENT_REMINDER_FINISH,
    EVENT_FRIEND_CHAT_SESSION,
    EVENT_PATIENT_CHAT_SESSION,
    EVENT_DEPARTMENT_CHAT_SESSION,
    EVENT_PATIENTS_CHAT_SESSION,
    EVENT_TREATMENT_BOOK_REFRESH,
    EVENT_PATIENT_CHAT_SESSION_CHANGED,
    EVENT_PATIENT_READ_VOICE,

    /**
     * Only this constant and EVENT_INIT_CHANGED use the event constructor, which stores the
     * XREvent subclass and leaves name, fieldName, payload class and parser class null.
     */
    EVENT_STATE_CHANGED(XREventState.class),
    EVENT_INIT_CHANGED(XREventInitState.class);

    private String name;
    /**
     * Differs from name only for CAREER ("experiences"), EDUCATION ("educations"), and INIT_OVER
     * and DEPT_OVER, where it is null.
     */
    private String fieldName;
    /**
     * Payload class; null for constants built without one, such as ERROR, EDUCATION and SERVICE,
     * and for the no-argument and event constants.
     */
    private Class<? extends Serializable> filedClass;
    /**
     * Null only for the no-argument and event constants, since every other constructor path either
     * passes a parser class or defaults it to XRPacketParser.
     */
    private Class<? extends XRParser> filedParserClass;

    /**
     * Set only by the event constructor; null for every other constant.
     */
    private Class<? extends XREvent> event;

    /**
     * Leaves every field null; getParser() makes up for the missing parser class, but getName()
     * and getFiledClass() return null.
     */
    XRStanza() {

    }

    /**
     * Single-name form: SERVICE("service") ends with name and fieldName "service", no payload
     * class and XRPacketParser as parser, by way of the next two constructors.
     */
    XRStanza(String name) {
        this(name, name);
    }

    /**
     * EDUCATION("education", "educations") arrives here with a separate field name and no payload
     * class, then gets XRPacketParser.
     */
    XRStanza(String name, String fieldName) {
        this(name, fieldName, null);
    }

    /**
     * Name plus payload: BADGE("badge", Badge.class) ends as ("badge", "badge", Badge.class,
     * XRPacketParser.class).
     */
    XRStanza(String name, Class<? extends Serializable> filedClass) {
        this(name, name, filedClass);
    }

    /**
     * Every form that omits a parser class passes through here and receives XRPacketParser.
     */
    XRStanza(String name, String fieldName, Class<? extends Serializable> filedClass) {
        this(name, fieldName, filedClass, XRPacketParser.class);
    }

    /**
     * Name, payload and parser, with fieldName copied from name.
     */
    XRStanza(String name, Class<? extends Serializable> filedClass, Class<? extends XRParser> filedParserClass) {
        this(name, name, filedClass, filedParserClass);
    }

    /**
     * All chained constructors end here; only this one and the event constructor write fields.
     */
    XRStanza(String name, String fieldName, Class<? extends Serializable> filedClass,
             Class<? extends XRParser> filedParserClass) {
        this.name = name;
        this.fieldName = fieldName;
        this.filedClass = filedClass;
        this.filedParserClass = filedParserClass;
    }

    XRStanza(Class<? extends XREvent> event) {
        this.event = event;
    }

    /**
     * Substitutes XRPacketParser when no parser class is stored, so the static overload never
     * receives null; the result can still be null if creating the parser fails.
     */
    public XRParser getParser() {
        return getParser(filedParserClass == null ? XRPacketParser.class : filedParserClass);
    }

    /**
     * Keyed by parser class name and shared by all constants, so one instance serves every
     * constant naming that class. Enum constants are constructed before this static field is
     * assigned, so a constructor that touched it would see null.
     */
    private static final Map<String, XRParser> PARSERS = new HashMap<String, XRParser>();
    private static final String TAG = "XRStanza";

    /**
     * Creates a parser on the first request for a class and returns the cached instance on later
     * requests.
     */
    public static XRParser getParser(Class<? extends XRParser> clazz) {
        String key = clazz.getName();
        XRParser parser = PARSERS.get(key);
        if (parser == null) {
            try {
                // newInstance needs an accessible no-argument constructor; anything it throws is
                // caught below.
                parser = clazz.newInstance();
                PARSERS.put(key, parser);
            } catch (Exception e) {
                // On failure the warning is logged, nothing is cached and null is returned, so the
                // next call for the same class tries again.
                XRWrapper.logW(TAG, e);
            }
        }
        return parser;
    }

    /**
     * Returns the constructor name, not the Gson key; null for the no-argument and event
     * constants.
     */
    public String getName() {
        return name;
    }

    /**
     * Defaults to the name; the field lists the exceptions.
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Returns the payload class given to the constructor, or null when none was given.
     */
    public Class<? extends Serializable> getFiledClass() {
        return filedClass;
    }
}
