/*
 * Gathers the server endpoint paths as string constants, which are implicitly public static final
 * because they sit in an interface. They are grouped loosely by feature: login, chat, patients,
 * config, documents, referral and clinic schedules. Every value starts with "/", which in Retrofit
 * resolves against the host of the base URL and replaces any path that base URL carries. Segments
 * in braces, such as {patientId}, are placeholders in Retrofit's path-template form, and each
 * needs a value at request time. Several constants hold the same string, so the value alone does
 * not tell them apart.
 */
package com.landelin.wrapper.http;

public interface XRApis {

    /**
     * login, forgetPwdCode and the phone and fast login paths all sit under /login. The fast-login
     * code request simply appends /code to login_with_message_code's path.
     */
    String login = "/login";
    String forgetPwdCode = "/login/forgot/code";
    String login_quickly = "/login/phone";
    String login_with_message_code = "/login/fast";
    String login_message_code = "/login/fast/code";
    String login_experience = "/login/exp";
    /**
     * getCode appends /code to the /account/phone path that newPhone uses.
     */
    String getCode = "/account/phone/code";
    /**
     * checkCode and resetPwd live under a top-level /forgot, while forgetPwdCode uses
     * /login/forgot.
     */
    String checkCode = "/forgot/check";
    String resetPwd = "/forgot/reset";
    String newPhone = "/account/phone";
    String smsTemplate = "/patient/sms/templates";
    /**
     * load_verify and upload_verify hold the same string.
     */
    String load_verify = "/account/certify";
    String upload_verify = "/account/certify";
    String newPassword = "/account/password";
    String captcha = "/captcha";
    /**
     * jsBridge carries a /v3 prefix, unlike most paths here.
     */
    String jsBridge = "/v3/jsbridge";
    String register = "/register";
    String getRegisterCode = "/register/code";
    String referralRequestList = "/referral/requests";
    String refresh_token = "/refresh";
    String colleagueCount = "/hospital/doctors/count";
    String eventLog = "/action";
    String uploadLog = "/log";

    String check_version = "/config/version";

    String share_to_friends = "/friend/chat";
    String homepage_publish_feeds = "/feed";
    String share_to_feeds = "/share/toFeed";
    String feed_new_by_link = "/feed/new/byLink";
    /**
     * share_to_group has the same value as chat_group_send and groupChat below, and all three need
     * a {groupId}.
     */
    String share_to_group = "/groupchat/{groupId}/chat";
    String createGroupChat = "/groupchat/new";

    //服务
    String groupPrice = "/service/group";
    /**
     * modifyGroupPrice lives under /patient/batch, while groupPrice and deleteGroupPrice use
     * /service/group. deleteGroupPrice only adds the {groupId} segment.
     */
    String modifyGroupPrice = "/patient/batch/price/{groupId}";
    String patient_order_summary = "/patient/{patientId}/order/summary";
    String deleteGroupPrice = "/service/group/{groupId}";

    //会话
    String syncFriendMessage = "/download/friend/message";
    /**
     * Both {friendId} and {deliverId} must be filled. deleteFriendAllMessage is the same path
     * without {deliverId} and equals chat_friend_send.
     */
    String deleteFriendMessage = "/friend/{friendId}/chat/{deliverId}";
    String deleteFriendAllMessage = "/friend/{friendId}/chat";
    String chat_support_send = "/support";
    String friendFeedImages = "/friend/{friendId}/images";

    //群聊
    String syncGroupMessage = "/download/groupChat/message";

    String groupChatInfo = "/groupchat/{groupId}/info";
    String groupAddMember = "/groupchat/{groupId}/add";
    String groupRemoveMember = "/groupchat/{groupId}/remove";
    String groupInviteLink = "/groupchat/{groupId}/invite";
    /**
     * query_group_send_task is group_send_task plus a {taskId} segment.
     */
    String group_send_task = "/groupsend/task";
    String query_group_send_task = "/groupsend/task/{taskId}";
    String chat_group_send = "/groupchat/{groupId}/chat";
    String groupChat = "/groupchat/{groupId}/chat";
    String groupShareCase = "/groupchat/{groupId}/share/{patientId}";

