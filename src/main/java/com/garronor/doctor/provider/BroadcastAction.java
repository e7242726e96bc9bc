/*
 * Holds the action strings that screens use to send and receive app-wide broadcasts: alerts, sync
 * completion, phone-number and title changes, font size, list and tab refreshes, secret-topic
 * updates, tab double-clicks, option picks and certification changes. Every field is a
 * compile-time string constant, so a sender and a receiver match only when both use exactly the
 * same value. The values do not share one prefix: most start with one namespace, some with longer
 * ones, and two are bare names.
 */
package com.garronor.doctor.provider;

/**
 * 广播Action
 */
public final class BroadcastAction {

    // === 全局 ===
    // 全局提示框
    public static final String ACTION_ALERT = "com.garronor.ACTION_ALERT";

    // 数据同步完成
    public static final String ACTION_SYNC_DATA_OVER = "com.garronor.privdoc.ACTION_SYNC_DATA_OVER";

    /**
     * Uses the same longer prefix as the sync action above, not the shorter one that most refresh
     * actions use.
     */
    public static final String ACTION_DEPT_OVER_RECEIVED = "com.garronor.privdoc.ACTION_DEPT_OVER_RECEIVED";

    /**
     * The field name says UPDATE but the value ends in PHONE_CHANGED, so anything filtering on the
     * literal string must use the value, not the name. The patient action below follows the same
     * pattern.
     */
    public static final String ACTION_UPDATE_DOCTOR_PHONE_NUMBER = "com.garronor.privatedoctor.ACTION_DOCTOR_PHONE_CHANGED";

    public static final String ACTION_UPDATE_PATIENT_PHONE_NUMBER = "com.garronor.privatedoctor.ACTION_PATIENT_PHONE_CHANGED";

    // 修改头衔
    public static final String ACTION_UPDATE_CLINIC_TITLE = "ACTION_UPDATE_CLINIC_TITLE";

    // === 更多->字体设置 ===
    //修改字体大小
    public static final String ACTION_UPDATE_FONT_SIZE = "ACTION_UPDATE_FONT_SIZE";

    // === 刷新主页面"患者"通知的小红点 ===
    public static final String TAB_PATIENT_FRAGMENT_RED_POINT = "com.garronor.ACTION_REFRESH_PATIENT_TAB_FRAGMENT";

    // ================== 刷新相关 ============================
    // 通知刷新Tag
    public static final String ACTION_REFRESH_TAGS = "com.garronor.ACTION_REFRESH_TAGS";

    // 通知刷新医生好友列表
    public static final String ACTION_REFRESH_DOCTOR_FRIEND_LIST_RELOAD = "com.garronor.ACTION_REFRESH_DOCTOR_FRIEND_LIST_RELOAD";

    // 通知刷新患者消息
    public static final String ACTION_REFRESH_PATIENT_MESSAGE = "com.garronor.ACTION_REFRESH_PATIENT_MESSAGE";

    public static final String ACTION_REFRESH_SCHEDULE_EVENT = "com.garronor.ACTION_REFRESH_SCHEDULE_EVENT";


///////// === 秘密页面自定义刷新

    // 刷新秘密主页
    public static final String ACTION_SECRET_FEEDS_REFRESH = "com.garronor.ACTION_SECRET_FEEDS_REFRESH";

    // 刷新秘密首页横幅
    public static final String ACTION_SECRET_BANNER_REFRESH = "com.garronor.ACTION_SECRET_BANNER_REFRESH";

    // 刷新秘密评论条数
    public static final String ACTION_SECRET_REFRESH_COMMENT_COUNT = "com.garronor.ACTION_SECRET_REFRESH_COMMENT_COUNT";

    // 秘密话题被删除
    public static final String ACTION_SECRET_TOPIC_DELETED = "com.garronor.ACTION_SECRET_TOPIC_DELETED";

    // 免打扰设置回调
    public static final String ACTION_NO_DISTURB_CUSTOM_CALL_BACK = "com.garronor.ACTION_NO_DISTURB_CUSTOM_CALL_BACK";

    public static final String ACTION_TAB_PATIENT_AUTO_SHIFT = "com.garronor.ACTION_TAB_PATIENT_AUTO_SHIFT";

    // ============ 界面双击
    public static final String ACTION_DOUBLE_CLICK_DOCTOR_TAB = "com.garronor.ACTION_DOUBLE_CLICK_DOCTOR_TAB";

    public static final String ACTION_DOUBLE_CLICK_PATIENT_TAB = "com.garronor.ACTION_DOUBLE_CLICK_PATIENT_TAB";

    public static final String ACTION_DOUBLE_CLICK_HOME_TAB = "com.garronor.ACTION_DOUBLE_CLICK_HOME_TAB";

    // 刷新医生信息
    public static final String ACTION_REFRESH_DOCTOR_INFO = "com.garronor.ACTION_REFRESH_DOCTOR_INFO";

    // 科室，头衔，医院等选择结果相关通知
    public static final String ACTION_SELECT_OPTIONS_HOSPITAL = "com.garronor.ACTION_SELECT_OPTIONS_HOSPITAL";
    /**
     * Each picker result kind has its own action, so a receiver registered for hospital results
     * gets no department or title results.
     */
    public static final String ACTION_SELECT_OPTIONS_DEPARTMENT = "com.garronor.ACTION_SELECT_OPTIONS_DEPARTMENT";
    public static final String ACTION_SELECT_OPTIONS_TITLE = "com.garronor.ACTION_SELECT_OPTIONS_TITLE";

    // 认证相关
    public static final String ACTION_DOCTOR_CERTIFY_SUCCESS = "com.garronor.ACTION_DOCTOR_CERTIFY_SUCCESS";
    /**
     * The three certification-success actions are distinct strings, so registering for one does
     * not deliver the other two.
     */
    public static final String ACTION_NO_DOCTOR_CERTIFY_SUCCESS = "com.garronor.ACTION_NO_DOCTOR_CERTIFY_SUCCESS";
    public static final String ACTION_DOCTOR_AUTH_CERTIFY_SUCCESS = "com.garronor.ACTION_DOCTOR_AUTH_CERTIFY_SUCCESS";

    // 医生认证状态变更
    public static final String ACTION_DOCTOR_CERTIFY_CHANGE = "com.garronor.ACTION_DOCTOR_CERTIFY_CHANGE";

    // 删除所有聊天记录
    public static final String ACTION_DELETE_MSG_ALL = "com.garronor.ACTION_DELETE_MSG_ALL";

    // 清除医生好友的消息
    public static final String ACTION_CLEAR_DOCTOR_FRIEND_MESSAGE = "com.garronor.ACTION_CLEAR_DOCTOR_FRIEND_MESSAGE";

    // 刷新科室消息显示标记
    public static final String ACTION_DEPARTMENT_MESSAGE_DISPLAY_TAG_REFRESH = "com.garronor.ACTION_DEPARTMENT_MESSAGE_DISPLAY_TAG_REFRESH";
}
