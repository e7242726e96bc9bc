/*
 * Pairs model classes with the DAO implementation classes that handle them, so other code can go
 * from a model type to its DAO type, or from a chosen constant to both classes. Each constant is
 * built by one of two constructors that store the pair; the three-argument form also sets a flag
 * that otherwise stays false. getDaoAliasByModelClazz scans the constants in declaration order and
 * returns the first one whose model class is the given class or a supertype of it. Because of that
 * scan, the order of the constants decides the result wherever the same model class, or a class
 * and its supertype, appear more than once. The DAO for a shared model class that is not first in
 * that order can only be reached by naming its constant.
 */
package com.garronor.doctor.provider.dal;

import com.garronor.doctor.provider.dal.dao.impl.AccountMessageDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.BannerInfoDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.ClinicDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.ClinicPlanDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.ClinicRecommendDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.ClinicScheduleDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DashboardDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartPreferenceDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartScheduleEventDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentCrewDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentCrewDealedDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentInfoDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentMessageDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentPatientPropertyDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentSettlementAccountDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentSettlementInfoDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentUsualFieldDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentUsualOptionDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DeptChatSessionDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DeptMessageDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DeptPatientDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DeptPatientDealedDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DeptPatientGroupDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DeptPhoneConsultDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DeptRequestPatientDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoNotDisturbReplyDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorContactDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorEducationDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorExperienceDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorFriendDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorFriendDealedDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorPhoneDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorPreferenceDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorStepCounterDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DocumentDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.ExpressionDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.FollowUpTemplateDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.FriendChatSessionDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.FriendMessageDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.GroupChatDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.GroupChatMessageDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.GroupParticipantDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.GroupSendTaskDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.HongbaoStatusDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.ICDDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.MsgDraftDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.NavigationDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.NotificationDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientCaseBookDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientCasePhotoDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientChatSessionV2DaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientDealedImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientDiagnosisDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientFlagDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientGroupDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientGroupRelationDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientMessageDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientPhoneDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientPreferenceDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientPropertiesDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientPropertyDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientTimelineDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PhoneCallRecordDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PhoneConsultDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PreferenceDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PublicAccountDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.QuickReplyDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.RequestFriendDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.RequestPatientDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.ScheduleEventDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.SecretMessageDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.SettlementAccountDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.SettlementDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.SettlementInfoDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.SubscriptionIncomeDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.SupportMessageDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.TemplateDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.TimelineDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.TreatmentBookDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.TrialServiceDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.UploadItemDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.UserPreferenceDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.UsualFieldDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.UsualOptionDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.XiaoXingIssueDaoImpl;
import com.garronor.doctor.provider.dal.dao.patient.impl.CommonFieldDaoImpl;
import com.garronor.doctor.provider.dal.dao.patient.impl.CommonFieldOptionDaoImpl;
import com.garronor.doctor.provider.dal.dao.patient.impl.DeptCommonFieldDaoImpl;
import com.garronor.doctor.provider.dal.dao.patient.impl.DeptCommonFieldOptionDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.ClinicDetailDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DepartmentPatientDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.DoctorTaskDaoImpl;
import com.garronor.doctor.provider.dal.dao.impl.PatientEducationResourceDaoImpl;
import com.garronor.doctor.provider.dal.pojo.ClinicDetail;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Dashboard;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DepartmentCrewDealed;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DepartmentPatientProperty;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementAccount;
import com.garronor.doctor.provider.dal.pojo.DepartmentSettlementInfo;
import com.garronor.doctor.provider.dal.pojo.DepartmentUsualField;
import com.garronor.doctor.provider.dal.pojo.DepartmentUsualOption;
import com.garronor.doctor.provider.dal.pojo.DeptChatSession;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientDealed;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.doctor.provider.dal.pojo.DoNotDisturbReply;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorPhone;
import com.garronor.doctor.provider.dal.pojo.DoctorPreference;
import com.garronor.doctor.provider.dal.pojo.DoctorStepCounter;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.Expression;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.FriendDealed;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.MsgDraft;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.Notification;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientCaseBook;
import com.garronor.doctor.provider.dal.pojo.PatientCasePhoto;
import com.garronor.doctor.provider.dal.pojo.PatientDealed;
import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.dal.pojo.PatientFlag;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PatientPhone;
import com.garronor.doctor.provider.dal.pojo.PatientPreference;
import com.garronor.doctor.provider.dal.pojo.PatientProperties;
import com.garronor.doctor.provider.dal.pojo.PatientProperty;
import com.garronor.doctor.provider.dal.pojo.PatientTimeline;
import com.garronor.doctor.provider.dal.pojo.PhoneCallRecord;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.PublicAccount;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.garronor.doctor.provider.dal.pojo.RequestFriend;
import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.SecretMessage;
import com.garronor.doctor.provider.dal.pojo.Settlement;
import com.garronor.doctor.provider.dal.pojo.SettlementAccount;
import com.garronor.doctor.provider.dal.pojo.SettlementInfo;
import com.garronor.doctor.provider.dal.pojo.SubscriptionIncome;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.dal.pojo.TreatmentBook;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.dal.pojo.UploadItem;
import com.garronor.doctor.provider.dal.pojo.UserPreference;
import com.garronor.doctor.provider.dal.pojo.UsualField;
import com.garronor.doctor.provider.dal.pojo.UsualOption;
import com.garronor.doctor.provider.dal.pojo.XiaoXingIssue;
import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicRecommend;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicSchedule;
import com.garronor.doctor.provider.dal.pojo.message.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupSendTask;
import com.garronor.doctor.provider.dal.pojo.patient.CommonField;
import com.garronor.doctor.provider.dal.pojo.patient.CommonFieldOption;
import com.garronor.doctor.provider.dal.pojo.patient.DeptCommonField;
import com.garronor.doctor.provider.dal.pojo.patient.DeptCommonFieldOption;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.model.view.doctor.FriendChatSession;

