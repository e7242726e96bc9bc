/*
 * Gathers app-wide constants: the app id, service URIs and page paths, regex patterns for finding
 * dates and times in schedule text, storage hosts and image prefixes, and nested classes of int
 * codes for friends, department crew, gender, SMS, accounts, responses and topics. Some values
 * depend on runtime state. WebUrl strings and database names come from NetworkUtils' current host,
 * and the cache path depends on whether external storage is present. WebUrl fields are fixed once,
 * when that nested class is first loaded, while the database-name methods read the host again on
 * each call. UMENG_COMMON is a mutable static that stays null until something assigns it.
 */
package com.garronor.doctor.provider;

import android.content.Context;
import android.os.Environment;

import com.garronor.doctor.provider.util.NetworkUtils;
import com.landelin.hippo.utils.AppUtils;

import java.util.Locale;

public class Constants {

    /**
     * getAppID turns this into its decimal string form.
     */
    public static final int APP_ID = 10000230;

    public static final String ADDRESS_APK_DOWNLOAD = "http://files.medapp.example/apk/xrdoctor.apk";

    /**
     * The first four entries use a custom URI scheme, while the personal-page entry is a relative
     * page path with no scheme.
     */
    public static class WorkSite {

        public static final String WORK_SITE_PHONE = "xr://service.phone";
        public static final String WORK_SITE_MONTH = "xr://service.month";
        public static final String WORK_SITE_COUNT = "xr://service.times";
        public static final String WORK_SITE_FOLLOW_FREE = "xr://service.free";
        /** 门诊工具页面 */
        public static final String WORK_SITE_PERSONAL = "/page/custom/index";

    }

    /**
     * An optional time-of-day word (or none), then either a Chinese numeral hour 零–二十四 plus 点 plus
     * an optional 半 or tens-of-minutes word, or an Arabic hour 0–24 plus a colon (either width) or
     * 点 plus optional minutes. For example, 下午三点半 and 14:30 both match. SCHEDULE_MATCHER below
     * prefixes an optional date: a year 0001–9999, day limits per month, and 29 February only in
     * leap years (2024年2月29日 matches, 2023年2月29日 does not), or 今天/明天/后天. Because both of its parts
     * are optional, it can also match an empty string.
     */
    public static final String SCHEDULT_TIME = "((早上|上午|中午|下午|晚上|)((零|一|二|两|三|四|五|六|七|八|九|十|十一|十二|十三|十四|十五|十六|十七|十八|十九|二十|二十一|二十二|二十三|二十四)(点)(半|(一十|十|二十|三十|四十|五十)|)|([0-1][0-9]|[2][0-4]|[0-9])(:|点|：)([0-5][0-9]|半|[0-9]|)))";
    // 匹配日程文本中的日期（可选）和时间（可选）
    public static final String SCHEDULE_MATCHER = "((((((([0-9]{3}[1-9]|[0-9]{2}[1-9][0-9]{1}|[0-9]{1}[1-9][0-9]{2}|[1-9][0-9]{3})年)?)(((((1[02]|0?[13578])月)?)([12][0-9]|3[01]|0?[1-9]))[日号]|((((11|0?[469])月)?)([12][0-9]|30|0?[1-9])[日号])|((((0?2)月)?)([1][0-9]|2[0-8]|0?[1-9])[日号])))|((((([0-9]{2})(0[48]|[2468][048]|[13579][26])|((0[48]|[2468][048]|[13579][26])00))年)?)((0?2月)?)29[日号]))" +
            "|((([0-9]{3}[1-9]|[0-9]{2}[1-9][0-9]{1}|[0-9]{1}[1-9][0-9]{2}|[1-9][0-9]{3})[-/.](((1[02]|0?[13578])[-/.]([12][0-9]|3[01]|0?[1-9]))|((11|0?[469])[-/.]([12][0-9]|30|0?[1-9]))|(0?2[-/.]([1][0-9]|2[0-8]|0?[1-9]))))|((([0-9]{2})(0[48]|[2468][048]|[13579][26])|((0[48]|[2468][048]|[13579][26])00))[-/.]0?2[-/.]29))|(今天|明天|后天))?)(" + SCHEDULT_TIME + "?)";

    /**
     * Same image address as NETWORK_ERROR_DEFAULT_HEAD below, but it is a separate constant, so
     * changing one leaves the other as it is.
     */
    public static final String DEFAULT_SHARE_URL = "http://pubimg.medapp.example/2f838ab8-4fea-4505-9aa6-cf8bdc1ef4d9";

    /**
     * Template whose {patientId} and {keyword} placeholders the caller replaces. It uses plain
     * braces, unlike the #{...} and ${...} forms in WebUrl.
     */
    public static final String KEY_WORD_DRUG = "xr://drug.search?patientId={patientId}&keyword={keyword}";

