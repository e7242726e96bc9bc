/*
 * Holds the relative paths, query templates and a few absolute page URLs that the app's HTTP and
 * socket calls are built from, grouped by feature in nested static classes and one interface.
 * There are no methods or instance state; every member is a static String. Most values are
 * compile-time constants, so Java inlines them into the classes that read them, and those classes
 * must be recompiled when a value changes. The fields built from
 * NetworkUtils.getNoneSecurityDomain() are not constants; they are computed once, when their class
 * is initialised. Variable parts are marked with tokens, mostly in #{name} form, and a few use %d,
 * ${name} or <Name>.
 */
package com.garronor.doctor.provider.model.network.http;

import com.garronor.doctor.provider.util.NetworkUtils;

/**
 * 网络api地址
 *
 */
public class HttpWebApi {

    // HTTP and Socket Api.
    public static final String LOGIN = "/api/login";
    public static final String INTRO = "/api/intro";
    /**
     * %d is a java.util.Formatter integer conversion, so String.format(SYNC_MESSAGE, 42L) yields
     * /api/sync?since=42. A #{...} replacement step does not fill this template.
     */
    public static final String SYNC_MESSAGE = "/api/sync?since=%d";
    /**
     * Same string as Patient.EducationResource.ADD_BY_PHOTO. The two are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String ADD_RESOURCE_IMAGE = "/api/document/new/byPhoto";
    public static final String EXPRESSION_STATUS = "/api/expression/stats";
    /**
     * Same string as Patient.EducationResource.ADD_BY_LINK. Keep them in step if the endpoint
     * moves.
     */
    public static final String FEED_NEW_BY_LINK = "/api/feed/new/byLink";
    public static final String SESSION_KEY = "/api/sessionKey";
    public static final String REFRESH_TOKEN = "/api/refresh";
    public static final String EXP_LOGIN = "/api/login/exp";
    public static final String FRIEND_GROUP_CHAT = "/api/friend/chat";
    public static final String PATIENT_GROUP_CHAT = "/api/patient/chat";
    /**
     * Both tokens sit in the query string, so each must be replaced before sending. Values holding
     * characters such as & or spaces need URL encoding to keep the query intact.
     */
    public static final String JAVASCRIPT_BRIDGE = "/api/jsbridge?appver=#{appver}&os=#{os}";
    /**
     * Not a compile-time constant. The domain is read once, when HttpWebApi is initialised, so a
     * later change to what getNoneSecurityDomain returns is not seen here. Reading this field also
     * triggers that initialisation. Replacing #{patientId} with 7 gives the domain followed by
     * /page/follow/7/plans.
     */
    public static final String URL_PATIENT_FOLLOW_UP = NetworkUtils.getNoneSecurityDomain()
            + "/page/follow/#{patientId}/plans";

    // 验证码登录接口
    public static final String LOGIN_BY_CAPTCHA = "/api/login/fast";

    // 验证码登录获取验证码接口
    public static final String LOGIN_MSG_CODE = "/api/login/fast/code";
    public static final String LOG_UPLOAD = "/api/log";

    // 绑定推送的token
    public static final String BIND_PUSH_TOKEN = "/api/push/bind";

    // 解绑推送的token
    public static final String UNBIND_PUSH_TOKEN = "/api/push/unbind";

    // 新闻标签
    public static class NewsTags {
        // 获取新闻标签
        public static final String GET_ALL_TAGS = "/api/news/tags";

        // 设置标签订阅
        public static final String SET_SUBSCRIBE_TAGS = "/api/news/subscribe";
    }

    // 事件日志
    public static final String EVENT_LOG = "/api/action";

    // 找回密码
    public static class Forget{
        // 找回密码获取验证码
        public static final String GET_CODE = "/api/forgot/code";

        // 我的模块-修改密码获取验证码
        public static final String GET_CODE_BY_FORGOT = "/api/login/forgot/code";

        // 验证验证码
        public static final String CHECK_CODE = "/api/forgot/check";

        // 重置密码
        public static final String RESET_PSW = "/api/forgot/reset";
    }

    // 注册
    public static class Register {
        // 获取验证码
        public static final String GET_CODE = "/api/register/code";

        // 获取验证码
        public static final String GET_CAPTCHA = "/api/captcha";

        // 注册
        public static final String REGISTER = "/api/register";

        //注册检查
        public static final String REGISTER_CHECK = "/api/register/check";
    }

    // 我的模块-修改手机号
    public static class ChangePhoneNum {
        // 获取验证码
        public static final String GET_CODE = "/api/account/phone/code";

        // 修改手机号
        public static final String CHANGE_NUMBER = "/api/account/phone";
    }