    //会话
    String chat_friend_send = "/friend/{friendId}/chat";
    /**
     * chat_patient_send equals deletePatientAllMessage, just as chat_friend_send equals
     * deleteFriendAllMessage.
     */
    String chat_patient_send = "/patient/{patientId}/chat";
    String deletePatientAllMessage = "/patient/{patientId}/chat";
    String deletePatientMessage = "/patient/{patientId}/chat/{deliverId}";
    String deleteXiaoxingMessage = "/xiaoxing/chat/{deliverId}";
    String syncPatientMessage = "/download/patient/message";
    String chat_multi_patient = "/patient/chat";
    String chat_batch_patient_delete_messages = "/patient/{patientId}/chat/delete";
    String chat_mark_all_read = "/message/mark/read";
    String messages_sync = "/sync";
    String query_messages = "/message/query";

    /**
     * load_quick_reply carries an /api prefix under /account, while modify_quick_reply is a bare
     * /quickreply, so the two share no base path.
     */
    String load_quick_reply = "/api/account/quickmessage";
    String upload_expression = "/expression/stats";
    String modify_quick_reply = "/quickreply";
    String upload_voice = "/voice/upload";
    /**
     * bind_push_token and unbind_push_token differ only in their last segment under /push.
     */
    String bind_push_token = "/push/bind";
    String unbind_push_token = "/push/unbind";

    /**
     * get global config
     */
    String commonConfig = "/app/config/common";
    /**
     * commonConfig sits under /app/config, while departConfig and the other config lookups here
     * use a bare /config.
     */
    String departConfig = "/config/department";
    String schoolConfig = "/config/school";
    String titleConfig = "/config/title";
    String banksConfig = "/config/banks";
    /**
     * parentDepartConfig extends departConfig's path with /parent.
     */
    String parentDepartConfig = "/config/department/parent";
    String citiesConfig = "/config/cities";
    String majorConfig = "/config/major";
    /**
     * Every depart path here takes {departId}. approveDepart and ignoreDepart also need
     * {doctorId}, and addToMyPatient needs {patientId}.
     */
    String departInfo = "/depart/{departId}/info";
    String dismissDepart = "/depart/{departId}/dismiss";
    String quitDepart = "/depart/{departId}/quit";
    String approveDepart = "/depart/{departId}/doctor/{doctorId}/approve";
    String ignoreDepart = "/depart/{departId}/doctor/{doctorId}/ignore";
    String batchAddDoctorToDepart = "/depart/{departId}/doctor";
    String batchDeleteDoctorFromDepart = "/depart/{departId}/delete";
    String addToMyPatient = "/depart/{departId}/patient/{patientId}/add";

    /**
     * 病例
     */
    String infoPatient = "/patient/{patientId}/info";
    String addPatient = "/patient/add";
    String historyPatient = "/patient/history";
    String unsubscribePatient = "/patient/unsubscribe";
    String freeDays = "/patient/{patientId}/free";
    String allFreeDays = "/patient/batch/free";
    String followupPatient = "/patient/followup";
    String notContactPatient = "/patient/contact";
    String batchSmsPatient = "/patient/sms";
    String batchAddPatient = "/patient/batch/add";
    String batchArchivePatient = "/patient/archive";
    String batchDeletePatient = "/patient/batch/delete";
    String batchNoticyService = "/patient/service/notify";
    String combinePatient = "/patient/combine";
    String ignorePatient = "/patient/{patientId}/ignore";
    /**
     * BATCH_IGNORE is /patient/batch/ignore with no placeholder, next to ignorePatient's
     * per-patient /patient/{patientId}/ignore.
     */
    String BATCH_IGNORE = "/patient/batch/ignore";
    /**
     * batchGroup sits under /group but takes {patientId}, not {groupId}.
     */
    String batchGroup = "/group/{patientId}/batch";