    public static final String NOTIFY_SETTING = "/page/notify/setting";

    /** 参与者数量上限 */
    public static final int MAX_PARTICIPANT_COUNT = 100;


    // ============ 服务器存储域名
    public static final String IMAGE_URL_HOST = "img.medapp.example";
    /**
     * This constant includes the scheme, while the matching host constant below is the bare host
     * name for comparison with a URI's host.
     */
    public static final String IMAGE_URL_DOMAIN_QCLOUD = "http://cos.medapp.example";
    public static final String IMAGE_QCLOUD_HOST = "cos.medapp.example";
    public static final String IMAGE_PUBLIC_HOST = "pubimg.medapp.example";   // 公共图片空间
    public static final String IMAGE_PRIVATE_HOST = "privimg.medapp.example";
    public static final String NETWORK_ERROR_DEFAULT_HEAD = "http://pubimg.medapp.example/2f838ab8-4fea-4505-9aa6-cf8bdc1ef4d9";
    public static final String VIDEO_HOST = "videocos.medapp.example";
    public static final String VIDEO_HOST2 = "video.medapp.example";
    public static final String STORAGE_PREFIX = "/";
    public static final String COS_VIDEO_APP_ID = "YOUR_COS_APP_ID";
    /**
     * Both photo prefixes end in a slash, so an image name is appended directly after them.
     */
    public static final String PHOTO_THUMBS = "http://cos.medapp.example/1000248/publicImages/thumbs2/";
    public static final String PHOTO_RESIZES = "http://cos.medapp.example/1000248/publicImages/resizes2/";
    /**
     * A JSON array of four navigation entries, each with name, logo, url and priority, listed in
     * descending priority from 80 to 40.
     */
    public static final String PROTECTED_NAVIGATION_JSON = "[{\"name\":\"我的主页\",\"logo\":\"http://pubimg.medapp.example/cc12df70-1aba-488f-809a-f70364894851\",\"url\":\"xr://home.page\",\"priority\":80},{\"name\":\"医学中心\",\"logo\":\"http://pubimg.medapp.example/c2adcca8-ae5f-4179-af46-e2cabb55450a\",\"url\":\"xr://medical/center\",\"priority\":60},{\"name\":\"医生日报\",\"logo\":\"http://pubimg.medapp.example/14c0e35e-f427-4c1e-b75e-2b87844640ba\",\"url\":\"/page/daily\",\"priority\":50},{\"name\":\"隐私电话\",\"logo\":\"http://pubimg.medapp.example/2bb5ff20-02d0-4e4c-8d78-9dcff796bbc9\",\"url\":\"xr://phone\",\"priority\":40}]";

    public static final String SUPPORT_PHONE = "400-000-0000";

    /** 友盟统计密钥，应用启动时从资源读取 */
    public static String UMENG_COMMON;

    /**
     * 网页地址，拼在当前服务器的非安全域名之后
     */
    public static class WebUrl {
        /**
         * Each field concatenates getNoneSecurityDomain() once, when WebUrl is initialized. A
         * later host switch does not change strings that were already built.
         */
        public static final String HOME_PAGE_FEED = getNoneSecurityDomain() + "/wx/doctor/feeds";
        /** 没有科室时显示的科室欢迎页 */
        public static final String DEPARTMENT_NONE = getNoneSecurityDomain() + "/page/depart/welcome";
        /**
         * The two survey previews differ only in placeholder syntax, #{surveyId} versus
         * ${surveyId}, so the caller must replace the form it was given.
         */
        public static final String SURVEY_PREVIEW = getNoneSecurityDomain() + "/page/survey/#{surveyId}/view";
        public static final String LOCAL_SURVEY_PREVIEW = getNoneSecurityDomain() + "/page/survey/${surveyId}/view";
        public static final String TOOL_TIPS = getNoneSecurityDomain() + "/page/skills";
        public static final String RED_PACKET = getNoneSecurityDomain() + "/page/events/hongbao";
        public static final String FEATURES = getNoneSecurityDomain() + "/help/features/android";
        public static final String TRIAL_SERVICE_BANNER = getNoneSecurityDomain() + "/page/service/index";
        public static final String TRIAL_SERVICE_HISTORY = getNoneSecurityDomain() + "/page/pay/history";
        public static final String TRIAL_SERVICE_HISTORY_PATIENT = getNoneSecurityDomain() + "/page/pay/history/#{patientId}";
    }

    // =========================== 系统相关 ===========================

    public static String getAppID() {
        // Returns "10000230", the decimal text of APP_ID.
        return String.valueOf(APP_ID);
    }

    public static String getHost() {
        return NetworkUtils.getHost();
    }

    /** 非安全(http)域名 */
    public static String getNoneSecurityDomain() {
        return NetworkUtils.getNoneSecurityDomain();
    }