    // 系列抽奖
    public static class Lottery {
        // 获取抽奖信息
        public static final String LOTTERY_GET_INFO = "/api/lottery";

        // 抽奖
        public static final String LOTTERY_DRAW = "/api/lottery/draw";

        // 获取获奖名单
        public static final String LOTTERY_GET_WINNERS = "/api/lottery/winners";

        // 获取邀请好友名单
        public static final String LOTTERY_GET_INVITED_FRIENDS = "/api/account/friends";

        // 获取抽奖规则
        public static final String LOTTERY_RULE = "/page/lottery/rules";
    }

    // 福利中心
    public static class Welfare {
        // 获取福利中心介绍和规则
        public static final String GET_INTRO = "/api/present/intro";
    }

    // 获取服务器时间
    public static final String GET_SERVER_TIME = "/api/config/time";


    /**
     * A bare path with no tokens. It can be used as is, joined to whatever base URL the request
     * uses.
     */
    public static final String ACCOUNT_PROTECTED = "/api/account/protected";

    // 优惠券
    public static final String COUPON = "/api/account/coupon";

    // 快捷回复
    public static final String MODIFY_QUICK_REPLY = "/api/quickreply";

    // Config接口
    public static class Config {
        /**
         * All Config paths share the /api/config prefix. GET_SERVER_TIME also lives under that
         * prefix but is declared at the top level, not here.
         */
        public static final String AUTO_UPDATE = "/api/config/update";
        public static final String HOSPITAL = "/api/config/hospital";
        public static final String TITLE = "/api/config/title";
        public static final String MAJOR = "/api/config/major";
        public static final String DEPARTMENT = "/api/config/department";

        /**
         * A sub-path of DEPARTMENT. Code that matches paths by prefix would treat this as a
         * DEPARTMENT request.
         */
        public static final String QUERY_DEPT = "/api/config/department/parent";
        public static final String SCHOOL = "/api/config/school";
        public static final String CHECK_VERSION = "/api/config/version";
        public static final String BANKS = "/api/config/banks";
        public static final String CITIES = "/api/config/cities";
    }

    /****** Account *****/
    public static class DoctorProfile {
        /**
         * Same string as UPDATE below. The path alone does not say whether the profile is read or
         * written.
         */
        public static final String DOCTOR_INFO = "/api/account/info";
        /**
         * Versioned counterpart of DOCTOR_INFO, differing only by the /v2 segment.
         */
        public static final String DOCTOR_INFO_V2 = "/api/v2/account/info";
        /**
         * Has no patient token, unlike SEND_CLINIC further down, which targets a single patient.
         */
        public static final String GROUP_SEND_CLINIC = "/api/patient/clinicPlan";
        public static final String UPDATE = "/api/account/info";
        public static final String DOCTOR_INTROS = "/api/account/intros";
        public static final String UPDATE_INTRO = "/api/account/intro";
        /**
         * #{introId} must be replaced. For example, 12 gives /api/account/intro/12, a child of
         * UPDATE_INTRO's path.
         */
        public static final String DELETE_INTRO = "/api/account/intro/#{introId}";
        public static final String DOCTOR_COUNT = "/api/doctorCount";
        public static final String SET_PREFERENCE = "/api/account/preference";
        public static final String SERVICE_DETAIL = "/api/account/service/detail";

        //医生认证接口
        public static final String CERTIFY = "/api/account/certify";
        public static final String UPDATE_CLINIC_INFO = "/api/account/clinicInfo";
        /**
         * The modifier order final static is equivalent to static final in Java, so this is still
         * a compile-time constant.
         */
        public final static String STOP_CLINIC = "/api/account/clinicStop";

        /* 奖励金 */
        public static final String WELFARE = "/api/account/welfare";
        /**
         * A child path of WELFARE. The two are kept as separate strings, so moving WELFARE does
         * not move this one.
         */
        public static final String SUBMIT_WELFARE = "/api/account/welfare/submit";
        /* 提供的服务 */
        public static final String SERVICE = "/api/account/service";

        /**
         * UPDATE and DELETE below hold the identical string. Only the request that uses them can
         * tell the two operations apart.
         */
        public static class Education {
            /**
             * Counts doctors from the same school. It takes no token, so any school selection must
             * travel outside the path.
             */
            public static final String SAME_COUNTS = "/api/school/doctors/count"; // 查询同学数量

            public static final String NEW = "/api/account/education/new";                  // 新增一条教育经历
            /**
             * Replacing #{educationId} with 5 gives /api/account/education/5, the same result
             * DELETE produces.
             */
            public static final String UPDATE = "/api/account/education/#{educationId}";    // 修改一条教育经历
            public static final String DELETE = "/api/account/education/#{educationId}";    // 删除一条教育经历
        }