/**
 * Define the mapping relationship between DAO and Model class.
 */
public enum DaoAlias {
    /**
     * Lookups start here and move downward, so for any model class listed more than once the
     * topmost entry is the one returned. This model class is imported from a view package rather
     * than the pojo packages the other entries use, but the lookup treats it the same way.
     */
    FRIEND_CHAT_SESSION(FriendChatSession.class, FriendChatSessionDaoImpl.class),

    /**
     * The deprecation mark only causes compiler warnings where the constant is referenced. The
     * entry still appears in values(), so lookups reach it like any other.
     */
    @Deprecated
    PREFERENCE(Preference.class, PreferenceDaoImpl.class),

    PATIENT_GROUP(PatientGroup.class, PatientGroupDaoImpl.class),

    /**
     * Template is also the model class of TEMPLATE further down. This entry is declared first, so
     * a lookup by Template.class stops here and yields FollowUpTemplateDaoImpl; it never reaches
     * TEMPLATE. Swapping the two lines would change which DAO every lookup by Template gets.
     */
    FOLLOW_UP_TEMPLATE(Template.class, FollowUpTemplateDaoImpl.class),

    DOCTOR_FRIEND(Friend.class, DoctorFriendDaoImpl.class),

    REQUEST_FRIEND(RequestFriend.class, RequestFriendDaoImpl.class),

    FRIEND_MESSAGE(FriendMessage.class, FriendMessageDaoImpl.class),

    /**
     * Passing true as the third argument sets isNative for this entry. Entries with two arguments
     * keep the field's default of false.
     */
    DOCTOR_PHONE(DoctorPhone.class, DoctorPhoneDaoImpl.class, true),

    QUICK_REPLY(QuickReply.class, QuickReplyDaoImpl.class),

    PATIENT(Patient.class, PatientDaoImpl.class),

    /**
     * PATIENT is declared just above, and the lookup accepts subtypes. If PatientDealed extended
     * Patient, a lookup by PatientDealed.class would stop at PATIENT and never reach this entry.
     */
    PATIENT_DEALED(PatientDealed.class, PatientDealedImpl.class),
    ACCOUNT_MESSAGE(AccountMessage.class, AccountMessageDaoImpl.class),

    DO_NOT_DISTURB_REPLY(DoNotDisturbReply.class, DoNotDisturbReplyDaoImpl.class, true),

    PATIENT_GROUP_RELATION(PatientGroupRelation.class, PatientGroupRelationDaoImpl.class),

    PATIENT_MESSAGE(PatientMessage.class, PatientMessageDaoImpl.class),

    SUPPORT_MESSAGE(SupportMessage.class, SupportMessageDaoImpl.class),

    /**
     * The constant name does not have to match the model class name, because lookups go by class
     * only. ScheduleEvent resolves here unless an earlier entry's model class is a supertype of
     * it.
     */
    EVENT(ScheduleEvent.class, ScheduleEventDaoImpl.class),