    String approvePatient = "/patient/{patientId}/approve";
    String requestDetail = "/patient/{patientId}/approve/info";
    String unfavoritePaitent = "/patient/{patientId}/unfavorite";
    String favoritePatient = "/patient/{patientId}/favorite";
    String phonePatient = "/patient/phone";
    /**
     * deletePatient is the bare /patient/{patientId}; the other per-patient paths extend it with
     * more segments.
     */
    String deletePatient = "/patient/{patientId}";
    String follow_up_center = "/template/center";
    String follow_up_delete = "/patient/followup/delete";
    String get_patient_follow_up = "/template/patient/{patientId}";
    String clearUpPatients = "/patient/cleanup";
    String recoverHistoryPatient = "/patient/{patientId}/recover";
    String unblockPatient = "/patient/{patientId}/unblock";
    String blockPatient = "/patient/{patientId}/block";
    String addMessageToBook = "/patient/{patientId}/book/new";
    String smsNotifyPaitent = "/patient/{patientId}/notify";
    String getPatientService = "/patient/{patientId}/services";
    /**
     * profile_info holds the same string as infoPatient.
     */
    String profile_info = "/patient/{patientId}/info";
    String profile_property = "/patient/{patientId}/property/{propertyId}";
    String profile_property_new = "/patient/{patientId}/property/new";
    String addConsultMessage = "/patient/{patientId}/time/message/add";
    String multiSendSurvey = "/patient/survey/{surveyId}";

    /**
     * deleteExperience and updateExperience share one path, each keyed by {experienceId}.
     */
    String deleteExperience = "/account/experience/{experienceId}";
    String updateExperience = "/account/experience/{experienceId}";
    String updateEducation = "/account/education/{educationId}";
    String newExperience = "/account/experience/new";
    String newEducation = "/account/education/new";

    /** 账号修改 密码相关操作 */
    String accountProtected = "/account/protected";
    String doctorInfo = "/account/info";
    /**
     * deleteDoctorIntro extends this /account/intro path with {introId}. doctorAccountIntros uses
     * the plural /account/intros instead.
     */
    String updateDoctorIntro = "/account/intro";
    String doctorAccountIntros = "/account/intros";

    /** 职称 教育经历 工作经历 操作 */
    String deleteDoctorIntro = "/account/intro/{introId}";

    String setPreference = "/account/preference";
    String service = "/account/service";
    String certifyDoctorCount = "/doctorCount";
    String doctor_coupon = "/account/coupon";
    String doctorServices = "/doctor/services";
    String doctorCall = "/doctor/call";
    String present_intro = "/present/intro";
    /**
     * open_hongbao is this path with /take appended; both use the generic {id} placeholder.
     */
    String get_hongbao_info = "/hongbao/{id}";
    String open_hongbao = "/hongbao/{id}/take";

    String share_patient_case = "/friend/{friendId}/share/{patientId}";
    /**
     * resolve is document_add_by_link's path plus /resolve.
     */
    String resolve = "/document/new/byLink/resolve";
    String add_patient_diagnose = "/patient/{patientId}/diagnosis/new";
    String get_add_patient_supplies = "/account/supplies";
    String case_book_diagnosis = "/patient/{patientId}/diagnosis/list";
    String case_book_timeline = "/patient/{patientId}/diagnosis/timeline";
    /**
     * phoneConsult, ignorePhoneConsult and confirmPhoneConsult all need {consultId} and differ
     * only in the final segment.
     */
    String phoneConsult = "/phone/{consultId}/consult";
    String ignorePhoneConsult = "/phone/{consultId}/ignore";
    String confirmPhoneConsult = "/phone/{consultId}/confirm";