        public static class Experience {
            /**
             * The #{hospital} token sits in the query string. A hospital name containing spaces or
             * & must be URL-encoded after substitution.
             */
            public static final String COLLEAGUES_COUNTS = "/api/hospital/doctors/count?hospital=#{hospital}";// 查询同事数量

            public static final String NEW = "/api/account/experience/new";
            /**
             * Identical to DELETE. Both expand #{experienceId} into the same path, for example
             * /api/account/experience/9.
             */
            public static final String UPDATE = "/api/account/experience/#{experienceId}";
            public static final String DELETE = "/api/account/experience/#{experienceId}";
        }

        /**
         * Neither path takes a token, so the school name or identifier must be sent outside the
         * path.
         */
        public static class School {
            public final static String SEARCH_SCHOOL = "/api/school/search/name"; // 搜索学校
            public static final String BY_SCHOOL = "/api/friend/search/bySchool"; // 在同一个学校搜索医生
        }

        /**
         * Starts with /page rather than /api and has no domain prefix, unlike the URL_ fields
         * built from getNoneSecurityDomain.
         */
        public static class Page {
            public static final String ADDRESS = "/page/account/info/address"; // 获取地址
        }

        /* 医院 */
        // 根据名称搜索医院
        public final static String SEARCH_HOSPITAL = "/api/hospital/search/name";
        // 根据经纬度搜索医院
        public final static String SEARCH_HOSPITAL_BY_LOCATION = "/api/hospital/search/location";
        /* 添加医院 */
        public final static String ADD_HOSPITAL = "/api/hospital/add";
        // 添加学校
        public final static String ADD_SCHOOL = "/api/school/add";

        /**
         * Sits under /api/doctor rather than /api/account, unlike most DoctorProfile entries.
         */
        public static final String DOCTOR_SERVICES = "/api/doctor/services";

        /* 修改密码 */
        public static final String CHANGE_PASSWORD = "/api/account/password";

        /* 用药服务模板 */
        /* 添加用药模板 */
        public final static String ADD_FOLLOW_UP_TEMPLATE = "/api/account/template";
        /* 更新\删除用药模板 */
        public final static String FOLLOW_UP_TEMPLATE = "/api/account/template/#{templateId}";
        /**
         * Unversioned clinic-plan path. UPDATE_CLINIC_V2 differs only by the /v2 segment.
         */
        public static final String UPDATE_CLINIC = "/api/account/clinicPlan";
        /**
         * Per-patient variant. Replacing #{patientId} with 3 gives /api/patient/3/clinicPlan,
         * while GROUP_SEND_CLINIC above has no patient segment.
         */
        public static final String SEND_CLINIC = "/api/patient/#{patientId}/clinicPlan";
        public static final String UPDATE_CLINIC_V2 = "/api/v2/account/clinicPlan";
    }

    public static class DepartmentPatient {
        /**
         * Both tokens must be replaced. For example, departId 2 and patientId 8 give
         * /api/depart/2/patient/8/add.
         */
        public final static String ADD_PATIENT = "/api/depart/#{departId}/patient/#{patientId}/add";
    }

    /**
     * The three download paths differ only in their middle segment: friend, groupChat or patient.
     */
    public static class Sync {
        public final static String SYNC_FRIEND_MESSAGE = "/api/download/friend/message";
        public final static String SYNC_GROUP_CHAT_MESSAGE = "/api/download/groupChat/message";
        public final static String SYNC_PATIENT_MESSAGE = "/api/download/patient/message";
    }

    /**
     * Many Patient paths extend /api/patient/#{patientId}. DELETE is the bare form, and the others
     * add a trailing action segment.
     */
    public static class Patient {
        public static final String BATCH_ADD = "/api/patient/batch/add"; // 添加新增患者
        public static final String ADD = "/api/patient/add"; // 添加新患者
        /**
         * #{patientId} with 4 gives /api/patient/4/ignore. BATCH_IGNORE is the token-free form for
         * many patients.
         */
        public static final String IGNORE = "/api/patient/#{patientId}/ignore"; // 忽略添加新患者
        public static final String SMS_NOTIFY = "/api/patient/#{patientId}/notify"; // 短信通知患者
        public static final String BLOCK = "/api/patient/#{patientId}/block"; // 拒绝接收服务
        public static final String UNBLOCK = "/api/patient/#{patientId}/unblock"; // 打开接收服务

        /* 药物推荐 */
        public static final String DRUG_RECOMMEND = "/api/drug/recommend";

