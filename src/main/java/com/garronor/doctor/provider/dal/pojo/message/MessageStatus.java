/*
 * Groups the integer codes stored in BaseMessage: Type for the type column, Status for message
 * status, SendStatus for send state, plus read and deleted codes. BaseMessage implements the
 * interface, so its code and subclasses use these names unqualified.
 */
package com.garronor.doctor.provider.dal.pojo.message;

/**
 * 消息类型
 */
public interface MessageStatus {
    /**
     * 消息类型
     */
    public interface Type {
        /**
         * 文本
         */
        int TEXT = 0;
        /**
         * 图片
         */
        int IMAGE = 1;
        /**
         * 语音
         */
        int VOICE = 2;
        /**
         * 文章
         */
        int ARTICLE = 3;
        /**
         * 文件
         */
        int FILE = 4;
        /**
         * 转诊请求
         */
        int REFERRAL = 5;
        /**
         * 系统
         */
        int SYSTEM = 7;

        /**
         * 分享
         */
        int SHARE = 6;


        /**
         * 处方
         */
        int PRESCRIPTION = 11;


        /**
         * 视频
         */
        int VIDEO = 12;

        /**
         * 红包
         */
        int HONGBAO = 13;
        /**
         * 时间消息
         */
        int TIME = 1001;

        /**
         * 特殊消息
         */
        int SPECIAL = 1002;

        /**
         * 未读语音消息
         */
        int UNREAD_VOICE = 1003;

    }


    /**
     * 消息状态
     */
    public interface Status {

        /**
         * The order matters: BaseMessage.isRead tests status >= READ, so a new state placed above
         * READ would count as read.
         */
        int INITIAL=0;

        int PUSH=1;

        int READ=2;
    }


    public interface ReadStatus{

        int UNREAD=0;

        int READED=1;
    }

    public interface DeletedStatus{

        int NORMAL=0;
        /**
         * 已删除
         */
        int DELETED=1;
    }

    /**
     * SUCCESS is 0, matching both BaseMessage's sendStatus field initializer and its column
     * default "0".
     */
    public interface SendStatus {
        /**
         * 发送成功
         */
        int SUCCESS = 0;
        /**
         * 正在发送
         */
        int SENDING = 1;
        /**
         * 发送失败
         */
        int FAILED = 2;

        /**
         * 发送异常
         */
        int ERROR = 400;
    }
}
