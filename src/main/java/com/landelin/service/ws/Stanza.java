/*
 * Names every kind of request or reply element. Each constant's SerializedName is the string Gson
 * writes under stanza, and its constructor records how a reply for it is read. field and
 * typeOfData name a member and its model class, deserializeField names the member that
 * Request.ResultTransformer reads, and isArray tells it whether that member is a JSON array or an
 * object. Every constructor except the (String, boolean) one ends in the four-argument form, and
 * any attribute it does not set stays null or false. of and toPacketStanza translate by constant
 * name to and from the stanza enum carried in a Packet.
 */
package com.landelin.service.ws;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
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
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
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
import com.landelin.service.ws.toolbox.packet.InitPacket;

import java.io.Serializable;

/**
 * 描述：定义各种请求元素，用于拼装各种请求。
 */
public enum Stanza implements Serializable {
    /**
     * Constants with no arguments, such as PING, carry only their wire name: field,
     * deserializeField and typeOfData stay null and isArray stays false.
     */
    @SerializedName("ping") PING,
    @SerializedName("pong") PONG,

    @SerializedName("fileCloud") FILE_CLOUD,

    //消息相关
    @SerializedName("uptodate") UP_TO_DATE("uptodate"),
    /**
     * The (field, type) form: PATIENT_MESSAGE gets field message and the model PatientMessage, but
     * deserializeField stays null and isArray false.
     */
    @SerializedName("message") PATIENT_MESSAGE("message", PatientMessage.class),
    @SerializedName("departMessage") DEPT_MESSAGE("departMessage", DeptMessage.class),
    @SerializedName("support") SUPPORT_MESSAGE("support", SupportMessage.class),
    @SerializedName("doctor") DOCTOR("doctor", Doctor.class),
    @SerializedName("doctorBase") DOCTOR_CONTACT,
    @SerializedName("notification") NOTIFICATION("notification", Notification.class),
    /**
     * The full form: field and deserializeField are both doctorBases, the model is DoctorContact
     * and isArray is true, so ResultTransformer reads doctorBases as a JsonArray.
     */
    @SerializedName("doctorBases") DOCTOR_CONTACTS("doctorBases", "doctorBases", DoctorContact.class, true),
    @SerializedName("group") PATIENT_GROUP("group", PatientGroup.class),
    @SerializedName("event") EVENT("event", ScheduleEvent.class),
    @SerializedName("departEvent") DEPART_EVENT("departEvent", DepartScheduleEvent.class),
    @SerializedName("patient") PATIENT("patient", Patient.class),
    @SerializedName("patients") PATIENTS("patients", "patients", Patient.class, true),

    @SerializedName("init") INIT("init", InitPacket.class),

    @SerializedName("over") INIT_OVER,

    @SerializedName("friendMessage") FRIEND_MESSAGE("friendMessage", FriendMessage.class),
    @SerializedName("accountMessage") ACCOUNT_MESSAGE("accountMessage", AccountMessage.class),
    @SerializedName("preference") PREFERENCE("preference", Preference.class),
    @SerializedName("departPreference") DEPART_PREFERENCE("departPreference", DepartPreference.class),
    @SerializedName("task") TASK("task", DoctorTask.class),
    @SerializedName("taskV2") TASK_V2("taskV2", DoctorTask.class),
    @SerializedName("taskBar") TASK_BAR("taskBar", DoctorTask.class),
    /**
     * A single String sets only deserializeField, so ResultTransformer reads clinicPlans while the
     * wire name stays clinicPlan.
     */
    @SerializedName("clinicPlan") CLINIC_PLAN("clinicPlans"),
    @SerializedName("friend") FRIEND("friend", Friend.class),
    /**
     * The (field, type, isArray) form sets isArray and field friends but no deserializeField;
     * SUPPORT_MESSAGES sets the member to read instead.
     */
    @SerializedName("friends") FRIENDS("friends", Friend.class, true),
    @SerializedName("account") PUBLIC_ACCOUNT("account", PublicAccount.class),
    @SerializedName("template") FOLLOW_UP_TEMPLATE("template", Template.class),