    String delete_patient_diagnose = "/patient/{patientId}/diagnosis/{diagnosisId}";
    String diagnosis = "/history/diagnosis";
    String secretNotice = "/secret/notices";
    String noticeIgnore = "/secret/notices/ignore";
    String destory = "/secret/destroy";
    String deptKeywords = "/illness/keyword/department";
    String searchKeywords = "/illness/keyword/search";
    String eduDoctorCount = "/school/doctors/count";
    String serviceDetail = "/account/service/detail";
    String publicSecret = "/secret/new";
    String secretTimeline = "/secret/timeline";
    /**
     * secretDetail and secretDelete hold the same string.
     */
    String secretDetail = "/secret/{topicId}";
    String secretDelete = "/secret/{topicId}";
    String secretLike = "/secret/{topicId}/like";
    String secretReport = "/secret/{topicId}/report";
    String secretComments = "/secret/{topicId}/comments";
    String secretNewComment = "/secret/{topicId}/comment/new";
    /**
     * The comment-level secret paths need both {topicId} and {commentId}. secretCommentDelete is
     * the base that the like and report paths extend.
     */
    String secretCommentDelete = "/secret/{topicId}/comment/{commentId}";
    String secretCommentLike = "/secret/{topicId}/comment/{commentId}/like";
    String secretCommentReport = "/secret/{topicId}/comment/{commentId}/report";
    /**
     * retrieveHosptial, hosptialSearch and hosptialAdd share /hospital and differ in the final
     * segments.
     */
    String retrieveHosptial = "/hospital/search/location";
    String hosptialSearch = "/hospital/search/name";
    String hosptialAdd = "/hospital/add";
    String settlementDefault = "/settlement/{id}/default";
    String settlementNew = "/settlement/new";
    /**
     * settlementDelete and settlementAccount share /settlement/{id}, and settlementDefault adds
     * /default to it.
     */
    String settlementDelete = "/settlement/{id}";
    String settlementAccount = "/settlement/{id}";
    String settlementCheck = "/account/check";
    /**
     * searchFriendBySerial is the bare /friend/search, and the phone, hospital and school variants
     * append a /by segment to it.
     */
    String searchFriendByPhones = "/friend/search/byPhones";
    String searchFriendBySerial = "/friend/search";
    String searchFriendByHosptial = "/friend/search/byHospital";
    String searchFriendBySchool = "/friend/search/bySchool";
    String searchSchool = "/school/search/name";
    String schoolAdd = "/school/add";
    String surveyList = "/survey/my";
    String saveKeywords = "/illness/keyword";
    String referralDoctors = "/referral/doctors";
    String referralFilters = "/referral/filters";
    /**
     * referralRequest needs both {friendId} and {patientId}.
     */
    String referralRequest = "/friend/{friendId}/referral/{patientId}";
    String get_invited_friend = "/account/friends";
    String approveFriendRequest = "/friend/{friendId}/approve";
    String ignoreFriendRequest = "/friend/{friendId}/ignore";

    /**
     * getAllGroup and submitGroupSeq use /api/groups, newGroup and modifyGroup use /v2/group, and
     * updateGroup uses /group with no prefix.
     */
    String getAllGroup = "/api/groups";
    String newGroup = "/v2/group/new";
    String modifyGroup = "/v2/group/{groupId}";
    String submitGroupSeq = "/api/groups/sort";
    String deleteSurvey = "/survey/{surveyId}";
    /**
     * getTemplate and updateTemplate hold the same string.
     */
    String getTemplate = "/account/template/{templateId}";
    String addTemplate = "/account/template";
    String updateTemplate = "/account/template/{templateId}";
    String templateList = "/template/list";
    String template_in_progress = "/template/inprogress";
    /**
     * template_in_progress_detail is template_in_progress plus a {templateId} segment.
     */
    String template_in_progress_detail = "/template/inprogress/{templateId}";

    String document_center = "/document/center";
    String document_detail = "/document/{documentId}";
    String document_my_documents = "/document/list";
    String document_search = "/document/search";
    String document_add_by_link = "/document/new/byLink";
    String document_add_by_photo = "/document/new/byPhoto";
    String departList = "/document/departments";
    /**
     * shareStar sits under /document but is keyed by {doctorId}, not {documentId}.
     */
    String shareStar = "/document/doctor/{doctorId}";
    String medicalCenter = "/medical/center";
    String favoriteDocument = "/document/{documentId}/collect";
    /**
     * The friend, group and patient sharing paths all extend /document/{documentId}/share with a
     * target segment.
     */
    String sendDocumentToFriend = "/document/{documentId}/share/toFriend";
    String sendDocumentToGroup = "/document/{documentId}/share/toGroup";
    String sendDocumentToPatients = "/document/{documentId}/share/toPatient";
    String sendWeixinDocument = "/document/weixin/share";
    String deleteFriend = "/friend/{friendId}/delete";
    String addEvent = "/event/new";
    String updateEvent = "/event/{eventId}";
    String updateGroup = "/group/{groupId}/update";
    String addFriend = "/friend/{friendId}/add";
    /**
     * referralAccept and referralIgnore use /friend/referral/{referralId}. The V2 paths use
     * /referral/request/{requestId} instead.
     */
    String referralAccept = "/friend/referral/{referralId}/accept";