    TRIAL_SERVICE(TrialService.class, TrialServiceDaoImpl.class),

    /**
     * Another entry with the flag set to true; the lookup ignores the flag, which affects only
     * code that reads isNative.
     */
    MSG_DRAFT(MsgDraft.class, MsgDraftDaoImpl.class, true),

    CLINIC_PLAN(ClinicPlan.class, ClinicPlanDaoImpl.class),

    CLINIC(Clinic.class, ClinicDaoImpl.class),

    CLINIC_SCHEDULE(ClinicSchedule.class, ClinicScheduleDaoImpl.class),

    CLINIC_RECOMMEND(ClinicRecommend.class, ClinicRecommendDaoImpl.class),

    DOCTOR_EXPERIENCE(DoctorExperience.class, DoctorExperienceDaoImpl.class),

    DOCTOR_EDUCATION(DoctorEducation.class, DoctorEducationDaoImpl.class),

    PATIENT_CASE_PHOTO(PatientCasePhoto.class, PatientCasePhotoDaoImpl.class),

    DEPT_PHONE_CONSULT(DeptPhoneConsult.class, DeptPhoneConsultDaoImpl.class),

    PHONE_CONSULT(PhoneConsult.class, PhoneConsultDaoImpl.class),

    DOCUMENT(DocumentVO.class, DocumentDaoImpl.class),

    USER_PREFERENCE(UserPreference.class, UserPreferenceDaoImpl.class),


    GROUP_CHAT(GroupChat.class, GroupChatDaoImpl.class),

    GROUP_CHAT_MESSAGE(GroupChatMessage.class,GroupChatMessageDaoImpl.class),

    GROUP_PARTICIPANT(GroupParticipant.class, GroupParticipantDaoImpl.class),

    PATIENT_PROPERTY(PatientProperty.class, PatientPropertyDaoImpl.class),

    USUAL_FIELD(UsualField.class, UsualFieldDaoImpl.class),

    USUAL_OPTION(UsualOption.class, UsualOptionDaoImpl.class),

    SETTLEMENT_INFO(SettlementInfo.class, SettlementInfoDaoImpl.class),

    DEPARTMENT_SETTLEMENT_INFO(DepartmentSettlementInfo.class, DepartmentSettlementInfoDaoImpl.class),

    /**
     * DeptCrew is the model class here, even though the constant and DAO names say DepartmentCrew.
     * Callers that look up by class must pass DeptCrew.class.
     */
    DEPARTMENT_CREW(DeptCrew.class, DepartmentCrewDaoImpl.class),

    DEPARTMENT_CREW_DEALED(DepartmentCrewDealed.class,DepartmentCrewDealedDaoImpl.class),

    DEPARTMENT_PREFERENCE(DepartPreference.class, DepartPreferenceDaoImpl.class),

    /**
     * DeptMessage is shared with DEPARTMENT_MESSAGE just below. Since this entry comes first, it
     * wins every lookup by DeptMessage and yields DeptMessageDaoImpl.
     */
    DEPT_MESSAGE(DeptMessage.class, DeptMessageDaoImpl.class),

    /**
     * getDaoAliasByModelClazz never returns this constant: any class that matches DeptMessage here
     * has already matched DEPT_MESSAGE above. DepartmentMessageDaoImpl is reachable only by naming
     * this constant, for example through DaoAlias.valueOf("DEPARTMENT_MESSAGE").getDaoClazz().
     */
    DEPARTMENT_MESSAGE(DeptMessage.class, DepartmentMessageDaoImpl.class),

    SUBSCRIPTION_INCOME(SubscriptionIncome.class, SubscriptionIncomeDaoImpl.class),

    SETTLEMENT(Settlement.class, SettlementDaoImpl.class),

    XIAOXING_ISSUE(XiaoXingIssue.class, XiaoXingIssueDaoImpl.class),

    SETTLEMENT_ACCOUNT(SettlementAccount.class, SettlementAccountDaoImpl.class),

    DEPARTMENT_SETTLEMENT_ACCOUNT(DepartmentSettlementAccount.class, DepartmentSettlementAccountDaoImpl.class),

    DEPARTMENT_INFO(DepartmentInfo.class, DepartmentInfoDaoImpl.class),

    DEPT_PATIENT_GROUP(DeptPatientGroup.class, DeptPatientGroupDaoImpl.class),

