/*
 * Stores one row of settings per login in the Preference table through ORMLite, and each new
 * instance is bound to the login id that ApplicationManager reports at construction. The loginId
 * column is unique, so the table holds at most one row per login. Most settings are nullable boxed
 * columns. The getters turn a missing value into a default: push flags fall back to true, most
 * others to false, and some take the fallback from the caller. The public column-name constants
 * are the same strings used in the annotations, so queries that name columns through them match
 * the table.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garronor.doctor.provider.bll.application.ApplicationManager;

import java.io.Serializable;

/**
 * 系统设置实体类
 */
@DatabaseTable(tableName = "Preference")
public class Preference implements Serializable{

    public static final String TABLE_NAME = "Preference";

    public static final String FIELD_PUSH_XR_WEIXIN ="push_xr_weixin";

    public static final String FIELD_GROUP_CHAT_VERIFY = "group_chat_verify";

    /** 主键 */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * The annotation can name FIELD_INFO_SHOW before it is declared because it is a compile-time
     * constant.
     */
    @DatabaseField(columnName = FIELD_INFO_SHOW)
    private Integer patientInfoShow;

    public static final String FIELD_INFO_SHOW = "info_show";

    /**
     * 推送预览
     */
    @DatabaseField
    private Boolean pushPreview;

    /**
     * 勿扰模式
     */
    @DatabaseField
    private Boolean noDisturb;

    /**
     * 勿扰文案
     */
    @DatabaseField
    private String noDisturbMsg;



    /**
     * 每日关心 开关
     */
    @DatabaseField
    private Boolean pushDaily = true;

    /**
     * 推送总开关
     */
    @DatabaseField
    private Boolean pushEnabled = true;

    /**
     * 推送铃声
     */
    @DatabaseField
    private Boolean pushRing = true;

    /**
     * 推送震动
     */
    @DatabaseField
    private Boolean pushVibration = true;

    @DatabaseField
    private Boolean feedsAllowAll;

    @DatabaseField
    private Boolean feedsAllowFriend;

    /**
     * 默认 true
     */
    @DatabaseField
    private Boolean secretPushEnabled = true;

    /**
     * 不允许评论
     */
    @DatabaseField
    private Boolean feedsCloseComment;

    @DatabaseField
    private Integer referralRequestCount;

    @DatabaseField
    private Boolean needApprove;

    @DatabaseField(columnName = FIELD_ALLOW_VOICE)
    private Boolean allowVoice;

    @DatabaseField(columnName = FIELD_ALLOW_FIND_ME)
    private Boolean allowFindMe;

    /** 绑定帐号 */
    @DatabaseField(columnName = FIELD_LOGIN_ID, unique = true)
    private Long loginId;
    /**
     * The column is declared unique, so a second row with the same loginId is rejected by the
     * database rather than merged.
     */
    public static final String FIELD_LOGIN_ID = "loginId";
    public static final String FIELD_ALLOW_VOICE = "allow_voice";
    public static final String FIELD_ALLOW_FIND_ME = "allow_findMe";

    @DatabaseField(columnName = FIELD_GROUP_CHAT_VERIFY)
    private Boolean groupChatVerify;


    /**
     * 构造方法
     */
    public Preference() {
        // A fresh instance is tied to the current login; when ORMLite loads a row it builds the
        // object with this constructor and then writes the stored column values over the fields.
        this.loginId = ApplicationManager.getLoginId();
    }