        public static final String GET_SMS_TEMPLATE = "/api/patient/sms/templates"; // 获取医生的短信模板
        public static final String BATCH_REMIND_MSM_TO_PATIENT = "/api/patient/sms"; // 批量发短信通知复诊

        /**
         * This string is also the prefix of INFO, FAVOR and the other per-patient paths.
         */
        public static final String DELETE = "/api/patient/#{patientId}"; // 删除患者
        public static final String FAVOR = "/api/patient/#{patientId}/favorite"; // 收藏患者
        public static final String REMOVE_FAVOR = "/api/patient/#{patientId}/unfavorite"; // 移除收藏的患者
        public static final String ADD_FOLLOW_UP = "/api/patient/followup"; // 添加一个复诊
        public static final String INFO = "/api/patient/#{patientId}/info"; // 查看一个患者的信息
        public static final String APPROVE = "/api/patient/#{patientId}/approve";
        public static final String SURVEY = "/api/patient/#{patientId}/survey";
        public static final String BATCH_IGNORE = "/api/patient/batch/ignore";
        public static final String ADD_CONSULT_MESSAGE = "/api/patient/#{patientId}/time/message/add";
        public static final String BATCH_MERGE_PATIENT = "/api/patient/combine";

        public static final String BATCH_DELETE_PATIENT = "/api/patient/batch/delete";
        public static final String BATCH_NOTIFY_PATIENTS = "/api/patient/service/notify";
        /**
         * Needs two substitutions. patientId 6 and serviceId 2 give /api/patient/6/price/2.
         */
        public static final String UPDATE_PATIENT_PRICE_GROUP = "/api/patient/#{patientId}/price/#{serviceId}";
        public static final String GET_PHONE_PATIENT = "/api/patient/phone"; // 获取手机患者

        /* 取消订阅 */
        public static final String GET_UNSUBSCRIBE = "/api/patient/unsubscribe";

        /* 获得特权服务 */
        public static final String GET_PATIENT_SERVICES = "/api/patient/#{patientId}/services";

        /* 批量归档 */
        public static final String BATCH_ARCHIVE_PATIENTS = "/api/patient/archive";

        public static final String GET_HISTORY_PATIENTS = "/api/patient/history";
        public static final String GET_NOT_CONTACT_PATIENTS = "/api/patient/contact";
        /**
         * Reverses entries listed by GET_HISTORY_PATIENTS. The patient is named only through
         * #{patientId}.
         */
        public static final String RESTORE_HISTORY_PATIENT = "/api/patient/#{patientId}/recover";

        //消息接口
        public static class Message {
            public static final String DELETE = "/api/patient/#{patientId}/chat/#{deliverId}"; // 删除一条消息
            /**
             * Same string as SEND below. Deleting all messages and sending one share a path.
             */
            public static final String DELETE_ALL = "/api/patient/#{patientId}/chat"; // 删除全部消息
            public static final String SEND = "/api/patient/#{patientId}/chat"; // 发送消息
            /**
             * Sits under /api/voice and carries no patient token, unlike the other Message paths.
             */
            public static final String UPLOAD_VOICE = "/api/voice/upload"; // 上传语音消息
        }

        public static class Case {
            public static final String NEW = "/api/patient/#{patientId}/book/new"; // 添加一条病历
            /**
             * Needs both #{patientId} and #{itemId}. Values 3 and 11 give /api/patient/3/book/11.
             */
            public static final String ITEM = "/api/patient/#{patientId}/book/#{itemId}"; // 对一条病历操作
            public static final String BOOKS = "/api/patient/#{patientId}/book/list"; // 获取所有病历电子笔记
            /**
             * Starts with /wx rather than /api or /page, so any code that sorts paths by first
             * segment sees a third kind.
             */
            public static final String BOOK = "/wx/book/#{patientId}";
        }

        public static class Group {
            /**
             * NEW and MODIFY use the /v2 prefix, while BIG_ARMY_KINFE and UPDATE_GROUP do not.
             */
            public static final String NEW = "/api/v2/group/new";
            public static final String MODIFY = "/api/v2/group/#{groupId}";
            /**
             * Its token is #{patientId}, not #{groupId}, although it sits under /api/group.
             */
            public static final String BIG_ARMY_KINFE = "/api/group/#{patientId}/batch";
            public static final String UPDATE_GROUP = "/api/group/#{groupId}/update";
        }

        public static class EducationResource {
            /**
             * A /page path with a #{documentId} token. No domain is prepended here.
             */
            public static final String COMPLAIN = "/page/document/complain/#{documentId}"; // 教育文献举报

