/*
 * Holds integer codes for the chat screens in two nested interfaces: message "what" values for a
 * Handler and request codes for fragment results. Fields in an interface are implicitly public
 * static final compile-time constants, so each one can serve as a switch case label. Within each
 * interface every value is distinct.
 */
package com.garronor.privatedoctor.activities.chats.core.value;

public class UIConstants {

    /**
     * UI事件需要使用的Handler
     */
    public interface AccessMessageWhats {
        int WHAT_SPEAKER_MODE_CHANGE = 3; // 打电话时，听筒状态选择框点击

        int WHAT_CHAT_BUNDLE = 14;
        int WHAT_CHAT_EXIT = 15; // 退出科聊
        int WHAT_CHAT_SESSION = 16; // Session进来
        int WHAT_CHAT_SHOW_PROFILE = 17; // 显示对象信息
        int WHAT_CHAT_SHOW_SCHEDULE = 18; // 显示对象计划
        int WHAT_CHAT_ON_EXIT = 19; // 离开菜单时
        int WHAT_CHAT_KEYBOARD = 20;

        int WHAT_CHAT_MESSAGES = 22;
    }

    /**
     * Codes are listed out of numeric order and fall in two ranges, 257 to 260 and 513 to 565,
     * each with gaps. A new code must not reuse any value here, or two results arriving at one
     * handler could not be told apart.
     */
    public interface FragmentRequestCodes {

        // 消息(sub)
        int REQ_CHAT_CAMERA = 514; //拍照（sub）
        int REQ_CHAT_IMG_EDIT = 515; // 图片编辑（sub）
        int REQ_CHAT_PHOTOS = 513; //选择手机图片（sub）
        int REQ_CHAT_PATIENT_INTRODUCE = 517; //病例介绍（sub）
        int REQ_CHAT_PATIENT_INTRODUCE2 = 521;
        int REQ_CHAT_QUICK_REPLY = 516; //发快捷回复（sub）
        int REQ_CHAT_MODIFY_TRIAL_SERVICE = 520; //发服务申请(sub)
        int REQ_CHAT_CASE = 519; //病例(sub)
        int REQ_CHAT_BOOKING = 518; // 推荐预约
        int REQ_CHAT_PRICE = 530; // 价格修改
        int REQ_CHAT_MODIFY_ALIAS = 528; // 修改备注
        int REQ_CHAT_SCHEDULE_EVENT = 529; // 事件信息
        int REQ_CHAT_CHOOSE_DOCTOR = 531; // 选择医工
        int REQ_CHAT_SURVEY = 533; // 病情调查问卷(sub)
        int REQ_CHAT_QUICKLY_PHOTO = 534; // 快速随访端传
        int REQ_CHAT_CHOOSE_FRIEND = 535; // 分享选择好友
        int REQ_CHAT_PHONE_DIALOG = 536; // 拨打电话
        int REQ_CHAT_GROUP_DETAIL = 537; // 群组详情
        int REQ_CHAT_PATIENT_GROUP = 544; // 修改群组

        int REQ_CHAT_PATIENT_SCHEDULE = 545; // 修改随访计划
        int REQ_CHAT_PATIENT_PRIMARY = 546; // 修改主要信息
        int REQ_CHAT_PATIENT_BOOK_ADD = 547; // 创建预约
        int REQ_CHAT_PATIENT_PROFILE = 548; // 病人个人资料
        int REQ_CHAT_PATIENT_BOOK = 549; // 我的预约
        int REQ_CHAT_PATIENT_TIMELINE = 550; // 添加时间线

        int REQ_CHAT_MODIFY_ALIAS_WEIXIN = 560; // 修改备注微信
        int REQ_CHAT_MODIFY_ALIAS_PHONE = 561; // 修改备注手机号
        int REQ_CHAT_PATIENT_DIAGNOSIS = 562; // 修改病情诊断
        int REQ_CHAT_CHANGE_PHONE_NUMBER = 564; // 变更手机号
        int REQ_CHAT_CAMERA2 = 565; // 拍照

        int REQ_PATIENT_SERVICE_DAY = 257; // 剩余服务天数
        int REQ_PATIENT_OPEN_SERVICE = 258; // 开通患者服务
        int REQ_PATIENT_PRICE = 259; // 设置患者单价
        int REQ_UPDATE_PRICE = 260; // 调整患者价格
        /**
         * Declared after the 257 to 260 block, but its value 563 lies among the 5xx chat codes,
         * between 562 and 564.
         */
        int REQ_CHAT_SUPPORT_HONGBAO = 563;
    }
}