    public long getId() {
        // A row that has not been inserted yet has a null id, which is reported as 0.
        return (id == null) ? 0L : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLoginId() {
        // A null loginId is reported as 0, the same way as the id.
        return loginId == null ? 0L : loginId;
    }

    public void setLoginId(long loginId) {
        this.loginId = loginId;
    }

    public boolean isPushPreview() {
        // A null column reads as false, so a row saved before this value was set shows preview
        // off.
        return pushPreview == null ? false : pushPreview;
    }

    public void setPushPreview(boolean pushPreview) {
        this.pushPreview = pushPreview;
    }

    public boolean isNoDisturb() {
        return this.noDisturb == null ? false : this.noDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }

    public String getNoDisturbMsg() {
        return noDisturbMsg;
    }

    public void setNoDisturbMsg(String noDisturbMsg) {
        this.noDisturbMsg = noDisturbMsg;
    }

    public boolean getPushDaily() {
        // A null value reads as true, which matches the field initializer; a row whose column is
        // empty therefore still reads as daily push on.
        return pushDaily == null ? true : pushDaily;
    }

    /**
     * The setter takes a boxed value, so null can be stored; the getter then reads it back as
     * true.
     */
    public void setPushDaily(Boolean pushDaily) {
        this.pushDaily = pushDaily;
    }

    public boolean getPushEnabled() {
        // A null master push switch reads as on, the same as the initializer.
        return pushEnabled == null ? true : pushEnabled;
    }

    public void setPushEnabled(Boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public boolean getPushRing() {
        return pushRing == null ? true : pushRing;
    }

    public void setPushRing(Boolean pushRing) {
        this.pushRing = pushRing;
    }

    public boolean getPushVibration() {
        return pushVibration == null ? true : pushVibration;
    }

    public void setPushVibration(Boolean pushVibration) {
        this.pushVibration = pushVibration;
    }

    public boolean getFeedsAllowAll() {
        return feedsAllowAll == null ? false : feedsAllowAll;
    }

    public void setFeedsAllowAll(Boolean feedsAllowAll) {
        this.feedsAllowAll = feedsAllowAll;
    }

    public boolean getFeedsAllowFriend() {
        return feedsAllowFriend == null ? false : feedsAllowFriend;
    }

    public void setFeedsAllowFriend(Boolean feedsAllowFriend) {
        this.feedsAllowFriend = feedsAllowFriend;
    }

    /**
     * Unlike the other flags this returns the raw Boolean, so it can be null when null was set or
     * a row was loaded with an empty column.
     */
    public Boolean getSecretPushEnabled(){
        return this.secretPushEnabled;
    }

    public void setSecretPushEnabled(Boolean secretPushEnabled){
        this.secretPushEnabled = secretPushEnabled;
    }

    public Boolean getFeedsCloseComment() {
        // The return type is boxed, but the null check means the value returned is never null.
        return feedsCloseComment == null ? false: feedsCloseComment;
    }

    public void setFeedsCloseComment(Boolean feedsCloseComment) {
        this.feedsCloseComment = feedsCloseComment;
    }

    /**
     * Returns the stored value as is, null included; the overload below takes a fallback instead.
     */
    public Boolean isNeedApprove() {
        return needApprove;
    }

    public boolean isNeedApprove(boolean defaultValue) {
        // For example, isNeedApprove(true) gives true when no value is stored and the stored value
        // otherwise.
        return needApprove != null ? needApprove : defaultValue;
    }

    public void setNeedApprove(Boolean needApprove) {
        this.needApprove = needApprove;
    }

    @Override
    public String toString() {
        return "Preference{" +
                "id=" + id +
                ", loginId=" + loginId +
                ", pushPreview=" + pushPreview +
                ", noDisturb=" + noDisturb +
                ", noDisturbMsg='" + noDisturbMsg + '\'' +
                ", pushDaily=" + pushDaily +
                ", pushEnabled=" + pushEnabled +
                ", pushRing=" + pushRing +
                ", pushVibration=" + pushVibration +
                ", feedsAllowAll=" + feedsAllowAll +
                ", feedsAllowFriend=" + feedsAllowFriend +
                ", secretPushEnabled=" + secretPushEnabled +
                ", feedsCloseComment=" + feedsCloseComment +
                ", referralRequestCount=" + referralRequestCount +
                ", needApprove=" + needApprove +
                ", patientInfoShow=" + patientInfoShow +
                ", groupChatVerify=" + groupChatVerify +
                ", allowVoice=" + allowVoice +
                ", allowFindMe=" + allowFindMe +
                '}';
    }

    @NonNull
    public Integer getPatientInfoShow() {
        // A missing value comes back as -1, which is how @NonNull holds; callers compare against
        // -1 to find an unset value.
        return patientInfoShow == null ? -1 : patientInfoShow;

    }

    public void setPatientInfoShow(Integer patientInfoShow) {
        this.patientInfoShow = patientInfoShow;
    }

    public boolean getGroupChatVerify(boolean defaultVerify) {
        // The caller chooses what an unset value means, so different screens can use different
        // defaults.
        return groupChatVerify != null ? groupChatVerify : defaultVerify;
    }

    public void setGroupChatVerify( Boolean groupChatVerify) {
        this.groupChatVerify = groupChatVerify;
    }

    public boolean getAllowVoice(boolean defaultAllow) {
        return allowVoice != null ? allowVoice : defaultAllow;
    }


    /**
     * The raw value lets a caller tell an unset value apart from an explicit false.
     */
    public Boolean getAllowVoice() {
        return allowVoice;
    }

    public void setAllowVoice(Boolean allowVoice) {
        this.allowVoice = allowVoice;
    }

    public void setAllowFindMe(Boolean allowFindMe) {
        this.allowFindMe = allowFindMe;
    }

    public boolean getAllowFindMe(){
        // An unset value reads as false.
        return allowFindMe == null ? false : allowFindMe;
    }


    public Boolean getPushXrWeixin(){
        // A null value reads as false, so the boxed return value is never null.
        return pushXrWeixin == null ? false: pushXrWeixin;
    }

    public void setPushXrWeixin(Boolean pushXrWeixin){
        this.pushXrWeixin = pushXrWeixin;
    }

    /**
     * Mapped through FIELD_PUSH_XR_WEIXIN like the other named columns; placing it after its
     * accessors changes nothing in Java.
     */
    @DatabaseField(columnName = FIELD_PUSH_XR_WEIXIN)
    private Boolean pushXrWeixin;
}
