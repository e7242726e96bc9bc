/*
 * Holds the push extra keys and the numeric message-type codes that identify what a push is about.
 */
package com.garronor.privatedoctor.push;

/**
 * Constant value.
 */
public class PushConstant {

    public static enum Extra {
        /**
         * 对应类型id
         */
        ID,
        /**
         * 链接地址
         */
        URL,
        MSG_TYPE,
        PUSH_ID
    }

    /**
     * The codes are not contiguous. DAILY_REPORT is 8 even though it is declared last, and 2, 4
     * and 5 are unused.
     */
    public static interface Type {
        /**
         * 患者信息
         */
        int PATIENT = 1;

        /**
         * 审核结果
         */
        int SUPPORT = 3;

        /**
         * 好友添加
         */
        int FRIEND = 6;

        int SECRET = 7;

        int GROUP_CHAT = 9;

        /**
         * 通过网页
         */
        int WEB = 10;

        int DOCUMENT = 11;

        /**
         * 请求科室消息
         */
        int DEPARTMENT_MESSAGE = 12;

        /**
         * 新协议
         */
        int XR_PROTOCOL = 13;

        /**
         * 每日报告
         */
        int DAILY_REPORT = 8;
    }
}