    DEPART_SCHEDULE_EVENT(DepartScheduleEvent.class, DepartScheduleEventDaoImpl.class),

    DOCTOR_CONTACT(DoctorContact.class, DoctorContactDaoImpl.class),

    DEPARTMENT_PATIENT_DEALED(DeptPatientDealed.class,DeptPatientDealedDaoImpl.class),

    /**
     * DeptPatient also backs DEPARTMENT_PATIENT near the end of the list. Lookups by DeptPatient
     * stop at this earlier entry and yield DeptPatientDaoImpl.
     */
    DEPT_PATIENT(DeptPatient.class, DeptPatientDaoImpl.class),

    DEPT_CHAT_SESSION(DeptChatSession.class, DeptChatSessionDaoImpl.class),

    BANNER_INFO(BannerInfo.class, BannerInfoDaoImpl.class),

    DEPT_PATIENT_PROPERTY(DepartmentPatientProperty.class, DepartmentPatientPropertyDaoImpl.class),
    DEPARTMENT_USUAL_FIELD(DepartmentUsualField.class, DepartmentUsualFieldDaoImpl.class),
    DEPARTMENT_USUAL_OPTION(DepartmentUsualOption.class, DepartmentUsualOptionDaoImpl.class),


    TREATMENT_BOOK(TreatmentBook.class, TreatmentBookDaoImpl.class),

    NOTIFICATION(Notification.class, NotificationDaoImpl.class),

    /**
     * This is one of eight constants built with the flag set to true. The others are DOCTOR_PHONE,
     * DO_NOT_DISTURB_REPLY, MSG_DRAFT, PATIENT_PHONE, PATIENT_PROPERTIES, PATIENT_FLAG and
     * PATIENT_CASE_BOOK.
     */
    EXPRESSION(Expression.class,ExpressionDaoImpl.class,true),

    PATIENT_PREFERENCE(PatientPreference.class, PatientPreferenceDaoImpl.class),

    SECRET_MESSAGE(SecretMessage.class, SecretMessageDaoImpl.class),

    DEPT_COMMON_FIELD(DeptCommonField.class, DeptCommonFieldDaoImpl.class),

    DEPT_COMMON_FIELD_OPTION(DeptCommonFieldOption.class, DeptCommonFieldOptionDaoImpl.class),

    DASHBOARD(Dashboard.class, DashboardDaoImpl.class),
    COMMON_FIELD(CommonField.class, CommonFieldDaoImpl.class),
    COMMON_FIELD_OPTION(CommonFieldOption.class, CommonFieldOptionDaoImpl.class),
    NAVIGATION(Navigation.class, NavigationDaoImpl.class),
    PHONE_CALL_RECORD(PhoneCallRecord.class, PhoneCallRecordDaoImpl.class),
    STEP_COUNT(DoctorStepCounter.class, DoctorStepCounterDaoImpl.class),
    ICD(ICD.class, ICDDaoImpl.class),
    /**
     * This entry has the same model class as FOLLOW_UP_TEMPLATE, which is declared earlier, so
     * lookups by Template never land here. TemplateDaoImpl is reachable only through this constant
     * directly.
     */
    TEMPLATE(Template.class, TemplateDaoImpl.class),

    TIMELINE(Timeline.class, TimelineDaoImpl.class),

    REQUEST_PATIENT(RequestPatient.class, RequestPatientDaoImpl.class),

    PATIENT_PHONE(PatientPhone.class, PatientPhoneDaoImpl.class, true),

    DEPT_REQUEST_PATIENT(DeptRequestPatient.class, DeptRequestPatientDaoImpl.class),

    DOCTOR_PREFERENCE(DoctorPreference.class, DoctorPreferenceDaoImpl.class),

    PATIENT_PROPERTIES(PatientProperties.class, PatientPropertiesDaoImpl.class,true),

    PATIENT_FLAG(PatientFlag.class,PatientFlagDaoImpl.class,true),

    PATIENT_TIMELINE(PatientTimeline.class,PatientTimelineDaoImpl.class),

    PATIENT_CASE_BOOK(PatientCaseBook.class,PatientCaseBookDaoImpl.class,true),

    PATIENT_DIAGNOSIS(PatientDiagnosis.class,PatientDiagnosisDaoImpl.class),

