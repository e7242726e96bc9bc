/*
 * Groups the integer codes a message record uses, with one nested class per field: content type,
 * send state, push or read state, deletion flag and read flag. The codes are plain ints rather
 * than enums, so any value compiles, and comparisons must go through these constants. The groups
 * reuse the same small numbers, so a value only has meaning inside its own group.
 */
package com.garronor.doctor.provider.model.common;

/**
 * 消息相关定义，目前直接存储到POJO的type字段中
 */
public class MessageConstants {


    /**
     * Codes are not contiguous: 8 to 10 are unused, and TIME and SPECIAL sit above 1000.
     */
    public static class Type {
        /**
         * 文本
         */
        public static final int TEXT = 0;

        /**
         * 图片
         */
        public static final int IMAGE = 1;

        /**
         * 语音
         */
        public static final int VOICE = 2;

        /**
         * 文章
         */
        public static final int ARTICLE = 3;

        /**
         * 附件
         */
        public static final int FILE = 4;

        /**
         * 转诊
         */
        public static final int REFERRAL = 5;

        /**
         * 分享
         */
        public static final int SHARE = 6;

        /**
         * 系统消息，目前用于创建讨论组时显示某某邀请某某加入讨论组
         */
        public static final int SYSTEM = 7;

        /**
         * 处方消息
         */
        public static final int PRESCRIPTION = 11;

        /**
         * 视频
         */
        public static final int VIDEO = 12;

        /**
         * 红包
         */
        public static final int HONGBAO = 13;
        /**
         * 常用联系人时间分隔
         */
        public static final int TIME = 1001;

        public static final int SPECIAL = 1002; // 特殊消息（集团版）

    }

    public static class SendStatus {
        /** 发送成功 */
        public static final int SUCCESS = 0;
        /** 正在发送中 */
        public static final int SENDING=1;
        /** 发送失败 */
        public static final int FAILED=2;

        /**
         * At 400 it differs from SUCCESS, SENDING and FAILED, so a check against any of those
         * three never matches it.
         */
        public static final int ERROR = 400;    // 系统消息，普通消息更改失败发送等状态和（SendStatus 重叠）
    }

    public static class Status {
        /**
         * 消息初始状态，配合isdeleted字段用于标识消息状态
         */
        public static final int INITIAL = 0;

        /**
         * 消息已推送，客户端收到消息更改状态至该状态，当未查看聊天主页时用于查询消息更改通知状态
         */
        public static final int PUSH = 1;

        /**
         * 消息已读，用户阅读到该消息
         */
        public static final int READ = 2;

    }

    public static class DeletedStatus {
        /**
         * 正常
         */
        public static final int NORMAL = 0;

        /**
         * 已删除
         */
        public static final int DELETED = 1;
    }

    /**
     * UNREAD and READED share the numbers 0 and 1 with Status INITIAL and PUSH, so values from the
     * two groups must not be compared with each other.
     */
    public static class ReadStatus{
        public static final int UNREAD = 0;//未读
        public static final int READED = 1;//已读
    }
}
