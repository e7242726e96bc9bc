/*
 * Interface for one chat-list entry. It gives the entry's kind from the nested Type enum plus the
 * integer message type, and the values a list row shows: name, remark, avatar, summary, time,
 * sender, unread counts, flags and draft. A caller can store a prepared CharSequence with
 * setRenderedContent and read it back later with getRenderedContent.
 */
package com.garronor.doctor.provider.dal.pojo.base;

/**
 * MsgIndex基类
 */
public interface IChatSession {
    /**
     * Seven session kinds. getType returns one of these, and it is kept apart from the integer
     * returned by getMessageType.
     */
    enum Type{
        /**
         * 患者微信
         */
        PATIENT_WECHAT,
        /**
         * 科室会话
         */
        PATIENT_DEPT,
        /**
         * 患者电话
         */
        PATIENT_PHONE,
        /**
         * 患者加入请求
         */
        PATIENT_REQ,
        /**
         * 好友会话
         */
        FRIEND_MSG,
        /**
         * 群会话
         */
        GROUP_MSG,
        /**
         * 好友申请
         */
        FRIEND_REQ,
    }
    /**
     * 数据库类型， 详见MessageType
     */
    int getMessageType();

    /**
     * 会话类型
     */
    Type getType();

    /**
     * 名称
     */
    String getDisplayName();

    /**
     * 备注
     */
    String getRemark();
    /**
     * 头像
     */
    String getAvatar();

    /**
     * 摘要
     */
    String getContent();
    /**
     * 发送状态
     */
    int getSendStatus();

    /**
     * 时间
     */
    long getDate();

    /**
     * 发送者微信
     */
    String getSender();

    /**
     * 是否需要提醒
     */
    boolean isNeedNotify();

    /**
     * 提醒
     */
    boolean showReminder();
    /**
     * 本地未读消息数(实际未读数量)
     */
    int getLocalUnReadCount();

    /**
     * 未读消息数（模拟给患者未读消息数量）
     */
    long getUnReadCount();

    /**
     * 是否置顶
     */
    boolean isTop();

    /**
     * 是否显示标记 (已处理)
     */
    boolean showFlag();

    /**
     * 是否显示团队标记
     */
    boolean showMemberShip();

    /**
     * 草稿时间
     */
    long getDraftUpdated();

    /**
     * 草稿
     */
    String getDraft();

    /**
     * Holds a CharSequence built outside the session, kept apart from the plain String summary
     * from getContent. getRenderedContent reads it back.
     */
    void setRenderedContent(CharSequence content);
    CharSequence getRenderedContent();
}