            public static final String SHARE_STAR = "/api/document/doctor/#{doctorId}"; // 明星医生教育文献列表，门户，分享时获取身份
            public static final String DOCUMENT_SEARCH = "/api/document/search"; // 搜索用户的教育文献列表
            public static final String GET_MY_DOCUMENTS = "/api/document/list"; // 用户的教育文献列表
            public static final String DOCUMENT_CENTER = "/api/document/center"; // 获取教育文献的分组列表

            public static final String RESOLVE_LINK = "/api/document/new/byLink/resolve"; // 解析链接为文献信息

            /**
             * Same string as the top-level ADD_RESOURCE_IMAGE.
             */
            public static final String ADD_BY_PHOTO = "/api/document/new/byPhoto"; // 图片添加教育文献
            public static final String ADD_BY_LINK = "/api/document/new/byLink"; // 链接添加教育文献

            public static final String FAVOR = "/api/document/#{documentId}/collect"; // 收藏

            /**
             * Like the next field, computed when EducationResource is initialised, which is
             * separate from HttpWebApi's own initialisation.
             */
            public static final String URL_CREATE_BY_EMAIL = NetworkUtils.getNoneSecurityDomain() + "/page/document/new/byEmail"; // 创建教育文献页面
            public static final String URL_CREATE_BY_WEB = NetworkUtils.getNoneSecurityDomain() + "/page/document/new/byWeb"; // 网页创建教育文献页面
            /**
             * Unlike the two fields above, it has no domain prefix.
             */
            public static final String URL_CENTER = "/page/document/index"; // 教育文献列表页面

            public static final String SHARE_WEIXIN_DOCUMENT = "/api/document/weixin/share"; //教育文献分享接口

            /**
             * The five SHARE_TO paths differ only in their last segment. Each needs #{documentId};
             * for example, 20 gives /api/document/20/share/toFriend.
             */
            public static final String SHARE_TO_FRIEND = "/api/document/#{documentId}/share/toFriend";  // 分享文献
            public static final String SHARE_TO_GROUP = "/api/document/#{documentId}/share/toGroup";  // 分享文献
            public static final String SHARE_TO_FEED = "/api/document/#{documentId}/share/toFeed";  // 分享文献
            public static final String SHARE_TO_CENTER = "/api/document/#{documentId}/share/toCenter";  // 分享文献
            public static final String SHARE_TO_PATIENT = "/api/document/#{documentId}/share/toPatient";  // 分享文献
        }

        public static class Profile {
            public static final String NEW_PROPERTY = "/api/patient/#{patientId}/property/new"; // 添加一条患者信息
            public static final String UPDATE_PROPERTY = "/api/patient/#{patientId}/property/#{propertyId}"; // 修改一条患者信息记录
        }
    }

    /**
     * 科室模块
     */
    public static class Department {
        /**
         * Most Department paths need #{departId}. APPROVE and IGNORE also need #{doctorId}.
         */
        public static final String INFO = "/api/depart/#{departId}/info"; // 查看科室信息
        public static final String APPROVE = "/api/depart/#{departId}/doctor/#{doctorId}/approve"; // 加入科室申请
        public static final String IGNORE = "/api/depart/#{departId}/doctor/#{doctorId}/ignore"; // 忽略加入科室申请
        public static final String DELETE_DEPART_DOCTOR = "/api/depart/#{departId}/delete"; // 从该科室中删除一个成员
        /**
         * The token is written <DepartId> in angle brackets with a capital D. Any text replacement
         * must match that exact form.
         */
        public static final String JOIN = "/api/depart/<DepartId>/join"; // 加入科室
        public static final String DEPART_DOCTOR = "/api/depart/#{departId}/doctor"; // 获取科室管理界面成员列表
        /**
         * Uses the same <DepartId> form as JOIN, not #{departId}.
         */
        public static final String CANCEL = "/api/depart/<DepartId>/cancel"; // 主动让自己离职
        public static final String QUIT = "/api/depart/#{departId}/quit";  // 退出科室
        public static final String DISMISS = "/api/depart/#{departId}/dismiss";  // 解散科室
    }

    /**
     * 自定义字段模块
     */
    public static class UsualField {
        public static final String NEW_USUAL_FIELD = "/api/field/new";   // 新增字段
        public static final String UPDATE_USUAL_FIELD = "/api/field/#{fieldId}";   // 更新字段
        /**
         * The <fieldId> token uses angle brackets, while UPDATE_USUAL_FIELD uses #{fieldId}.
         */
        public static final String NEW_USUAL_FIELD_OPTION = "/api/field/<fieldId>/option/new";   // 新增字段选项
    }

