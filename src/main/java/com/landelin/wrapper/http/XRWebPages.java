/*
 * Holds web page addresses as constants: most are paths, a few are absolute addresses, and zzy is
 * a regular expression rather than a page. Placeholders use three syntaxes, #{name}, ${name} and
 * {name}, so code that fills them in must match the form each constant uses.
 */
package com.landelin.wrapper.http;

public interface XRWebPages {

    String survey = "/web/survey";

    /**
     * Takes the same #{surveyId} value as survey_statistical_by_survey.
     */
    String survey_preview = "/page/survey/#{surveyId}/view";

    String survey_statistical_by_survey = "/page/survey/#{surveyId}/results";

    String survey_statistical_by_patient = "/page/patient/#{patientId}/survey";

    String department_welcome = "/page/depart/welcome";

    /**
     * Differs from survey_preview only in its ${surveyId} placeholder syntax, so the two need
     * different substitution.
     */
    String local_survey_preview = "/page/survey/${surveyId}/view";

    String survey_center = "/page/survey/center/index";

    String score_main = "/page/score";

    String home_page_feed = "/wx/doctor/feeds";

    /**
     * Uses bare {serial} braces, unlike the #{...} placeholders above.
     */
    String home_page_friend = "/home/{serial}";

    String start_certify = "/page/auth/start";

    String authorize_special = "/help/certify/special";

    String finish_certify = "/page/auth/finish";

    String auth_success = "/page/certify/success";

    String badge_info = "/page/level";

    String tool_tips = "/page/skills";

    String page_daily = "/page/daily";

    String open_weixin_paid_account = "/page/weixin/settle";

    String patient_merge_rule = "/web/article/EdYcoAUH/wap";

    String red_packet = "/page/events/hongbao";

    String xr_life = "/page/events/life";

    String doctor_address = "/page/account/info/address";

    String secret_image = "http://pubimg.company.example/cbc7bd40-80f1-4b66-9ed9-4c1a4f9ecb31";

    String about = "/help/about";

    String faq = "/help/faq";

    String features = "/help/features/android";

    String help_certify = "http://mp.weixin.qq.com/s?__biz=MzA5NjE4NjAyNA==&mid=209395282&idx=1&sn=c1044c166069c1d9a7f9271c56296b15";

    String help_terms = "/help/terms";

    /**
     * Anchored pattern with an escaped \\d+ that matches paths such as /page/zzy/42/prescription
     * followed by anything. Use it with a regex matcher, not as a page path.
     */
    String zzy = "^/page/zzy/\\d+/prescription.*$";

    String zzy_help = "/web/article/E4xg0b0M/wap";

    String service_ticket = "/page/freeCoupons";

    String nurse_choose_groups = "/page/assistant/groups";

    String nurse_want_info = "/page/assistant/patient";

    String nurse_group_auto_message = "/page/assistant/{groupId}/group";

    String nurse_add_doctor_auto_message = "/page/assistant/first";

    /**
     * Already carries a query string, so any extra parameter must be appended with & rather than
     * ?.
     */
    String nurse_service_auto_send_message = "/page/assistant/service?typ={typ}";

    String department_list = "/page/template/index";

    String practice_list = "/page/practice/list";

    String clinic_list = "/page/green/channel";

    String service_introduce = "/page/service/notice/#{serviceType}";

    /**
     * Absolute address that still needs #{doctorId} replaced before use.
     */
    String welfare_share = "http://company.example/recommend?doctorId=#{doctorId}";

    String welfare_history = "/page/present/history";

    /**
     * Three placeholders in one file name, filled as type, format and color joined by underscores
     * before the .jpg suffix.
     */
    String welfare_pic = "http://assets.company.example/1000248/static/mobile/gift/xxhdpi/#{type}_#{format}_#{color}.jpg";

    String trial_service_guide = "/page/service/index";

    String serial_vip = "/page/serial";

    String trial_service_history = "/page/pay/history";

    String trial_service_history_patient = "/page/pay/history/#{patientId}";

    String trial_service_introduce = "http://mp.weixin.qq.com/s?__biz=MzA5NjE4NjAyNA==&mid=203878532&idx=1&sn=3689be2ba6402c9fbceba8870a6ff765#rd";

    String trial_service_phone_introduce = "http://mp.weixin.qq.com/s?__biz=MzA5NjE4NjAyNA==&mid=203908543&idx=1&sn=2aeba72bf06dd7f86a4046bd14f7fcb5#rd";

    String trial_service_month_introduce = "http://mp.weixin.qq.com/s?__biz=MzA5NjE4NjAyNA==&mid=203908644&idx=1&sn=b28bd74dfb8ce39ebfa411c83ebbf19a#rd";

    String trial_service_times_introduce = "http://mp.weixin.qq.com/s?__biz=MzA5NjE4NjAyNA==&mid=203908328&idx=1&sn=ef689ea048290ffd52c3772537b6d290#rd";

    String clinic_service_intro = "http://company.example/web/article/CfmSaqYB/wap";

    String patient_follow_up = "/page/follow/{patientId}/plans";

    /**
     * Holds the same value as patient_add_dept_guide below.
     */
    String patient_add_me_guide = "/guide?doctorId={doctorId}";

    String patient_add_dept_guide = "/guide?doctorId={doctorId}";

    String notify_complete_info = "/page/patient/uncomplate";

    String document_detail = "/page/document/{documentId}/detail";

    String document_add_by_web = "/page/document/new/byWeb";

    String document_add_by_email = "/page/document/new/byEmail";

    String document_complain = "/page/document/complain/{documentId}";

    String auth_letter = "/page/auth/letter";

    String name_card = "/page/namecard";

    String trial_service_my_deposit = "/page/deposit/info";

    /**
     * Three {name} placeholders in the query. Free text put in for keyword must be URL-encoded to
     * keep the query valid.
     */
    String chat_keyword_product = "/page/product/search?patientId={patientId}&departId={departId}&keyword={keyword}";

    String work_site_personal_fee = "/page/custom/index";

    interface Protocol {
        String chat_support = "xr://xiaoxing";
    }

    /**
     * 患者管理融合相关
     */
    String net_patient = "/page/doctor/fans/setting";

    String utd_landing = "/page/uptodate/landing";

}