    /**
     * No other constant names PatientChatSession, so a lookup by that class resolves to the V2 DAO
     * here, unless an earlier entry's model class is a supertype of it.
     */
    PATIENT_CHAT_SESSION(PatientChatSession.class,PatientChatSessionV2DaoImpl.class),

    HONGBAO_STATUS(HongbaoStatus.class,HongbaoStatusDaoImpl.class),

    GROUP_SEND_TASK(GroupSendTask.class,GroupSendTaskDaoImpl.class),

    UPLOAD_ITEM(UploadItem.class,UploadItemDaoImpl.class),

    /**
     * FriendDealed gets its own entry, separate from DOCTOR_FRIEND's Friend. If FriendDealed were
     * a subtype of Friend, the earlier DOCTOR_FRIEND would be returned instead.
     */
    DOCTOR_FRIEND_DEALED(FriendDealed.class, DoctorFriendDealedDaoImpl.class),

    PUBLIC_ACCOUNT(PublicAccount.class, PublicAccountDaoImpl.class),

    CLINIC_DETAIL(ClinicDetail.class, ClinicDetailDaoImpl.class),

    /**
     * This entry shares DeptPatient with DEPT_PATIENT, which is declared earlier, so the lookup by
     * model class never returns it. DepartmentPatientDaoImpl is obtained only by referring to
     * DEPARTMENT_PATIENT directly.
     */
    DEPARTMENT_PATIENT(DeptPatient.class, DepartmentPatientDaoImpl.class),

    DOCTOR(Doctor.class, DoctorDaoImpl.class),

    DOCTOR_TASK(DoctorTask.class, DoctorTaskDaoImpl.class),

    /**
     * The semicolon ends the constant list. A new pairing belongs before it, and its position
     * matters whenever its model class equals an existing one or one of the two extends the other.
     */
    PATIENT_EDUCATION_RESOURCE(PatientEducationResource.class, PatientEducationResourceDaoImpl.class);

	/**
	 * Most constants use this two-argument form. It leaves isNative at its field default of false.
	 */
	DaoAlias(Class modelClazz, Class daoClazz) {
		this.modelClazz = modelClazz;
		this.daoClazz = daoClazz;
	}

	/**
	 * Java runs the field initializer that sets isNative to false before this constructor body.
	 * The value passed here therefore overwrites it and is the one that stays.
	 */
	DaoAlias(Class modelClazz, Class daoClazz, boolean isNative) {
		this.modelClazz = modelClazz;
		this.daoClazz = daoClazz;
		this.isNative = isNative;
	}
	/**
	 * The flag is package-private and has no getter, so only code in this package can read it. It
	 * is true for exactly the constants built with true as their third argument.
	 */
	boolean isNative = false;

	/**
	 * This is the model side of the pair, the class that getDaoAliasByModelClazz matches against.
	 * It is a raw Class, so nothing at compile time ties it to daoClazz.
	 */
	Class modelClazz;
	/**
	 * This holds the DAO implementation class for modelClazz. The enum stores only the class
	 * object, never an instance of it.
	 */
	Class daoClazz;

	/**
	 * Returns the stored class as it was declared; for example, DEPT_MESSAGE.getDaoClazz() returns
	 * DeptMessageDaoImpl.class. Because the return type is the raw Class, any cast a caller makes
	 * on it goes unchecked at compile time.
	 */
	public Class getDaoClazz() {
		return daoClazz;
	}

	/**
	 * Returns the class this entry was declared with. That can be a supertype of the more specific
	 * class that was passed to getDaoAliasByModelClazz.
	 */
	public Class getModelClazz() {
		return modelClazz;
	}

	/**
	 * Returns null when no constant's model class is c or a supertype of c, so callers have to
	 * check the result. Passing a null c throws NullPointerException from isAssignableFrom on the
	 * first iteration.
	 */
	public static DaoAlias getDaoAliasByModelClazz(Class c) {
		// values() yields the constants in declaration order and builds a new array on each call.
		// Each lookup is therefore a linear scan with no caching, and the first match ends it.
		for (DaoAlias alias : values()) {
			// The test is isAssignableFrom, not equality, so it also accepts c when
			// alias.modelClazz is a superclass or interface of c. For c = DeptMessage.class the
			// loop returns at DEPT_MESSAGE at the latest and never tests DEPARTMENT_MESSAGE.
			if (alias.modelClazz.isAssignableFrom(c)) {
				return alias;
			}
		}

		// This line is reached only after every constant has failed the assignability test.
		return null;
	}

}
