/*
 * A fixed lookup table from screen class names to the names used in event logs, plus a singleton
 * accessor. The static initializer fills mEventLogMap once when the class is loaded, before any
 * instance exists, and getClassName reads it directly, so the instance carries no state of its
 * own. Keys are bare names without a package, so a fully qualified or misspelled name yields null.
 * The map is public, static and mutable, so any code can add or replace entries at runtime.
 */
package com.garronor.privatedoctor.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面名称与Event Log名称对应表
 */
public class ClassMapUtil implements Serializable {

    /**
     * A plain HashMap filled in source order; a key put twice keeps the later value.
     */
    public static Map<String, String> mEventLogMap = new HashMap<>();

    static {
        //关注频道
        mEventLogMap.put("TimelineSubscribeActivity", "SubscribeControl");
        //所有患者
        mEventLogMap.put("AllPatientActivity", "AllPatient");
        //患者请求管理页
        mEventLogMap.put("PatientRequestListActivity", "PatientRequests");
        //修改基础信息
        mEventLogMap.put("EditPatientBaseProfileActivity", "EditPatient");
        //编辑群组
        mEventLogMap.put("PatientGroupManagerActivity", "MakeGrouping");
        //复诊提醒
        mEventLogMap.put("ScheduleEventPerActivity", "ScheduleCaution");
        //修改初诊记录页
        mEventLogMap.put("PrimaryRecordModifyActivity", "AddFirstDiagnosis");
        //免费通话
        mEventLogMap.put("PhoneCallActivity", "FreePhoneCall");
        //医生设置服务包
        mEventLogMap.put("PatientServicePackageFragment", "ServiceCombo");
        // Fragments are keyed the same way as activities; the lookup does not care what kind of
        // component the name belongs to.
        mEventLogMap.put("DepartmentServicePackageFragment", "DepartmentServiceCombo");
        //邀请付费
        mEventLogMap.put("PaymentNotifyActivity", "CautionPay");
        //接电话设置页
        mEventLogMap.put("DoctorPhoneNumberListActivity", "AlterAnswerPhone");
        //患者拨出等待页
        mEventLogMap.put("PatientPhoneCallWaitActivity", "StartPhoneCall");

        //邀请患者
        mEventLogMap.put("AddPatientActivity", "MyAddPatients");

        //科室运营管理-账户管理
        mEventLogMap.put("SettlementAccountModeActivity", "ClearingForm");
        //科室运营管理-结算方式表单
        mEventLogMap.put("SettlementFormActivity", "AddBankAccountNumber");
        // DepartmentDirectorTrialServiceActivity has its own event name, separate from the
        // TrialService screens further down, which log as SetFreeTime, OderService and
        // DepartmentBatchChangeFreeTime.
        mEventLogMap.put("DepartmentDirectorTrialServiceActivity", "DepartmentOrder");
        //新增科室排班
        mEventLogMap.put("DepartScheduleAddActivity", "CreationDepartmentSchedule");
        //科室管理
        mEventLogMap.put("DepartManagerActivity", "DepartmentControl");
        //科室所有患者列表
        mEventLogMap.put("DeptAllPatientActivity", "AllDepartmentPatients");
        //电话患者管理
        mEventLogMap.put("PhonePatientManageActivity", "PhonePatientControl");
        //忘拨电话患者管理
        mEventLogMap.put("PatientBatchOperationActivity", "ForgetContactPatientControl");
        //扫一扫界面
        mEventLogMap.put("CaptureActivity", "SweepCode");
        //添加好友主页
        mEventLogMap.put("DoctorFriendAddMainActivity", "AddFriends");
        //医生名片主页
        mEventLogMap.put("ViewDoctorInfoActivity", "AddFriends");
        //添加好友页面
        mEventLogMap.put("DoctorFriendInfoActivity", "AddFriends");

        //查找通讯录好友
        mEventLogMap.put("DoctorFriendAddByContactsActivity", "SeekAddressList");

        //查找同事
        mEventLogMap.put("DoctorFriendAddByDeptActivity", "SeekColleague");

        //转诊平台
        mEventLogMap.put("ReferralMainActivity", "ReferralPlatform");

        //医生影响力
        mEventLogMap.put("CommonInviteActivity", "DoctorInfluence");

        // SecretIntroActivity and SecretFeedsActivity both log as SecretTopic, just as the three
        // friend-adding screens above all log as AddFriends; the map is one-way, so an event name
        // cannot be traced back to a single screen.
        mEventLogMap.put("SecretIntroActivity", "SecretTopic");

        //秘密列表
        mEventLogMap.put("SecretFeedsActivity", "SecretTopic");

        //好友中心列表页
        mEventLogMap.put("DoctorAllFriendActivity", "AllFriends");

        //查找推荐好友
        mEventLogMap.put("FriendAddByRecommendActivity", "LatentFriends");

        mEventLogMap.put("DoctorFriendAddBySchoolActivity", "DoctorAlumni");

        mEventLogMap.put("DoctorRequestListActivity", "DoctorFriendRequests");

        //创建群聊页面
        mEventLogMap.put("DoctorFriendGroupChatActivity", "FriendsGroupChats");
        //发布秘密页面
        mEventLogMap.put("SecretPublishActivity", "SecretParticipation");
        //秘密详情页
        mEventLogMap.put("SecretDetailActivity", "SecretInfo");
        //秘密消息列表页
        mEventLogMap.put("SecretMessageNoticeActivity", "SecretList");


        //积分-设置免费通话时间
        mEventLogMap.put("TrialServiceFreeConsultationActivity", "SetFreeTime");
        //积分-我的随访模板
        mEventLogMap.put("MyFollowUpTemplateActivity", "FollowUpTemplate");
        //积分-资源介绍
        mEventLogMap.put("EducationResourceActivity", "DocumentInfo");
        //积分-教育资源
        mEventLogMap.put("ResourceCentreActivity", "DocumentHome");
        //积分-我的问卷单页
        mEventLogMap.put("MySurveyTableActivity", "DoctorSurvey");
        //积分-我要预约单页
        mEventLogMap.put("ScheduleEventOverBookingListActivity", "PatientSubscribe");
        //积分-福利盒子embed页
        mEventLogMap.put("WelfareBoxGuideActivity", "AllPresent");
        //积分-福利盒子原生
        mEventLogMap.put("WelfareBoxActivity", "AllPresent");


        //我的设置
        mEventLogMap.put("SettingActivity", "SettingMyself");

        //我的-编辑我的资料基础页
        mEventLogMap.put("DoctorProfileActivity", "EditMyself");

        //开通服务
        mEventLogMap.put("TrialServiceMainActivity", "OderService");
        //开通服务编辑每周信息页
        mEventLogMap.put("TrialServiceGuideActivity", "OderService");

        //门诊管理
        mEventLogMap.put("ClinicActivity", "OutpatientScheduling");


        mEventLogMap.put("DoctorCirclePublishFormActivity", "HomepageIssueState");

        //应诊范围
        mEventLogMap.put("DoctorIntroductionActivity", "Expertise");

        mEventLogMap.put("PatientSortByFeeActivity", "MyPatientPayStatus");
        //科室的患者付费状态统计
        mEventLogMap.put("DeptPatientSortByFeeActivity", "DepartmentPayStatus");
        //科室的患者请求管理页面
        mEventLogMap.put("DepartmentRequestListActivity", "DepartmentPatientRequests");
        // This key was already mapped to ForgetContactPatientControl above; HashMap.put replaces
        // that value, so getClassName("PatientBatchOperationActivity") returns
        // CancelWechatPatient.
        mEventLogMap.put("PatientBatchOperationActivity", "CancelWechatPatient");

        // Lookups are exact, case-sensitive string matches, so a key must be spelled exactly as
        // the caller passes it.
        mEventLogMap.put("DeptToolsActivity", "DepartmentTool");
        //科室群发服务推荐
        mEventLogMap.put("MultiSendServiceActivity", "DepartmentMassServiceRecommend");
        //批量变更科室服务状态里面的第二个
        mEventLogMap.put("BatchTrialServiceActivity", "DepartmentBatchChangeFreeTime");


        //我的二维码页面
        mEventLogMap.put("DoctorQRCodeActivity", "MyCode");

        //门诊的详情页面
        mEventLogMap.put("ClinicInfoActivity", "OutpatientDetails");
        //门诊停诊页面
        mEventLogMap.put("ClinicStopActivity", "StopServiceNotice");

        //转诊平台寻找医生页面
        mEventLogMap.put("ReferralSearchDoctorActivity", "ReferralPlatformSeekEvent");
        //快捷回复列表
        mEventLogMap.put("FastReplyListActivity", "ChatsQuickReply");

        //群控-批量服务推荐
        if (!mEventLogMap.containsKey("MultiSendServiceActivity")) {
            mEventLogMap.put("MultiSendServiceActivity", "MassServiceRecommend");
        }

        //运营管理-开通收费登记
        mEventLogMap.put("OperationToolsActivity", "ChargeTools");

        mEventLogMap.put("ClinicScheduleWeeklyActivity", "OnlineBooking");

        //患者主页
        mEventLogMap.put("PatientProfileActivity", "EditPatient");
        // PatientProfileAddActivity reuses AddFirstDiagnosis, the event name of
        // PrimaryRecordModifyActivity, just as PatientProfileActivity reuses EditPatient.
        mEventLogMap.put("PatientProfileAddActivity", "AddFirstDiagnosis");

        mEventLogMap.put("BookingManagerActivity", "AppointmentPatientManage");
        mEventLogMap.put("BookingDetailActivity", "AppointmentDetail");


        // These four screens each map to a distinct event name, and none of their keys overrides
        // an earlier one.
        mEventLogMap.put("ClinicCalendarActivity", "AddXrOutpatientScheduling");
        mEventLogMap.put("ClinicBookingRoomSettingActivity", "SettingXrBooking");
        mEventLogMap.put("ClinicBookingMonthSettingActivity", "SettingBooking");
        mEventLogMap.put("ClinicRemarkActivity", "BookingRemarks");

        //患者时间轴
        mEventLogMap.put("PatientTimelineActivity", "AllRecords");
        mEventLogMap.put("DocumentAddActivity", "CreationDocument");
    }

    /**
     * Holder class for lazy initialization: the instance is created when getInstance first touches
     * SingleABClassMap, and class loading makes that creation happen once.
     */
    public static class SingleABClassMap {
        static final ClassMapUtil instance = new ClassMapUtil();
    }

    public static ClassMapUtil getInstance() {
        return SingleABClassMap.instance;
    }

    /**
     * Private so instances come only from the holder; readResolve keeps deserialization from
     * producing a second one.
     */
    private ClassMapUtil() {

    }

    /**
     * 本方法可以防止单例对象反序列化时重新生成对象
     *
     * @return
     */
    private Object readResolve() {
        // Replaces any deserialized copy with the holder's instance; nothing is lost because the
        // class has no instance fields.
        return getInstance();
    }

    public String getClassName(String activityName) {
        // Reads the static map, so any unmapped name, null included, returns null.
        return mEventLogMap.get(activityName);
    }


}