    @SerializedName("logout") LOGOUT,
    @SerializedName("wns") ENABLE_WNS,
    @SerializedName("ul") UPLOAD_LOG,

    @SerializedName("service") SERVICE("service"),
    @SerializedName("secretBanner") SECRET_BANNER("secretBanner", SecretBanner.class),

    @SerializedName("experience") DOCTOR_EXPERIENCE("experience", DoctorExperience.class),
    @SerializedName("education") DOCTOR_EDUCATION("education", DoctorEducation.class),

    @SerializedName("departPhoneConsult") DEPT_PHONE_CONSULT("departPhoneConsult", DeptPhoneConsult.class),
    @SerializedName("phoneConsult") PHONE_CONSULT("phoneConsult", PhoneConsult.class),

    @SerializedName("appInfo") APP_INFO("appInfo", AppInfo.class),

    @SerializedName("document") DOCUMENT("document", PatientEducationResource.class),

    //群聊天消息相关
    @SerializedName("groupChat") GROUP_CHAT("groupChat", GroupChat.class),
    @SerializedName("groupChatParticipant") GROUP_PARTICIPANT("groupChatParticipant", GroupParticipant.class),
    @SerializedName("groupChatMessage") GROUP_CHAT_MESSAGE("groupChatMessage", GroupChatMessage.class),

    @SerializedName("property") PATIENT_PROPERTY("properties"),


    @SerializedName("departInfo") DEPT_INFO("departInfo", DepartmentInfo.class),
    @SerializedName("departCrew") DEPT_CREW("departCrew", DeptCrew.class),
    @SerializedName("departPatient") DEPT_PATIENT("departPatient", DeptPatient.class),
    @SerializedName("departPatients") DEPT_PATIENTS("departPatients", DeptPatient.class, true),
    @SerializedName("departAccount") DEPT_ACCOUNT("departAccount", DepartmentSettlementAccount.class),
    @SerializedName("departOver") DEPT_OVER,
    @SerializedName("banners") BANNER_INFO("banners", BannerInfo.class, true),
    @SerializedName("departGroup") DEPT_GROUP("departGroup", DeptPatientGroup.class),
    @SerializedName("popup") FLOW_POPUP("popup"),

    @SerializedName("me") ME("me"),
    @SerializedName("settlementInfo") SETTLEMENT_INFO("settlementInfo"),
    @SerializedName("settlementAccount") SETTLEMENT_ACCOUNT("settlementAccounts"),
    @SerializedName("feed") FEED("feeds"),

    /**
     * Unlike DOCTOR_EXPERIENCE, which sets only field, this also sets deserializeField to
     * experiences, so ResultTransformer reads the plural member as an object since isArray stays
     * false.
     */
    @SerializedName("experience") CAREER("experience", "experiences", DoctorExperience.class),
    @SerializedName("education") EDUCATION("education", "educations", DoctorEducation.class),
    @SerializedName("field") USUAL_FIELD("fields"),

    @SerializedName("depart") DEPT,

    @SerializedName("groupChats") GROUP_CHATS("groupChats", GroupChat.class, true),
    @SerializedName("groupChatMember") GROUP_CHAT_MEMBER,
    @SerializedName("groupParticipants") GROUP_PARTICIPANTS("groupParticipants", GroupParticipant.class, true),

    @SerializedName("error") ERROR,

    @SerializedName("stats")
    STATS,

    /**
     * Both names are clinicInfos, which differs from the wire name clinicInfo, and isArray stays
     * false.
     */
    @SerializedName("clinicInfo") CLINIC_INFO("clinicInfos", "clinicInfos", ClinicDetail.class),
    @SerializedName("dashboard") DASHBOARD("dashboard", Dashboard.class, true),
    @SerializedName("navigations") NAVIGATION("navigations", Navigation.class, true),
    @SerializedName("worksite") WORK_SITE("worksite"),
    @SerializedName("recommendFriends") RECOMMEND_FRIEND("recommendFriends", DoctorContact.class, true),