    String referralSearchDoctor = "/referral/request/search";
    String referralRequestDetail = "/referral/request/{requestId}";
    /**
     * referralRequestV2 is the base that referralRequestDetail, referralAcceptV2 and
     * referralIgnoreV2 extend; referralSearchDoctor adds /search instead.
     */
    String referralRequestV2 = "/referral/request";
    String referralAcceptV2 = "/referral/request/{requestId}/accept";
    String referralIgnoreV2 = "/referral/request/{requestId}/ignore";
    String referralIgnore = "/friend/referral/{referralId}/ignore";

    /**
     * topic, topic_subscribe and topic_unsubscribe need {topicId}, while the mine, favorite and
     * recommend timelines take no placeholder.
     */
    String topic = "/timeline/topic/{topicId}";
    String topic_favorite = "/timeline/mine/favorite";
    String topic_mine = "/timeline/mine";
    String topic_recommend = "/timeline/recommend";
    String topic_subscribe = "/timeline/topic/{topicId}/follow";
    String topic_unsubscribe = "/timeline/topic/{topicId}/unfollow";

    String treatment_book_delete = "/patient/{patientId}/book/{bookId}";
    /**
     * treatment_book_new and treatment_book_update carry /v2, while treatment_book_delete and
     * addMessageToBook use the unprefixed /patient/{patientId}/book form.
     */
    String treatment_book_new = "/v2/patient/{patientId}/book/new";
    String treatment_book_update = "/v2/patient/{patientId}/book/update";
    /**
     * treatment_casebook_delete and treatment_load_casebook hold the same string.
     */
    String treatment_casebook_delete = "/patient/{patientId}/casebook/{casebookId}";
    String treatment_casebook_new = "/patient/{patientId}/casebook/new";
    String treatment_casebook_template = "/casebook/template";
    String treatment_casebook_template_update = "/casebook/template/{templateId}/update";
    String treatment_casebook_update = "/patient/{patientId}/casebook/update";
    String treatment_load_casebook = "/patient/{patientId}/casebook/{casebookId}";

    String clinic_booking_cancel = "/booking/cancel";
    String clinic_bookings = "/schedule/list";
    String clinic_info = "/clinic/info";
    String clinic_information = "/clinic/info/{clinicId}";
    String clinic_month_schedules = "/schedule/month/list";
    String clinic_multi_send = "/clinic/time";
    String clinic_plans = "/clinic/plan";
    String clinic_room_schedule = "/room/schedule/list";
    String clinic_schedule = "/schedule/{scheduleId}";
    String clinic_schedule_count = "/schedule/count/{clinicId}";
    String clinic_schedule_default = "/schedule/default";
    /**
     * clinic_schedule_delete is clinic_schedule plus a {clinicId} segment, so both placeholders
     * must be filled.
     */
    String clinic_schedule_delete = "/schedule/{scheduleId}/{clinicId}";
    String clinic_schedule_list = "/clinic/list";
    String clinic_schedule_update = "/schedule";
    /**
     * clinic_stop takes {clinicId}, and clinic_stop_ is the same path without it.
     */
    String clinic_stop = "/clinic/stop/{clinicId}";
    String clinic_stop_ = "/clinic/stop";
    String clinic_weekly = "/weekly/{weeklyId}";
    String clinic_weekly_list = "/schedule/weekly/list";
    String clinic_weekly_update = "/weekly/update";
    String clinic_landelin_schedules = "/schedule/clinic/list";
    /**
     * delete_my_hosptial is the bare /clinic/{clinicId}; despite its name, the path is under
     * /clinic.
     */
    String delete_my_hosptial = "/clinic/{clinicId}";
}