    /**
     * 群聊模块
     */
    public static class GroupChat {
        public static final String CREATE = "/api/groupchat/new"; // 新建群
        public static final String INFO = "/api/groupchat/#{groupId}/info"; // 查看群信息
        public static final String CHAT = "/api/groupchat/#{groupId}/chat"; // 群聊
        public static final String ADD_PARTICIPANT = "/api/groupchat/#{groupId}/add"; // 向群中加人
        public static final String REMOVE_PARTICIPANT = "/api/groupchat/#{groupId}/remove"; // 将人移除群
        /**
         * Needs #{groupId} and #{patientId}. Values 1 and 9 give /api/groupchat/1/share/9.
         */
        public static final String SHARE_CASE = "/api/groupchat/#{groupId}/share/#{patientId}"; // 分享病例到群

        public static final String INVITE_LINK = "/api/groupchat/#{groupId}/invite";  // 群聊邀请链接
    }

    /**
     * 事件
     */
    public static class Event {
        /* 创建新事件 */
        public static final String ADD = "/api/event/new";

        /* 获取事件 */
        public static final String EVENT = "/api/event/#{eventId}";
    }

    /**
     * 来电咨询模块
     */
    public static class PhoneConsult {
        /**
         * The first three paths take #{consultId} under /api/phone. CALL_QUALITY uses #{callId}
         * under /api/call.
         */
        public static final String IGNORE = "/api/phone/#{consultId}/ignore"; // 忽略一个来电咨询邀约
        public static final String CONFIRM = "/api/phone/#{consultId}/confirm"; // 确认电话咨询
        public static final String CONSULT = "/api/phone/#{consultId}/consult"; // 咨询服务
        public static final String CALL_QUALITY = "/api/call/#{callId}/feedback"; // 来电质量

    }

    /**
     * 患者随访模块（复诊）
     */
    public static class PatientTrialService {
        public static final String MODIFY_ALL_FREE_DAY = "/api/patient/batch/free";
        public static final String MODIFY_FREE_DAYS = "/api/patient/#{patientId}/free";
        public static final String MODIFY_PRICE = "/api/patient/#{patientId}/price";
        /**
         * Same string as UPDATE_OR_CREATE_PRICE_GROUP. Likewise, PATIENT_PRICE_GROUP_BY_ID and
         * DELETE_PRICE_GROUP match each other.
         */
        public static final String PATIENT_PRICE_GROUP = "/api/service/group";                              // 获取患者服务包或创建
        public static final String PATIENT_PRICE_GROUP_BY_ID = "/api/service/group/#{groupId}";             // 获取服务包详情
        public static final String UPDATE_OR_CREATE_PRICE_GROUP = "/api/service/group";                     // 更新服务包或创建
        public static final String DELETE_PRICE_GROUP = "/api/service/group/#{groupId}";                    // 删除服务包
        /**
         * The batch edit is keyed by the price group, not by a patient. #{groupId} 4 gives
         * /api/patient/batch/price/4.
         */
        public static final String MODIFY_PATIENTS_PRICE_GROUP = "/api/patient/batch/price/#{groupId}";     // 批量编辑价格
    }

    public static class Survey {
        public static final String MY_SURVEY_TABLE_LIST = "/api/survey/my";                       // 本医生的调查表列表
        /**
         * Sends to many recipients with only #{surveyId}. SURVEY_SEND adds #{patientId} for a
         * single recipient.
         */
        public static final String SURVEY_MULTI_SEND = "/api/patient/survey/#{surveyId}";         // 组发调查表
        public static final String SURVEY_SEND = "/api/patient/#{patientId}/survey/#{surveyId}";  // 向患者发送一份调查表
        public static final String SURVEY_TABLES_LIST = "/api/survey/center";                     // 调查表广场列表
        public static final String SURVEY_TABLES_FILTER = "/api/survey/center/filter";            // 获得此医生的筛选项列表
        public static final String SURVEY_DELETE = "/api/survey/#{surveyId}";                     // 删除调查表
    }


    /**
     * A top-level constant declared after the nested classes. It is reached as HttpWebApi.HOT_FIX.
     */
    public static final String HOT_FIX = "/api/hotfix";

    public static class Referral {
        /**
         * Needs #{friendId} and #{patientId}. Values 5 and 7 give /api/friend/5/referral/7.
         */
        public static final String REFERRAL_REQUEST = "/api/friend/#{friendId}/referral/#{patientId}"; // 我要转诊
        public static final String REFERRAL_VIEW_DETAIL = "/api/friend/referral/#{referralId}"; // 查看转诊