    @SerializedName("ack") ACK,
    @SerializedName("timelines") TIMELINES("timelines"),

    /**
     * Read as arrays: for SUPPORT_MESSAGES, ResultTransformer takes the supports member of the
     * reply as a JsonArray, and no model class is recorded.
     */
    @SerializedName("supports") SUPPORT_MESSAGES("supports", true),
    @SerializedName("friendMessages") FRIEND_MESSAGES("friendMessages", true),
    @SerializedName("messages") PATIENT_MESSAGES("messages", true),
    @SerializedName("departMessages") DEPART_MESSAGES("departMessages", true),
    @SerializedName("groupChatMessages") GROUP_CHAT_MESSAGES("groupChatMessages", true),
    @SerializedName("quickMessage") QUICK_MESSAGE("quickMessage");

    /**
     * The member name paired with typeOfData; getFieldName exposes it, and ResultTransformer does
     * not read it.
     */
    String field;
    Class<? extends Serializable> typeOfData;
    /**
     * The member ResultTransformer extracts from the reply object; it is null unless a constructor
     * that takes this parameter set it.
     */
    String deserializeField;
    /**
     * Makes ResultTransformer use getAsJsonArray instead of getAsJsonObject; false by default.
     */
    private boolean isArray;

    /**
     * Delegates with a null field and class, and from there to the four-argument form.
     */
    Stanza() {
        this(null, null, false);
    }

    /**
     * The two null arguments make this call resolve to the (String, String, Class) constructor, so
     * the argument lands in deserializeField rather than field.
     */
    Stanza(String deserializeField) {
        this(null, deserializeField, null);
    }

    Stanza(String field, Class<? extends Serializable> typeOfData) {
        this(field, typeOfData, false);
    }

    /**
     * Sets isArray without a deserializeField, as FRIENDS and DASHBOARD do.
     */
    Stanza(String field, Class<? extends Serializable> typeOfData, boolean isArray) {
        this(field, null, typeOfData, isArray);
    }

    Stanza(String field, String deserializeField, Class<? extends Serializable> typeOfData) {
        this(field, deserializeField, typeOfData, false);
    }

    Stanza(String field, String deserializeField, Class<? extends Serializable> typeOfData, boolean isArray) {
        this.field = field;
        this.deserializeField = deserializeField;
        this.typeOfData = typeOfData;
        this.isArray = isArray;
    }

    /**
     * Only for those listings which use in Request
     * @param deserializeField
     * @param isArray
     */
    Stanza(String deserializeField, boolean isArray) {
        // Does not delegate, so field and typeOfData keep their default of null.
        this.deserializeField = deserializeField;
        this.isArray = isArray;
    }

    public Class<? extends Serializable> getTypeOfData() {
        return typeOfData;
    }

    public boolean isArray() {
        return isArray;
    }

    public String getFieldName() {
        return field;
    }

    public String getDeserializeField() {
        return deserializeField;
    }

    /** The stanza of the same name as the one a Packet carries; null for none. */
    public static Stanza of(com.garronor.doctor.provider.service.ws.Stanza stanza) {
        // Matching is by constant name, not by SerializedName: a Packet stanza PATIENT maps to
        // PATIENT here, and a name with no matching constant makes valueOf throw
        // IllegalArgumentException.
        return stanza == null ? null : valueOf(stanza.name());
    }

    /** The Packet's stanza of the same name as this one. */
    public com.garronor.doctor.provider.service.ws.Stanza toPacketStanza() {
        // The same name match in the other direction; valueOf throws IllegalArgumentException if
        // the Packet's enum has no such constant. notifyResult uses this to stamp replies that
        // carry no stanza.
        return com.garronor.doctor.provider.service.ws.Stanza.valueOf(name());
    }
}
