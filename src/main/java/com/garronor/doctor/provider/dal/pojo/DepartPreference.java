/*
 * Per-user notification and feed preferences stored by ORMLite in one table, with loginId unique
 * so each user has at most one row. Most fields are boxed so the database can store null, and each
 * getter turns null into a fixed default: true for the daily, enabled, ring and vibration push
 * settings, false for preview, no-disturb and the feed settings. secretPushEnabled,
 * referralRequestCount and the no-argument isNeedApprove return the raw value, which may be null.
 * needApprove also has an overload that takes the default from the caller.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户偏好设置
 */
@DatabaseTable(tableName = DepartPreference.TABLE_NAME)
public class DepartPreference implements Serializable {
    /**
     * Shared by the DatabaseTable annotation and by code that refers to the table by name.
     */
    public static final String TABLE_NAME = "departPreference";


    /**
     * Serves as the column name in the annotation below and in queries that look a row up by user.
     */
    public static final String FIELD_LOGIN_ID = "loginId";

    /**
     * The id is generated by the database on insert, so it is null on a new object until it is
     * saved.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    // 用户ID
    @DatabaseField(columnName = FIELD_LOGIN_ID, unique = true)
    private Long loginId;

    /**
     * Stays null until set; isPushPreview reads null as false.
     */
    @DatabaseField
    private Boolean pushPreview = null;

    // 全局免打扰
    @DatabaseField
    private Boolean noDisturb = null;
    // 全局免打扰内容
    @DatabaseField
    private String noDisturbMsg = null;
    /**
     * 《配置项》每日推荐提醒；为空语义为true
     */
    @DatabaseField
    private Boolean pushDaily = true;
    /**
     * 《配置项》是否允许推荐；为空语义为true
     */
    @DatabaseField
    private Boolean pushEnabled = true;
    /**
     * 《配置项》是否播放声音；为空语义为true
     */
    @DatabaseField
    private Boolean pushRing = true;
    /**
     * 《配置项》是否震动；为空语意为true
     */
    @DatabaseField
    private Boolean pushVibration = true;


    /**
     * Null until set; getFeedsAllowAll reads it as false.
     */
    @DatabaseField
    private Boolean feedsAllowAll;

    @DatabaseField
    private Boolean feedsAllowFriend;

    /**
     * Unlike the other boxed flags its getter does not unwrap, so a stored null reaches the caller
     * as null.
     */
    @DatabaseField
    private Boolean secretPushEnabled = true;

    @DatabaseField
    private Boolean feedsCloseComment;

    /**
     * 未处理的转诊申请总数
     */
    @DatabaseField
    private Integer referralRequestCount;

    /**
     * Returns 0 for an object that has not been saved, since id is null until then.
     */
    public long getId() {
        return id == null ? 0 : id;
    }

    /**
     * Primitive parameter, so this setter cannot write null.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * A missing loginId is reported as 0.
     */
    public long getLoginId() {
        return (loginId == null ? 0 : loginId);
    }

    /**
     * Stores the given value as loginId even though the parameter is named doctorId.
     */
    public void setLoginId(long doctorId) {
        this.loginId = doctorId;
    }

    public boolean isPushPreview() {
        return pushPreview == null ? false : pushPreview;
    }

    public void setPushPreview(boolean pushPreview) {
        this.pushPreview = pushPreview;
    }

    public boolean isNoDisturb() {
        return noDisturb == null ? false : noDisturb;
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

    /**
     * Null and true both give true; only an explicit false turns daily push off.
     */
    public boolean getPushDaily() {
        return pushDaily == null ? true : pushDaily;
    }

    /**
     * Accepts null, which the getter then reads as true.
     */
    public void setPushDaily(Boolean pushDaily) {
        this.pushDaily = pushDaily;
    }

    public boolean getPushEnabled() {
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

    /**
     * Null counts as false, so feeds stay closed until explicitly allowed.
     */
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

    public Boolean getSecretPushEnabled() {
        return secretPushEnabled;
    }

    public void setSecretPushEnabled(Boolean secretPushEnabled) {
        this.secretPushEnabled = secretPushEnabled;
    }

    /**
     * The return type is boxed but the value is never null, because null is mapped to false.
     */
    public Boolean getFeedsCloseComment() {
        return feedsCloseComment == null ? false : feedsCloseComment;
    }

    public void setFeedsCloseComment(Boolean feedsCloseComment) {
        this.feedsCloseComment = feedsCloseComment;
    }

    /**
     * Boxed with no default, so null is returned when the count was never stored.
     */
    public Integer getReferralRequestCount() {
		return referralRequestCount;
	}

	public void setReferralRequestCount(Integer referralRequestCount) {
		this.referralRequestCount = referralRequestCount;
	}

	/**
	 * Prints raw field values, so an unset flag shows as "null" rather than its getter default.
	 * needApprove is not included.
	 */
	@Override
    public String toString() {
        return "DepartPreference{" +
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
        '}';
    }

	/**
	 * 是否需要批准
	 */
	@DatabaseField
	private Boolean needApprove;

	/**
	 * Can return null; use the overload when a definite answer is needed.
	 */
	public Boolean isNeedApprove() {
		return this.needApprove;
	}
	
	/**
	 * Example: with needApprove unset, isNeedApprove(true) returns true and isNeedApprove(false)
	 * returns false; once it is stored, the stored value wins.
	 */
	public boolean isNeedApprove(boolean defaultValue){
		return needApprove!=null ? needApprove : defaultValue;
	}

	public void setNeedApprove(Boolean needApprove) {
		this.needApprove = needApprove;
	}
    
}