        public static final String REFERRAL_ACCEPT = "/api/friend/referral/#{referralId}/accept"; // 接受转诊
        public static final String REFERRAL_IGNORE = "/api/friend/referral/#{referralId}/ignore"; // 忽略转诊

        public static final String REFERRAL_DOCTORS = "/api/referral/doctors"; // 新转诊
        public static final String REFERRAL_SECTION_PROVINCE = "/api/referral/filters"; // 转诊-行政区域和省份加上医院

        /**
         * The REFERRAL_V20 group lives under /api/referral/request, separate from the
         * /api/friend/referral paths above.
         */
        public static final String REFERRAL_V20_SEARCH_DOCTORS = "/api/referral/request/search";
        public static final String REFERRAL_V20_REQUEST = "/api/referral/request";
        public static final String REFERRAL_V20_REQUESTS = "/api/referral/requests";
        public static final String REFERRAL_V20_REQUEST_DETAIL = "/api/referral/request/#{requestId}";
        public static final String REFERRAL_V20_REQUEST_ACCEPT = "/api/referral/request/#{requestId}/accept";
        public static final String REFERRAL_V20_REQUEST_IGNORE = "/api/referral/request/#{requestId}/ignore";
    }

    /**
     * Most friend-related paths here take #{friendId}. CALL, STEP and the search paths take no
     * token.
     */
    public static class Doctor {
        /** 病例穿梭 start **/
        public static final String SHARE_PATIENT_CASE = "/api/friend/#{friendId}/share/#{patientId}"; // 分享到好友
        /** 病例穿梭 end **/

        /** 电话咨询 start **/
        public final static String CALL = "/api/doctor/call";
        /** 电话咨询 end **/

        /** 新的朋友 start **/
        public final static String ADD_FRIEND_REQUEST = "/api/friend/#{friendId}/add"; // 申请添加好友
        /**
         * Approve, ignore and delete share the /api/friend/#{friendId} base with
         * ADD_FRIEND_REQUEST and differ only in the last segment.
         */
        public final static String ADD_FRIEND_APPROVE = "/api/friend/#{friendId}/approve"; // 同意添加好友
        public final static String ADD_FRIEND_IGNORE = "/api/friend/#{friendId}/ignore"; // 忽略添加好友
        public final static String DELETE_FRIEND_REQUEST = "/api/friend/#{friendId}/delete"; // 删除好友
        public final static String SEARCH_DOCTOR_BY_PHONES = "/api/friend/search/byPhones"; // 搜索医生
        public final static String SEARCH_DOCTOR_BY_SERIAL = "/api/friend/search";
        public static final String SEARCH_DOCTOR_BY_DEPT = "/api/friend/search/byHospital"; // 在同一医院搜索医生
        public static final String STEP = "/api/doctor/step";
        /** 新的朋友  end **/

        /** 分享到熊猫圈 start **/
        public final static String GET_FRIEND_FEED_IMAGE = "/api/friend/#{friendId}/images";

        /**
         * Neither path has a token, so the target friend or article must be sent outside the path.
         */
        public static class Circle {
            public final static String PUBLISH_ARTICLE_TO_FEED = "/api/feed"; // 发表文章到好友的熊猫圈
            public final static String SHARE_ARTICLE_TO_FEED = "/api/share/toFeed"; // 分享文章到好友的熊猫圈
        }
        /** 分享到熊猫圈 end **/

        /** start 好友消息**/
        public static class FriendMessage {
            /**
             * Same string as SEND_MESSAGE below. Clearing a friend chat and sending to it share a
             * path.
             */
            public final static String DELETE_ALL = "/api/friend/#{friendId}/chat";
            public final static String DELETE = "/api/friend/#{friendId}/chat/#{deliverId}";
        }
        public static final String SEND_MESSAGE = "/api/friend/#{friendId}/chat";
        /** end 好友消息**/
    }

    /**
     *  小助手section
     */
    public static class Nurse {
        public static final String WANT_INFO = "/page/assistant/patient";                                       // 我要资讯
        public static final String CHOOSE_GROUPS = "/page/assistant/groups";                                    // 选择群发对象
        public static final String ADD_DOCTOR_AUTO_MESSAGE = "/page/assistant/first";                           // 新增医生和自动推送消息
        /**
         * Uses ${typ} with a dollar sign, not #{...}. A replacement keyed on #{ would leave it in
         * place.
         */
        public static final String SERVICE_AUTO_SEND_MESSAGE = "/page/assistant/service?typ=${typ}";            // 服务自动推送消息
        /**
         * Uses ${groupId}, unlike the #{groupId} tokens elsewhere.
         */
        public static final String GROUP_AUTO_MESSAGE = "/page/assistant/${groupId}/group";                    // 新增患者自动推送消息
    }