    /** 旧版本按登录用户区分的数据库名称 */
    public static String getCacheDatabaseName(long loginId) {
        // Locale.ROOT keeps %d as ASCII digits on any device locale. For loginId 42 with no host
        // change this gives privdoc_42.db. After a host change to h it gives privdoc_42h.db.
        return String.format(Locale.ROOT, "privdoc_%d%s.db", loginId, getDatabaseSuffix());
    }

    /** 数据库名称，切换服务器后带上主机名后缀 */
    @Deprecated
    public static String getDatabaseName() {
        // Gives privdoc.db when the host has not changed, otherwise privdoc followed by the host
        // and .db.
        return String.format("privdoc%s.db", getDatabaseSuffix());
    }

    public static String getDatabaseSuffix() {
        boolean hostChanged = NetworkUtils.isHostChanged();
        // An empty suffix when the host is unchanged keeps existing database names. Otherwise the
        // host text is appended as it is, dots included.
        return hostChanged ? NetworkUtils.getHost() : "";
    }

    /**
     * 用户的个人设置类型
     */
    public static class UserPreferenceType {

        /**
         * A boxed Long, unlike the int codes in the other nested classes.
         */
        public static final Long WELFARE_STATUS = 0L;
    }

    /**
     * 短信通知类型
     */
    public static class SmsNotifyType {
        public static final int CHECK_REVIEW = 0;
        public static final int WEIXIN_ADD = 1;
        public static final int PAYMENT_MONTH = 2;
        public static final int PAYMENT_TIMES = 3;
        public static final int PAYMENT_CALL = 4;

        public static final int PHONE_CONSULT = 5;

    }

    public static class AccountType {
        // 我的收益－账户类型
        public static final int ACCOUNT_BANK = 0;
        public static final int ACCOUNT_ALIPAY = 1;
        public static final int ACCOUNT_WEIXIN = 2;
    }

    public static class ResponseCode {

        public static final int DOCTOR_NOT_CERTIFIED = 201;
        public static final int DOCTOR_NOT_AUTH = 202;
        public static final int NOT_ENABLED_DOCTOR = 203;
        //强制更新
        public static final int FORCE_TO_UPDATE = 24;
    }

    public static class FriendType {

        public static final int FRIEND = 0;
        public static final int PUBLIC_ACCOUNT = 1;
        public static final int GROUP = 2;
        public static final int NEWS = 3;//新闻分类
        /**
         * 转诊
         */
        public static final int REFERRAL = 4;
    }

    public static class FriendStatus {

        /**
         * The numbering differs from DepartCrewStatus, where normal is 1 and not 0, so status
         * codes cannot be shared between the two.
         */
        public static final int UN_KNOWN = -1;
        public static final int STATUS_NORMAL = 0;
        /**
         * 发送申请
         */
        public static final int STATUS_REQUEST_SENT = 1;
        /**
         * 收到好友申请
         */
        public static final int STATUS_REQUEST_RECV = 2;
        /**
         * 忽略好友申请
         */
        public static final int STATUS_REQUEST_IGNORED = 3;
        public static final int STATUS_REQUEST_ADDED = 4;
    }

    public static class DepartCrewStatus {

        public static final int UN_KNOWN = -1;
        public static final int STATUS_REQUEST = 0;
        /* 正常，已添加 */
        public static final int STATUS_NORMAL = 1;
        /* 忽略科室申请 */
        public static final int STATUS_REQUEST_IGNORED = 2;

        public static final int STATUS_REQUEST_ADDED = 3;
    }

    public static class Gender {

        public static final int UNKNOWN = -1;
        public static final int FEMALE = 0;
        public static final int MALE = 1;
    }

    public static class SecretMessage {
        // 0:我的话题, 1:我的回复, 2:参与的话题
        public static final int MY_SECRET = 0;
        public static final int MY_REPLY = 1;
        public static final int MY_TAKE_IN = 2;
    }

    /**
     * 取得缓存目录，有存储卡时为<存储地址>/Android/data/<包名>/cache
     */
    public static String getCachePath(Context context) {
        String dir;
        // External storage is used only when AppUtils reports a card and the external directory is
        // non-null. For package p this gives <external>/Android/data/p/cache. Otherwise the path
        // is a cache subfolder inside the app's internal cache directory. The directory itself is
        // not created here.
        if (AppUtils.haveSDCard() && Environment.getExternalStorageDirectory() != null) {
            dir = Environment.getExternalStorageDirectory()
                    .toString() + "/Android/data/" + context.getPackageName() + "/cache";
        } else {
            dir = context.getCacheDir().getAbsoluteFile().toString() + "/cache";
        }
        return dir;
    }

    public static final String ARTICLE_FONT_SET_HTML = "file:///android_asset/web_font_set.html";
    public static final String PROTOCOL_PHOTO_FILE = "file:";
}