    public static class Medical {
        /**
         * A token-free path. It is the only member of Medical.
         */
        public static final String MEDICAL_CENTER = "/api/medical/center";		// 获取医事列表
    }

    // 时间轴
    public interface Timeline {
        /**
         * Fields of an interface are implicitly public static final, so these are constants just
         * like the static final fields in the classes.
         */
        String FAVORITE = "/api/timeline/mine/favorite";
        String TOPIC = "/api/timeline/topic/#{topicId}";
        String TOPIC_MINE = "/api/timeline/mine";
        String TOPIC_RECOMMEND = "/api/timeline/recommend";
        String TOPIC_SUBSCRIBE = "/api/timeline/topic/#{topicId}/follow";
        String TOPIC_UNSUBSCRIBE = "/api/timeline/topic/#{topicId}/unfollow";
    }

    public static class Secret {
        public static final String FEED_TIME_LINE = "/api/secret/timeline"; // 获取秘密时间轴
        public static final String PUBLISH_SECRET_TOPIC = "/api/secret/new";
        public static final String SECRET_LIKE = "/api/secret/#{topicId}/like";
        public static final String TOPIC_REPORT = "/api/secret/#{topicId}/report";
        /**
         * Same string as DETAIL. Only the request built around it separates deleting from reading
         * a topic.
         */
        public static final String TOPIC_DELETE = "/api/secret/#{topicId}";
        public static final String COMMENTS = "/api/secret/#{topicId}/comments";
        public static final String COMMENT_NEW = "/api/secret/#{topicId}/comment/new";
        /**
         * The comment paths need both #{topicId} and #{commentId}. Values 2 and 30 give
         * /api/secret/2/comment/30/like.
         */
        public static final String COMMENT_LIKE = "/api/secret/#{topicId}/comment/#{commentId}/like";
        public static final String COMMENT_DELETE = "/api/secret/#{topicId}/comment/#{commentId}";
        public static final String COMMENT_REPORT = "/api/secret/#{topicId}/comment/#{commentId}/report";
        public static final String DETAIL = "/api/secret/#{topicId}";
        /**
         * Takes no topic token, unlike most Secret paths.
         */
        public static final String DESTROY = "/api/secret/destroy";
        public static final String SECRET_NOTICE = "/api/secret/notices";
        public static final String NOTICE_IGNORE = "/api/secret/notices/ignore";
    }

    public static class PublicAccount {
        /**
         * #{accountId} 8 gives /api/publicAccount/8/preference.
         */
        public static final String PREFERENCE = "/api/publicAccount/#{accountId}/preference"; // 设置是否关注了 公共账号
    }

    /**
     * 问答
     */
    public static class Support {
        public static final String SEND_MSG = "/api/support"; // 发消息
        /**
         * Sits under /api/xiaoxing, not under SEND_MSG's /api/support.
         */
        public static final String DELETE_MSG = "/api/xiaoxing/chat/#{deliverId}"; // 删除问答消息
    }

    public static class Settlement {
        public static final String NEW = "/api/settlement/new"; // 新增账号
        /**
         * Same string as GET_SETTLEMENT. #{id} with 3 gives /api/settlement/3 for both.
         */
        public static final String DELETE_SETTLEMENT = "/api/settlement/#{id}"; // 删除一个账号
        public static final String GET_SETTLEMENT = "/api/settlement/#{id}"; // 查看一个账号信息
        public static final String SET_DEFAULT_SETTLEMETN = "/api/settlement/#{id}/default"; // 设置一个默认的账号
        /**
         * Sits under /api/account rather than /api/settlement.
         */
        public static final String CHECK_PASSWORD = "/api/account/check";// 验证密码是否正确
        /**
         * A /page path with no domain prefix and no token.
         */
        public static final String URL_ADD_WEIXIN_PAID_ACCOUNT = "/page/weixin/settle"; // 打开weixinSettle添加公众号页面
    }

    /**
     * ADD and UPDATE repeat DoctorProfile.ADD_FOLLOW_UP_TEMPLATE and FOLLOW_UP_TEMPLATE. Each copy
     * must be edited on its own.
     */
    public static class Template {
        // 获取所有模板
        public static final String GET_MY_TEMPLATE = "/api/template/list";

        // 添加模板
        public static final String ADD = "/api/account/template";

        // 更新模板
        public static final String UPDATE = "/api/account/template/#{templateId}";
    }

    public static class FollowUpTemplate{
        /**
         * A /page path with no domain prefix, and the only member of FollowUpTemplate.
         */
        public static final String First_Section_List = "/page/template/index";  //一级页面列表
    }
}
